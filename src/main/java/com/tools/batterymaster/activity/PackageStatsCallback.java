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
		// The lock serialises the list add and the junkKb update across concurrent callbacks.
		// The bytes are added as KiB.
		synchronized (scanTask.activity.cacheApps)
		{
			scanTask.activity.junkKb += scanTask.computeCacheSize(scanTask.activity.cacheApps, stats, succeeded) / 1024;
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
