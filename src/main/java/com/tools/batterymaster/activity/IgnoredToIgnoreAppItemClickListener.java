/*
 * On a tap in the pending list, marks that app as ignored, moves it to ignoredApps, adds its
 * package to the stored ignore list, and refreshes the count and the pending list.
 */
package com.tools.batterymaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tools.batterymaster.adapter.AppInfo;

class IgnoredToIgnoreAppItemClickListener implements AdapterView.OnItemClickListener
{
	final IgnoreAppActivity activity;
	
	IgnoredToIgnoreAppItemClickListener(IgnoreAppActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		((AppInfo) activity.pendingApps.get(position)).setIgnored(true);
		activity.ignoredApps.add(activity.pendingApps.get(position));
		activity.settingsStore.addIgnoredApp(((AppInfo) activity.pendingApps.get(position)).getPackageName());
		// The entry is read by position several times above, so the removal has to come after the
		// add and the store update.
		activity.pendingApps.remove(position);
		activity.appCountText.setText("" + activity.pendingApps.size());
		// ignoredApps is replaced by the list that sortUserAppsFirst returns.
		activity.ignoredApps = activity.sortUserAppsFirst(activity.ignoredApps);
		activity.pendingAppsAdapter.notifyDataSetChanged();
		// emptyText is set invisible, not gone, after every move.
		activity.emptyText.setVisibility(View.INVISIBLE);
	}
}
