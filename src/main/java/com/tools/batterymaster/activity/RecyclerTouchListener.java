/*
 * Turns touch events on a RecyclerView into row taps for an ItemClickListener. It uses a
 * GestureDetector whose RecyclerGestureListener also sends long presses to the same listener.
 */
package com.tools.batterymaster.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private ItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ItemClickListener listener) {
        this.listener = listener;
        // One detector is built per touch listener, and the gesture listener gets the same
        // ItemClickListener.
        gestureDetector = new GestureDetector(context, new RecyclerGestureListener(this, recyclerView, listener));
    }
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector sees an event only when it lands on a row and
        // a listener is set, so gestures that start over empty space are not tracked.
        if (child != null && this.listener != null && gestureDetector.onTouchEvent(e)) {
            this.listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        // Always returning false leaves the touch stream with the RecyclerView and its children,
        // so scrolling and child clicks still work.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
