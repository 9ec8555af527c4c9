package com.tools.batterymaster.activity;

import android.os.AsyncTask;

/**
 * Steps the CPU temperature wheel up to its angle (cpuTempAngle), then shows the temperature in
 * the chosen unit. Back presses wait for it (cpuTempAnimating).
 */
class BatteryTask extends AsyncTask<Void, Void, Void> {

    final BatteryInfoActivity activity;

    BatteryTask(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.cpuTempAnimating = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (activity.tempCpuProgress < activity.cpuTempAngle) {
            activity.tempCpuProgress++;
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
        activity.tempCpuWheel.setProgress(activity.tempCpuProgress);
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.tempCpuWheel.setProgress(activity.tempCpuProgress);
        // cpuTemp is in tenths of °C.
        if (activity.useCelsius) {
            activity.tempCpuText.setText(String.format("%.1f\u00B0C", activity.cpuTemp / 10.0));
        } else {
            activity.tempCpuText.setText(String.format("%.1f\u00B0F", 32 + 1.8 * activity.cpuTemp / 10.0));
        }
        activity.cpuTempAnimating = false;
    }
}
