/*
 * Routes clicks on the save-mode settings screen. The two toggle rows reuse
 * SettingClickListener.toggle on the activity's store and images. The mode and level rows build a
 * BrightnessTimeoutDialog, keep it in activity.dialog and open the matching chooser. Ids outside
 * these cases do nothing.
 */
package com.tools.batterymaster.activity;

import android.view.View;

import com.tools.batterymaster.BrightnessTimeoutDialog;
import com.tools.batterymaster.R;

/**
 * Rows of the save-mode settings screen: two toggles, the mode to run and the battery level to
 * run it at.
 */
class SaveModeClickListener implements View.OnClickListener {
    final SaveModeSettingActivity activity;

    SaveModeClickListener(SaveModeSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.ll_auto_start_save_mode:
                // Uses the same stored keys as the settings screen's save-mode toggles, so both
                // screens change one shared value.
                SettingClickListener.toggle(activity.settingsStore, "AUTO_RUN_BATTERY_SAVE", activity.autoStartImage);
                break;
            case R.id.ll_auto_open_save_mode_on:
                SettingClickListener.toggle(activity.settingsStore, "AUTO_OPEN_BATTERY_SAVE", activity.autoOpenImage);
                break;
            case R.id.ll_saving_mode_content:
                activity.dialog = new BrightnessTimeoutDialog(activity);
                activity.dialog.showModeListDialog(activity);
                break;
            case R.id.ll_saving_when_content:
                activity.dialog = new BrightnessTimeoutDialog(activity);
                // The chosen level comes back through the callback and setSavingWhenText writes it
                // to the row.
                activity.dialog.showSaveLevelDialog(new BrightnessTimeoutDialog.ValueCallback() {
                    public void onValue(String value) {
                        activity.setSavingWhenText(value);
                    }
                });
                break;
        }
    }
}
