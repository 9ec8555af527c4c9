/*
 * Drives the boost progress display. In the background it steps boostStep from its current value
 * up to 360, advancing boostProgressView once per step with a 7 ms pause. When it finishes, on the
 * UI thread, it fades out the boosting view and boostedText and chains BoostFadeInListener and
 * BoostResultListener to reveal the result. It then notifies boostFinishedListener at most once
 * per activity.
 */
package com.tools.batterymaster.activity;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tools.batterymaster.R;

public class CleanRAMBoostTask extends AsyncTask<Void, Void, Void> {
    String progress;
     final CleanRAMActivity activity;
    public CleanRAMBoostTask(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    /**
     * Runs on the background thread. 360 steps at 7 ms each take at least about 2.5 s from a reset
     * counter.
     */
    protected Void advanceProgress(Void... params) {
        while (this.activity.boostStep < 360) {
            activity.boostProgressView.increment();
            this.activity.boostStep++;
            publishProgress(new Void[0]);
            // The percent is derived from the step; for example, step 90 gives round(90 / 360 *
            // 100) = "25%".
            setProgress(Math.round((((float) this.activity.boostStep) / 360.0f) * 100.0f) + "%");
            try {
                Thread.sleep(7);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setProgress(String value) {
        this.progress = value;
    }

    /**
     * Runs on the UI thread through onPostExecute after the loop ends.
     */
    protected void onBoostFinished(Void result) {
        super.onPostExecute(result);
        activity.boostingView.setVisibility(View.GONE);
        Animation boostingFadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);
        activity.boostingView.startAnimation(boostingFadeOut);
        // Each listener is attached right after startAnimation. startAnimation only schedules the
        // animation, so the end callback still arrives.
        boostingFadeOut.setAnimationListener(new BoostFadeInListener( this));
        activity.boostedText.setVisibility(View.INVISIBLE);
        Animation textFadeOut = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fade_out);
        activity.boostedText.startAnimation(textFadeOut);
        textFadeOut.setAnimationListener(new BoostResultListener( this));
        // boostFinishedNotified keeps the callback to one call even if another boost task finishes
        // later for the same activity.
        if (activity.boostFinishedListener != null && !activity.boostFinishedNotified) {
            activity.boostFinishedListener.onBoostFinished();
            activity.boostFinishedNotified = true;
        }
    }

    protected void updateProgress(Void... params) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return advanceProgress(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onBoostFinished(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }
}
