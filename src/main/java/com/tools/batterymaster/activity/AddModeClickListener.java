/*
 * Handles clicks on the screen where a mode is added or edited in AddModeActivity. Back returns
 * RESULT_MODE 0 without saving. Done needs a non-empty name. It then copies each toggle and the
 * brightness and timeout labels into activity.mode, saves the mode through SettingsStore, and
 * returns 1 for an edited mode or 2 for a new one. The screen-timeout and brightness rows open
 * dialogs whose choices go to the activity's own callbacks.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.tools.batterymaster.BrightnessTimeoutDialog;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;

class AddModeClickListener implements View.OnClickListener {
    final AddModeActivity activity;

    AddModeClickListener(AddModeActivity addModeActivity) {
        this.activity = addModeActivity;
    }

    @Override
    public void onClick(View v) {
        // A dialog is built on every click, but only the screen-timeout and brightness cases use
        // it.
        BrightnessTimeoutDialog dialog = new BrightnessTimeoutDialog(activity);
        switch (v.getId()) {
            case R.id.icon_back:
                // RESULT_MODE 0 tells the caller that nothing was saved. setResult comes before
                // onBackPressed so that the result is in place when the activity finishes.
                Intent intent = new Intent();
                intent.putExtra("RESULT_MODE",0);
                activity.setResult(Activity.RESULT_OK,intent);
                activity.onBackPressed();
                break;
            case R.id.btn_done:
                // An empty name shows a snackbar and returns without saving or closing. isEmpty
                // does not trim, so a name made only of spaces passes.
                if(activity.nameInput.getText().toString().isEmpty()){
                        com.nispok.snackbar.SnackbarManager.show(com.nispok.snackbar.Snackbar.with(activity).text(R.string.please_enter_name_mode).actionLabel(R.string.close).actionColor(Color.parseColor("#FF8A80")).duration(com.nispok.snackbar.Snackbar.SnackbarDuration.LENGTH_SHORT));
                }else {
                    // Each switch is stored as the string "1" when checked and "0" when unchecked,
                    // and the other five toggles below follow the same rule.
                    if (activity.wifiToggle.isChecked()) {
                        activity.mode.setWifi("1");
                    } else {
                        activity.mode.setWifi("0");
                    }

                    if (activity.bluetoothToggle.isChecked()) {
                        activity.mode.setBluetooth("1");
                    } else {
                        activity.mode.setBluetooth("0");
                    }

                    if (activity.syncToggle.isChecked()) {
                        activity.mode.setSync("1");
                    } else {
                        activity.mode.setSync("0");
                    }

                    if (activity.mobileDataToggle.isChecked()) {
                        activity.mode.setMobileData("1");
                    } else {
                        activity.mode.setMobileData("0");
                    }
                    if (activity.ringerToggle.isChecked()) {
                        activity.mode.setRingerMode("1");
                    } else {
                        activity.mode.setRingerMode("0");
                    }
                    if (activity.hapticToggle.isChecked()) {
                        activity.mode.setHapticFeedback("1");
                    } else {
                        activity.mode.setHapticFeedback("0");
                    }

                    // The auto label is stored as the value "1000". Any other brightness text is
                    // stored exactly as it is shown.
                    if (activity.brightnessText.getText().equals(activity.getString(R.string.auto))) {
                        activity.mode.setBrightness("1000");
                    } else {
                        activity.mode.setBrightness(activity.brightnessText.getText().toString());
                    }
                    // The timeout label is mapped to a short code; for example, the timeout_2m
                    // label becomes "2m". Each label is tested in turn, and if none matches, mode
                    // keeps whatever screen timeout it already had.
                    if (activity.timeoutText.getText().equals(activity.getString(R.string.timeout_15s))) {
                        activity.mode.setScreenTimeout("15s");
                    }
                    if (activity.timeoutText.getText().equals(activity.getString(R.string.timeout_30s))) {
                        activity.mode.setScreenTimeout("30s");
                    }
                    if (activity.timeoutText.getText().equals(activity.getString(R.string.timeout_1m))) {
                        activity.mode.setScreenTimeout("1m");
                    }
                    if (activity.timeoutText.getText().equals(activity.getString(R.string.timeout_2m))) {
                        activity.mode.setScreenTimeout("2m");
                    }
                    if (activity.timeoutText.getText().equals(activity.getString(R.string.timeout_5m))) {
                        activity.mode.setScreenTimeout("5m");
                    }
                    if (activity.timeoutText.getText().equals(activity.getString(R.string.timeout_10m))) {
                        activity.mode.setScreenTimeout("10m");
                    }
                    if (activity.timeoutText.getText().equals(activity.getString(R.string.timeout_30m))) {
                        activity.mode.setScreenTimeout("30m");
                    }
                    // The name is taken from the trimmed-free input text that was checked as
                    // non-empty above.
                    activity.mode.setName(activity.nameInput.getText().toString());

                    Intent resultIntent = new Intent();
                    // When editing, saveMode gets true and the edited mode's id, and the list
                    // position is returned so the caller can find that row. A new mode is saved
                    // with false and id 0.
                    if (activity.isEditing) {
                        SettingsStore settingsStore = new SettingsStore(activity.getApplicationContext());
                        settingsStore.saveMode(activity.mode, true, activity.editedMode.getId());
                        resultIntent.putExtra("RESULT_MODE", 1);
                        resultIntent.putExtra("RESULT_MODE_POSITION", activity.modePosition);
                    } else {
                        SettingsStore settingsStore = new SettingsStore(activity.getApplicationContext());
                        settingsStore.saveMode(activity.mode, false, 0);
                        resultIntent.putExtra("RESULT_MODE", 2);
                    }
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.onBackPressed();
                }
                break;
            // The value picked in these dialogs is handled by activity.timeoutCallback or
            // activity.brightnessCallback; done later reads timeoutText and brightnessText.
            case R.id.fl_screen_time_out:
                dialog.showTimeoutDialog(activity,activity.timeoutCallback);
            break;
            case R.id.fl_brightness:
                dialog.showBrightnessDialog(activity, activity.brightnessCallback);
            break;

        }
    }
}
