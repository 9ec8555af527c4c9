/*
 * Dispatches taps on the battery info screen by view id: back, the saver, cool-down and settings
 * screens, and the CPU clock rows toggle. toggleClockRows shows as many row pairs as the core
 * count needs, and it starts the activity's shared refresh task only once.
 */
package com.tools.batterymaster.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.tools.batterymaster.R;

/**
 * Buttons of the battery info screen.
 */
class ClickListener implements View.OnClickListener {

    final BatteryInfoActivity activity;

    ClickListener(BatteryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.btn_save_battery:
                activity.startActivity(new Intent(activity, BatterySaverActivity.class));
                break;
            case R.id.btn_cool_down:
                // KILL false is the flag CleanRAMActivity reads to keep the process alive on
                // destroy; the same extra is passed to this screen.
                activity.startActivity(new Intent(activity, CoolDownCPUActivity.class).putExtra("KILL", false));
                break;
            case R.id.ll_current_clock_btn:
                toggleClockRows();
                break;
            case R.id.icon_setting:
                // Request 2: on return the screen follows a changed theme or temperature unit.
                activity.startActivityForResult(new Intent(activity, SettingActivity.class), 2);
                break;
        }
    }

    /**
     * Shows one row pair per two cores (cpu0-1, cpu2-3, ...), or hides them all when shown. The
     * per-core clocks start refreshing the first time the rows open.
     */
    void toggleClockRows() {
        // The first row's visibility stands for all rows: if it is showing, the tap collapses
        // every row.
        if (activity.clockLayout2.getVisibility() == View.VISIBLE) {
            activity.clockLayout2.setVisibility(View.GONE);
            activity.clockLayout4.setVisibility(View.GONE);
            activity.clockLayout6.setVisibility(View.GONE);
            activity.clockLayout8.setVisibility(View.GONE);
            activity.clockButtonIcon.setRotation(0);
            return;
        }
        // For example, 4 cores show rows 2 and 4, 6 cores add row 6, and 8 or more show all four;
        // 0 cores shows none.
        int cores = activity.cpuCores;
        activity.clockLayout2.setVisibility(cores > 0 ? View.VISIBLE : View.GONE);
        activity.clockLayout4.setVisibility(cores > 2 ? View.VISIBLE : View.GONE);
        activity.clockLayout6.setVisibility(cores > 4 ? View.VISIBLE : View.GONE);
        activity.clockLayout8.setVisibility(cores > 6 ? View.VISIBLE : View.GONE);
        activity.clockButtonIcon.setRotation(180);
        // An AsyncTask runs only once and throws if executed again, so only a PENDING task is
        // started; the thread pool lets it run beside other tasks instead of waiting on the serial
        // executor.
        if (activity.refreshTask.getStatus() == AsyncTask.Status.PENDING) {
            activity.refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
