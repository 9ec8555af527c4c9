package com.tools.batterymaster.activity;

import android.widget.AbsListView;

/**
 * Hides the add button while scrolling down and shows it while scrolling up.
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
		// A first visible row below the last one seen hides the button, a higher one shows it,
		// and an equal one does neither. The row is then recorded.
		if (firstVisibleItem > activity.scrollPosition)
		{
			activity.addButton.hide(true);
		}
		else if (firstVisibleItem < activity.scrollPosition)
		{
			activity.addButton.show(true);
		}
		activity.scrollPosition = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}
