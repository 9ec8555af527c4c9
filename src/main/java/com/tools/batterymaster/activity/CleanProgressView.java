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
	public void reset()
	{
		super.reset();
	}

	@Override
	public void setProgress(int newProgress)
	{
		super.setProgress(newProgress);
	}
}
