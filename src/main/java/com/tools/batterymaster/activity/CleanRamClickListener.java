/*
 * Answers taps on the RAM screen. Back and done return RESULT_MODE 11 to whichever screen started
 * this one. Boost chooses rows by isSelected() rather than a checked flag and continues only
 * through the animation it starts.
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

/**
 * Same flow as CleanClickListener, but kills the selected rows of runningApps.
 * CleanRAMBoostListener handles the end of the boost animation.
 */
class CleanRamClickListener implements View.OnClickListener
{
	final CleanRAMActivity activity;

	CleanRamClickListener(final CleanRAMActivity cleanRAMActivity)
	{
		this.activity = cleanRAMActivity;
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
				// The result must be set before onBackPressed, since it is handed back when the
				// activity finishes.
				activity.setResult(Activity.RESULT_OK, intent);
				activity.onBackPressed();
				break;
			case R.id.btn_boost:
				// Made unclickable before the kill loop so repeated taps cannot start more passes;
				// nothing in this listener turns it back on.
				activity.boostButton.setClickable(false);
				ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
				for(int index = 0; index < activity.runningApps.size(); index++)
				{
					if(activity.runningApps.get(index).isSelected())
					{
						// Only processes the system treats as background are ended, so apps in the
						// foreground keep running.
						activityManager.killBackgroundProcesses(activity.runningApps.get(index).getPackageName());
					}
				}
				activity.boostView.setVisibility(View.VISIBLE);
				// makeInChildBottomAnimation slides the view up into place from the bottom edge.
				Animation animation = AnimationUtils.makeInChildBottomAnimation(activity.getApplicationContext());
				activity.boostView.startAnimation(animation);
				// Set after startAnimation, which still works because the animation only advances
				// on later drawing passes.
				animation.setAnimationListener(new CleanRAMBoostListener(CleanRamClickListener.this));
				break;
			default:
				break;
		}	
	}

}
