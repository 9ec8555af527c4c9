/*
 * Handles the clean screen's buttons. Back and done both return RESULT_OK with RESULT_MODE 11 and
 * leave the screen. Boost ends the background processes of each checked row in cleanedApps, then
 * slides the boost view in, and BoostAnimationListener continues once that animation ends.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tools.batterymaster.R;

class CleanClickListener implements View.OnClickListener
{
	final CleanActivity activity;

	CleanClickListener(final CleanActivity cleanActivity)
	{
		activity = cleanActivity;
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.icon_back:
			case R.id.ll_btn_done:
				Intent intent = new Intent();
				intent.putExtra("RESULT_MODE", 11);
				// The result is set before onBackPressed, because it is delivered when the
				// activity finishes.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.onBackPressed();
				break;
			case R.id.btn_boost:
				// Disabled first, so a second tap cannot start another kill pass and animation
				// while this one runs.
				activity.boostButton.setClickable(false);
				ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
				for(int index = 0; index < activity.cleanedApps.size(); index++)
				{
					if(activity.cleanedApps.get(index).isChecked())
					{
						activityManager.killBackgroundProcesses(activity.cleanedApps.get(index).getPackageName());
					}
				}
				activity.boostView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.makeInChildBottomAnimation(activity.getApplicationContext());
				activity.boostView.startAnimation(animation);
				// Attaching the listener just after startAnimation still works, since the
				// animation advances on later drawing passes.
				animation.setAnimationListener(new BoostAnimationListener(CleanClickListener.this));
				break;
			default:
				break;
		}
	}
}
