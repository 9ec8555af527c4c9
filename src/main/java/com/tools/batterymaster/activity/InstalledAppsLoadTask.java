/*
 * Loads installed packages in the background and splits them into the activity's ignoredApps and
 * pendingApps lists, then builds one AppListAdapter for each list on the main thread.
 * doInBackground and onPostExecute only forward to loadInstalledApps and showInstalledApps, and
 * the result passed between them is always null.
 */
package com.tools.batterymaster.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.view.View;

import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.adapter.AppListAdapter;

import java.util.List;

class InstalledAppsLoadTask extends AsyncTask
{
	final IgnoreAppActivity activity;
	
	InstalledAppsLoadTask(IgnoreAppActivity activity)
	{
		this.activity = activity;
	}

	protected String loadInstalledApps(String... param)
	{
		List<PackageInfo> apps = activity.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < apps.size(); i++)
		{
			PackageInfo packageInfo = apps.get(i);
			// Packages without a versionName go into neither list.
			if (packageInfo.versionName == null)
				continue;
			AppInfo newApp = new AppInfo();
			newApp.setLabel(packageInfo.applicationInfo.loadLabel(activity.getPackageManager()).toString());
			newApp.setPackageName(packageInfo.packageName);
			// Apps without FLAG_SYSTEM are labelled user_app, and all others system_app.
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0)
				newApp.setAppType(activity.getString(R.string.user_app));
			else
				newApp.setAppType(activity.getString(R.string.system_app));
			newApp.setIcon(packageInfo.applicationInfo.loadIcon(activity.getPackageManager()));
			newApp.setSelectable(true);

			// With ignoredPackages empty, every app is pending. Otherwise an app is ignored when its
			// package matches an entry case-insensitively, and pending only after the last entry
			// fails to match.
			if (activity.ignoredPackages.size() == 0)
			{
				activity.pendingApps.add(newApp);
				continue;
			}
			for (int k = 0; k < activity.ignoredPackages.size(); k++)
			{
				if (packageInfo.packageName.equalsIgnoreCase(activity.ignoredPackages.get(k).toString()))
				{
					newApp.setIgnored(true);
					activity.ignoredApps.add(newApp);
					break;
				}
				else if (k == activity.ignoredPackages.size() - 1)
				{
					newApp.setIgnored(false);
					activity.pendingApps.add(newApp);
				}
			}
		}
		// Both lists are replaced by their sorted versions before showInstalledApps builds the
		// adapters, so the adapters hold the sorted lists.
		activity.ignoredApps = activity.sortUserAppsFirst(activity.ignoredApps);
		activity.pendingApps = activity.sortUserAppsFirst(activity.pendingApps);
		return null;
	}

	protected void showInstalledApps(String result)
	{
		super.onPostExecute(result);
		activity.progressWheel.stopSpinning();
		activity.progressWheel.setVisibility(View.GONE);
		// The pending adapter is attached to appListView, whose visibility is not changed here;
		// IgnoreAppClickListener makes it visible when the add button is tapped.
		activity.ignoredAppsAdapter = new AppListAdapter(activity, R.layout.item_ignore_app, activity.ignoredApps);
		activity.listView.setAdapter(activity.ignoredAppsAdapter);
		activity.pendingAppsAdapter = new AppListAdapter(activity, R.layout.item_ignore_app, activity.pendingApps);
		activity.appListView.setAdapter(activity.pendingAppsAdapter);
		// The count starts as the number of ignored apps.
		activity.appCountText.setText("" + activity.ignoredApps.size());
		if (activity.ignoredApps.size() > 0)
		{
			activity.listView.setVisibility(View.VISIBLE);
		}
		else
		{
			activity.emptyText.setVisibility(View.VISIBLE);
		}
		// The add button is shown here, the same call as on scrolling up.
		activity.addButton.show(true);
	}

	@Override
	protected Object doInBackground(Object... param)
	{
		return loadInstalledApps(); // execute() hands an Object[], which is no String[]
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showInstalledApps((String) result);
	}
}
