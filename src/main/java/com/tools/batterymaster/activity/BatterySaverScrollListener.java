/*
 * Hides the activity's add button while the list scrolls toward later rows and shows it again when
 * scrolling back. It does this by comparing the first visible row with the one seen on the
 * previous callback.
 */
package com.tools.batterymaster.activity;

import android.widget.AbsListView;

class BatterySaverScrollListener implements AbsListView.OnScrollListener
{
	final BatterySaverActivity activity;

	BatterySaverScrollListener(final BatterySaverActivity batterySaverActivity)
	{
		activity = batterySaverActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState){}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if(firstVisibleItem > activity.lastFirstVisibleItem)
		{
			activity.addButton.hide(true);
 		}
		else if(firstVisibleItem < activity.lastFirstVisibleItem)
		{
			activity.addButton.show(true);
		}
		// Saved on every callback, unchanged ones included, so the next comparison uses the latest
		// position.
		activity.lastFirstVisibleItem = firstVisibleItem;
	}
}
