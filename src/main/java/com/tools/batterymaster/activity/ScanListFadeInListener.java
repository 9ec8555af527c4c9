/*
 * Attached to percentText's slide-out in CleanRAMScanTask.showResults. When that slide-out ends,
 * it shows resultPanel and slides it in, so the panel appears only after the percentage has left.
 */
package com.tools.batterymaster.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tools.batterymaster.R;

class ScanListFadeInListener implements Animation.AnimationListener {
    final CleanRAMScanTask task;

    ScanListFadeInListener(CleanRAMScanTask cleanRAMScanTask) {
        this.task = cleanRAMScanTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The panel is made visible before the slide-in starts so the animation can be seen.
        task.activity.resultPanel.setVisibility(View.VISIBLE);
        Animation slide_in = AnimationUtils.loadAnimation(task.activity.getApplicationContext(), R.anim.slide_in);
        task.activity.resultPanel.startAnimation(slide_in);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
