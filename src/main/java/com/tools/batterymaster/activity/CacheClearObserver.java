/*
 * Receives the platform's reply to a cache-freeing request and releases the one-count latch that
 * JunkCleanTask waits on. The package name and success flag are ignored.
 */
package com.tools.batterymaster.activity;

import android.content.pm.IPackageDataObserver;

import java.util.concurrent.CountDownLatch;

class CacheClearObserver extends IPackageDataObserver.Stub
{
	private final CountDownLatch latch;
	final JunkCleanTask task;

	CacheClearObserver(final JunkCleanTask task, final CountDownLatch latch)
	{
		this.task = task;
		this.latch = latch;
	}

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded)
	{
		// Counting down on failure as well keeps the waiting task from blocking forever.
		latch.countDown();
	}
}
