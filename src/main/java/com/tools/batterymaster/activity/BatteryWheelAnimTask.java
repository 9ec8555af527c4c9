package com.tools.batterymaster.activity;

import android.os.AsyncTask;

/**
 * Steps the battery level wheel up to levelAngle, showing the percent as it goes. While it runs
 * (levelAnimating) the receiver leaves the wheel and its text alone.
 */
class BatteryWheelAnimTask extends AsyncTask<Void, Void, Void> {

    final BatteryInfoActivity activity;

    BatteryWheelAnimTask(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.levelAnimating = true;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (activity.levelProgress < activity.levelAngle) {
            activity.levelProgress++;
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
        showLevel();
    }

    @Override
    protected void onPostExecute(Void result) {
        showLevel();
        activity.levelAnimating = false;
    }

    void showLevel() {
        activity.batteryWheel.setProgress(activity.levelProgress);
        activity.batteryInfoText.setText(Math.round(activity.levelProgress / 360F * 100F) + "%");
    }
}
