/*
 * Animates the CPU usage wheel from the activity's current cpuProgress up to cpuUsageAngle, in
 * degrees of 360. It steps one degree every 3 ms on a background thread and draws each step on the
 * UI thread. The last update replaces the angle-derived percent with the exact cpuUsage and clears
 * cpuUsageAnimating.
 */
package com.tools.batterymaster.activity;

import android.os.AsyncTask;

/**
 * Steps the CPU usage wheel up to its angle (cpuUsageAngle), showing the usage percent as it goes.
 */
class CpuTask extends AsyncTask<Void, Void, Void> {

    final BatteryInfoActivity activity;

    CpuTask(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.cpuUsageAnimating = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Resumes from the existing cpuProgress, so a later run only covers the remaining gap. If
        // progress already reaches the angle, nothing is published.
        while (activity.cpuProgress < activity.cpuUsageAngle) {
            activity.cpuProgress++;
            publishProgress();
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        activity.cpuWheel.setProgress(activity.cpuProgress);
        // Angle to percent: 90 / 360 × 100 gives 25%.
        activity.cpuInfoText.setText(Math.round(activity.cpuProgress / 360F * 100F) + "%");
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.cpuWheel.setProgress(activity.cpuProgress);
        // cpuUsage is a percentage.
        activity.cpuInfoText.setText(Math.round(activity.cpuUsage) + "%");
        activity.cpuUsageAnimating = false;
    }
}
