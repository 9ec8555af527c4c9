/*
 * On a tap in the ignored list, clears that app's ignored flag, moves it to pendingApps, removes
 * its package from the stored ignore list, and refreshes the count and the ignored list.
 */
package com.tools.batterymaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tools.batterymaster.adapter.AppInfo;

class IgnoreAppToIgnoredItemClickListener implements AdapterView.OnItemClickListener
{
	final IgnoreAppActivity activity;
	
	IgnoreAppToIgnoredItemClickListener(IgnoreAppActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		((AppInfo) activity.ignoredApps.get(position)).setIgnored(false);
		// The entry is read by position before it is removed, so the add, the store removal and
		// the list removal must stay in this order.
		activity.pendingApps.add(activity.ignoredApps.get(position));
		activity.settingsStore.removeIgnoredApp(((AppInfo) activity.ignoredApps.get(position)).getPackageName());
		activity.ignoredApps.remove(position);
		activity.appCountText.setText("" + activity.ignoredApps.size());
		// pendingApps is replaced by the list that sortUserAppsFirst returns.
		activity.pendingApps = activity.sortUserAppsFirst(activity.pendingApps);
		activity.ignoredAppsAdapter.notifyDataSetChanged();
		// emptyText appears once the last ignored app has been moved out.
		if (activity.ignoredApps.size() == 0)
			activity.emptyText.setVisibility(View.VISIBLE);
	}
}
