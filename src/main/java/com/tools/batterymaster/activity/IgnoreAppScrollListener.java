package com.tools.batterymaster.activity;

import android.widget.AbsListView;

/**
 * Calls b or a on the add button according to scroll direction.
 */
class IgnoreAppScrollListener implements AbsListView.OnScrollListener
{
	final IgnoreAppActivity activity;

	IgnoreAppScrollListener(IgnoreAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// A first visible row above the last one seen calls b, a lower one calls a, and an equal
		// one calls neither. The row is then recorded.
		if (firstVisibleItem > activity.scrollPosition)
		{
			activity.addButton.b(true);
		}
		else if (firstVisibleItem < activity.scrollPosition)
		{
			activity.addButton.a(true);
		}
		activity.scrollPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
