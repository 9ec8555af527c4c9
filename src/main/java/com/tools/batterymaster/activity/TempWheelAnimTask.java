package com.tools.batterymaster.activity;

import android.os.AsyncTask;

/**
 * Steps the battery temperature wheel up to tempAngle, then shows the temperature in the chosen
 * unit. While it runs (tempAnimating) the receiver leaves the wheel and its text alone.
 */
class TempWheelAnimTask extends AsyncTask<Void, Void, Void> {

    final BatteryInfoActivity activity;

    TempWheelAnimTask(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.tempAnimating = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (activity.tempProgress < (int) activity.tempAngle) {
            activity.tempProgress++;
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
        activity.tempWheel.setProgress(activity.tempProgress);
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.tempWheel.setProgress(activity.tempProgress);
        // batteryTempRaw is in tenths of °C.
        if (activity.useCelsius) {
            activity.tempText.setText(String.format("%.1f\u00B0C", activity.batteryTempRaw / 10.0));
        } else {
            activity.tempText.setText(String.format("%.1f\u00B0F", 32 + 1.8 * activity.batteryTempRaw / 10.0));
        }
        activity.tempAnimating = false;
    }
}
