/*
 * Runs when the boosting view's fade-out ends; CleanRAMBoostTask.onBoostFinished attaches it to
 * that fade-out. It then shows boostDoneView and fades it in, so the done view appears only after
 * the boosting view has gone.
 */
package com.tools.batterymaster.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tools.batterymaster.R;

class BoostFadeInListener implements Animation.AnimationListener {
    final CleanRAMBoostTask task;

    BoostFadeInListener(CleanRAMBoostTask cleanRAMBoostTask) {
        this.task = cleanRAMBoostTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The view is made visible before the fade-in starts so the animation can be seen.
        task.activity.boostDoneView.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(task.activity.getApplicationContext(), R.anim.fade_in);
        task.activity.boostDoneView.startAnimation(fadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
