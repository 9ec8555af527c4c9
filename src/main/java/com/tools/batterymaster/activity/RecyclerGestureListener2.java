/*
 * Lets a GestureDetector report long presses on a RecyclerView row to a RecyclerItemClickListener,
 * with the adapter position of the child under the finger. Single taps are only confirmed back to
 * the detector, and RecyclerTouchListener2 acts on them.
 */
package com.tools.batterymaster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class RecyclerGestureListener2 extends GestureDetector.SimpleOnGestureListener
{
	final RecyclerTouchListener2 touchListener;
	private final RecyclerView recyclerView;
	private final RecyclerItemClickListener listener;

	RecyclerGestureListener2(final RecyclerTouchListener2 touchListener, final RecyclerView recyclerView, final RecyclerItemClickListener listener)
	{
		this.touchListener = touchListener;
		this.recyclerView = recyclerView;
		this.listener = listener;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

		if(child != null && listener != null)
		{
			// getChildAdapterPosition can return NO_POSITION (-1) for a child whose position is
			// not yet known, and that value is passed on as is.
			listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
		}
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		// Returning true makes the detector's onTouchEvent return true for the tap, which is how
		// the touch listener spots a tap.
		return true;
	}
}
