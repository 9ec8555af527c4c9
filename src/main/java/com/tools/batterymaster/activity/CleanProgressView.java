package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Both overrides only forward to AdStatusListener, so behaviour is exactly the superclass's.
 */
class CleanProgressView extends AdStatusListener
{
	final CleanActivity activity;
	CleanProgressView(final CleanActivity activity,final Context context)
	{
		super(context);
		this.activity = activity;
	}

	@Override
	public void onAdClosed()
	{
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(int newProgress)
	{
		super.onAdFailedToLoad(newProgress);
	}
}
