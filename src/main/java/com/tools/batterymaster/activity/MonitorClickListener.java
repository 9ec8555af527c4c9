/*
 * Routes a tap on the back icon to the monitor activity's onBackPressed and ignores every other
 * view id.
 */
package com.tools.batterymaster.activity;

import android.view.View;

import com.tools.batterymaster.R;

class MonitorClickListener implements View.OnClickListener
{
	final MonitorActivity activity;

	MonitorClickListener(MonitorActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.icon_back:
				activity.onBackPressed();
				break;
		}
	}
}
