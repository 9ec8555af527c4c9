/*
 * Starts the junk clean once the boost view's entry animation ends. It resets the shared progress
 * on the activity, launches JunkCleanTask and starts the boost icon's frame animation.
 */
package com.tools.batterymaster.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;

import com.tools.batterymaster.R;

class BoostAnimationListener implements Animation.AnimationListener
{
	final CleanClickListener clickListener;
	BoostAnimationListener(final CleanClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Reset before the task starts, because the task counts cleanStep up to 360 and then
		// stops.
		clickListener.activity.cleanStep = 0;
		clickListener.activity.boostDoneProgress.resetCount();
		// The thread pool executor lets this task run alongside other AsyncTasks instead of
		// queueing behind them on the serial executor.
		new JunkCleanTask(clickListener.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		// The background is swapped to the frame animation first, because the next statement casts
		// the current background to AnimationDrawable.
		clickListener.activity.boostIcon.setBackgroundResource(R.drawable.animation_boost_ram);
		((AnimationDrawable)clickListener.activity.boostIcon.getBackground()).start();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}
}
