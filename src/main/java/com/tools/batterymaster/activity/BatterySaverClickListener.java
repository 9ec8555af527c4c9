/*
 * Routes taps on the battery saver screen's back, settings and add controls. Back defers to the
 * activity's own back handling. The other two open their screens for a result, with a slide-in
 * transition.
 */
package com.tools.batterymaster.activity;

import android.content.Intent;
import android.view.View;

import com.tools.batterymaster.R;

class BatterySaverClickListener implements View.OnClickListener
{
	final BatterySaverActivity activity;

	BatterySaverClickListener(final BatterySaverActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch(v.getId())
		{
			case R.id.icon_back:
				activity.onBackPressed();
				break;
			case R.id.icon_setting:
				intent = new Intent(activity.getApplicationContext(), SaveModeSettingActivity.class);
				// Request code 2 for settings and 6 for adding a mode keep the two returned
				// results apart.
				activity.startActivityForResult(intent, 2);
				// Called right after the start call so this pair of animations applies to that
				// screen change.
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				break;
			case R.id.fab_add:
				intent = new Intent(activity.getApplicationContext(), AddModeActivity.class);
				activity.startActivityForResult(intent, 6);
				activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
				break;
			default:
				break;
		}
	}
}
