/*
 * Starts one reflective stats request per installed package and blocks the background thread on a
 * latch sized to the package count until every PackageStatsCallback has reported. Each callback
 * adds a package that has cache to the activity's list, raises junkKb and publishes a tick that
 * refreshes the summary text on the UI thread. When the wait ends, the UI step stops the spinner
 * and sorts a copy of the list into cleanedApps. It then shows that copy in the recycler view
 * behind a fade-in adapter and makes the boost button clickable.
 */
package com.tools.batterymaster.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.AppComparator;
import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.adapter.CleanItemAdapter;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Collects each installed package's cache size into activity.cacheApps on a background thread,
 * then shows the sorted result.
 */
class PackageCacheScanTask extends AsyncTask
{
	final CleanActivity activity;
	PackageCacheScanTask(final CleanActivity activity)
	{
		this.activity = activity;
	}

	private int count = 0;

	// Lets the stats callback publish progress from outside the task.
	void notifyProgress()
	{
		publishProgress(new Void[0]);
	}

	/**
	 * Runs on binder threads, with the caller holding the lock on apps. Returns bytes, or 0 when
	 * the query failed or the package has no cache. For example, 3 MiB of internal cache plus 1
	 * MiB of external cache returns 4194304.
	 */
	long computeCacheSize(List apps, PackageStats stats, final boolean succeeded)
	{
		long cacheSize;
		// A failed query may hand over no stats at all. External cache is only counted from API 11.
		if(!succeeded)
		{
			cacheSize = 0;
		}
		else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			cacheSize = (stats.cacheSize + stats.externalCacheSize);
		}
		else
		{
			cacheSize = (stats.cacheSize);
		}

		// Only a successful query with cache above zero adds a row, checked by default, with its
		// size in KiB, e.g. 4194304 bytes becomes 4096.
		if(succeeded && cacheSize > 0)
		{
			try
			{
				PackageManager packageManager = activity.getPackageManager();
				// If the package is gone by the time of this callback, NameNotFoundException skips
				// the row, but the size is still returned and counted in junkKb.
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(stats.packageName, PackageManager.GET_META_DATA);

				AppInfo appInfo = new AppInfo();
				appInfo.setPackageName(stats.packageName);
				appInfo.setLabel(packageManager.getApplicationLabel(applicationInfo).toString());
				appInfo.setIcon(packageManager.getApplicationIcon(stats.packageName));
				appInfo.setCacheItem(true);
				appInfo.setChecked(true);
				// Integer division drops any partial KiB.
				appInfo.setSize((int)(cacheSize / 1024));
				apps.add(appInfo);
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// Also turns a negative size into 0, so the caller's total never goes down.
			cacheSize = 0;
		}

		return cacheSize;
	}

	protected String scanPackages(String... params)
	{
		List<ApplicationInfo> appList = activity.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		// One count per package, and each callback counts down once, so an empty package list lets
		// await return at once.
		final CountDownLatch latch = new CountDownLatch(appList.size());

		try
		{
			for(ApplicationInfo appInfo : appList)
			{
				// Each request gets its own callback sharing the one latch; replies can arrive in
				// any order.
				activity.packageSizeInfoMethod.invoke(activity.getPackageManager(), appInfo.packageName, new PackageStatsCallback(PackageCacheScanTask.this, latch));
			}

			// If a reflective call throws partway, the loop stops and this await is skipped, so
			// later packages are never queried.
			latch.await();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch(InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sorts a copy with AppComparator and returns another copy, so the list passed in keeps its
	 * order.
	 */
	public ArrayList sortList(ArrayList list)
	{
		ArrayList<AppInfo> sorted = (ArrayList<AppInfo>)list.clone();
		Collections.sort(sorted, new AppComparator());
		return (ArrayList)sorted.clone();
	}

	protected void showScanResult(final String scanResult)
	{
		activity.progressWheel.stopSpinning();
		activity.progressWheel.setVisibility(View.GONE);
		activity.cleanedApps = sortList(activity.cacheApps);
		if(activity.cleanedApps == null)
		{
			return;
		}
		if(activity.getApplicationContext() == null)
		{
			return;
		}
		activity.cacheAdapter = new CleanItemAdapter(activity, R.layout.clean_item, activity.cleanedApps);
		// Only each row's first appearance fades in, over 500 ms, with a slight overshoot.
		activity.animationAdapter = new AlphaInAnimationAdapter(activity.cacheAdapter);
		activity.animationAdapter.setFirstOnly(true);
		activity.animationAdapter.setDuration(500);
		activity.animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
		activity.recyclerView.setAdapter(activity.animationAdapter);
		activity.rootView.setBackgroundColor(ActivityQC.primaryColor);
		// Made clickable only after the adapter is set, so a boost acts on the loaded cleanedApps.
		activity.boostButton.setClickable(true);
		super.onPostExecute(scanResult);
	}

	protected void updateProgress(final Void[] progress)
	{
		// Reads the running junkKb total, so the summary grows as callbacks arrive.
		activity.updateCleanedText();
	}

	/**
	 * The casts only succeed when execute receives a String array and publishProgress a Void
	 * array.
	 */
	@Override
	protected Object doInBackground(Object[] params)
	{
		return scanPackages((String[])params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showScanResult((String)result);
	}

	@Override
	protected void onProgressUpdate(Object[] values)
	{
		updateProgress((Void[])values);
	}
}
