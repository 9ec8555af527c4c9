/*
 * Turns touches on a RecyclerView into row callbacks without consuming them. Each intercepted
 * event goes to a GestureDetector, and a tap calls onItemClick for the child under the touch. Long
 * presses go through RecyclerGestureListener2.
 */
package com.tools.batterymaster.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener2 implements RecyclerView.OnItemTouchListener
{
	private GestureDetector gestureDetector;
	private RecyclerItemClickListener listener;

	public RecyclerTouchListener2(Context context, final RecyclerView recyclerView, final RecyclerItemClickListener listener)
	{
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new RecyclerGestureListener2(RecyclerTouchListener2.this, recyclerView, listener));
	}
	@Override
	public boolean onInterceptTouchEvent(final RecyclerView rv, final MotionEvent e)
	{
		// Because && stops early, the detector only sees events that land on a row while a
		// listener is set.
		View child = rv.findChildViewUnder(e.getX(), e.getY());
		if(child != null && listener != null && gestureDetector.onTouchEvent(e))
		{
			listener.onItemClick(child, rv.getChildAdapterPosition(child));
		}
		// Returning false leaves every event to the RecyclerView, so scrolling still works and
		// onTouchEvent below is never called.
		return false;
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept)
	{
	}

	@Override
	public void onTouchEvent(final RecyclerView rv, final MotionEvent e)
	{
	}

}
