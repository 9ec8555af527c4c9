package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Adds nothing to AdStatusListener, so behaviour is exactly the superclass's.
 */
class CleanProgressView extends AdStatusListener
{
	final CleanActivity activity;
	CleanProgressView(final CleanActivity activity,final Context context)
	{
		super(context);
		this.activity = activity;
	}
}
