package com.tools.batterymaster.activity;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

import java.util.concurrent.CountDownLatch;

class PackageStatsCallback extends IPackageStatsObserver.Stub
{
	private final CountDownLatch latch;
	final PackageCacheScanTask scanTask;

	PackageStatsCallback(final PackageCacheScanTask task, final CountDownLatch latch)
	{
		this.scanTask = task;
		this.latch = latch;
	}

	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean succeeded)
	{
		// The lock serialises the list add and the junkBytes update across concurrent callbacks.
		// junkBytes ends up in KiB.
		synchronized (scanTask.activity.runningApps)
		{
			scanTask.activity.junkBytes += scanTask.computeCacheSize(scanTask.activity.runningApps, stats, succeeded) / 1024;
			scanTask.notifyProgress();
		}
		synchronized (latch)
		{
			// Counted down even when the stats failed, so the scan's await cannot hang on that
			// package.
			latch.countDown();
		}
	}
}
