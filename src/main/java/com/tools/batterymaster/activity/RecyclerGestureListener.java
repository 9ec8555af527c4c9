/*
 * Gesture callbacks for the GestureDetector inside RecyclerTouchListener. Returning true from
 * onSingleTapUp is what lets RecyclerTouchListener treat an event as a tap. Long presses are
 * dispatched here, straight to the item listener, with the row under the touch.
 */
package com.tools.batterymaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class RecyclerGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerTouchListener touchListener;
    private final ItemClickListener clickListener;
    private final RecyclerView recyclerView;

    RecyclerGestureListener(RecyclerTouchListener recyclerTouchListener, RecyclerView recyclerView, ItemClickListener itemClickListener) {
        this.touchListener = recyclerTouchListener;
        this.recyclerView = recyclerView;
        this.clickListener = itemClickListener;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent report true for the up event of a
        // single tap.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // child is null when the press lands outside any row. getChildAdapterPosition can return
        // NO_POSITION (-1) for a row that has no adapter position.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null) {
            this.clickListener.onItemLongClick(child, this.recyclerView.getChildAdapterPosition(child));
        }
    }
}
