/*
 * Runs when boostedText's fade-out ends, as chained in CleanRAMBoostTask.onBoostFinished. It
 * writes the freed amount into boostedText and then fades in both that text and the done button.
 */
package com.tools.batterymaster.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tools.batterymaster.R;

class BoostResultListener implements Animation.AnimationListener {
    final CleanRAMBoostTask task;

    BoostResultListener(CleanRAMBoostTask cleanRAMBoostTask) {
        this.task = cleanRAMBoostTask;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // selectedMemory is summed from getTotalPss values, which are in KB, so dividing by 1024
        // gives MB. The long division happens before the cast, so fractions of a MB are dropped.
        // For example, 512000 KB gives 500 MB, and 1572864 KB gives 1536 MB, which is shown as
        // 1.50 GB.
        double memory = ((double) (this.task.activity.selectedMemory / 1024L));
        if (memory < 1024.0d) {
            this.task.activity.boostedText.setText(this.task.activity.getString(R.string.boosted) + " " + (int) memory + this.task.activity.getString(R.string.mb));
        } else {
            // String.format uses the default locale, so the decimal separator can be a comma.
            this.task.activity.boostedText.setText(this.task.activity.getString(R.string.boosted) + " " + String.format("%.2f", memory / 1024.0d) + this.task.activity.getString(R.string.gb));
        }
        this.task.activity.boostedText.setVisibility(View.VISIBLE);
        Animation textFadeIn = AnimationUtils.loadAnimation(this.task.activity.getApplicationContext(), R.anim.fade_in);
        this.task.activity.boostedText.startAnimation(textFadeIn);
        this.task.activity.doneButton.setVisibility(View.VISIBLE);
        Animation buttonFadeIn = AnimationUtils.loadAnimation(this.task.activity.getApplicationContext(), R.anim.fade_in);
        this.task.activity.doneButton.startAnimation(buttonFadeIn);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
