/*
 * Polls each core's current clock on a background thread and sends eight strings to the UI thread
 * every second, where they fill cpu0Text through cpu7Text. The loop ends when the task is
 * cancelled or the sleep is interrupted.
 */
package com.tools.batterymaster.activity;

import android.os.AsyncTask;

import com.tools.batterymaster.util.FactoryFileReader;

/**
 * Reads each core's current clock once a second into the cpu0-cpu7 rows until cancelled. Cores
 * past the core count show "N/A".
 */
class RefreshTask extends AsyncTask<Void, String, Void> {

    final BatteryInfoActivity activity;

    RefreshTask(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        while (!isCancelled()) {
            // A fresh array is made on each pass, so the one handed to onProgressUpdate is never
            // rewritten by the next pass.
            String[] clocks = new String[8];
            for (int i = 0; i < 8; i++) {
                // With cpuCores at 4, cores 0 to 3 are read and rows 4 to 7 show N/A.
                clocks[i] = i < activity.cpuCores ? FactoryFileReader.getCurrentClock(i) : "N/A";
            }
            publishProgress(clocks);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... clocks) {
        activity.cpu0Text.setText(clocks[0]);
        activity.cpu1Text.setText(clocks[1]);
        activity.cpu2Text.setText(clocks[2]);
        activity.cpu3Text.setText(clocks[3]);
        activity.cpu4Text.setText(clocks[4]);
        activity.cpu5Text.setText(clocks[5]);
        activity.cpu6Text.setText(clocks[6]);
        activity.cpu7Text.setText(clocks[7]);
    }
}
