/*
 * Runs when the animation it listens to ends. It resets the boost counter and progress view,
 * starts a CleanRAMBoostTask on the thread pool, and starts the boost frame animation on
 * boostAnimationView.
 */
package com.tools.batterymaster.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.animation.Animation;

import com.tools.batterymaster.R;

class CleanRAMBoostListener implements Animation.AnimationListener {
    final CleanRamClickListener holder;

    CleanRAMBoostListener(CleanRamClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // boostStep must be 0 before the task starts, because the task loops while boostStep is
        // below 360; a value left at 360 would end it at once.
        holder.activity.boostStep = 0;
        holder.activity.boostProgressView.resetCount();
        // THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks instead of waiting
        // behind them on the serial executor.
        new CleanRAMBoostTask(holder.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The drawable is set as the background first, and then it is started; the cast requires
        // animation_boost_ram to be an AnimationDrawable.
        holder.activity.boostAnimationView.setBackgroundResource(R.drawable.animation_boost_ram);
        ((AnimationDrawable) holder.activity.boostAnimationView.getBackground()).start();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
