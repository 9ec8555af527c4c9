/*
 * Dismisses the dialog before finishing the main activity, so the dialog window is not left
 * showing once its host closes.
 */
package com.tools.batterymaster;

import android.view.View;

class ExitAppListener implements View.OnClickListener {
    private final ActivityQC activity;
    final BrightnessTimeoutDialog reminderDialog;

    ExitAppListener(BrightnessTimeoutDialog reminderDialog, ActivityQC activity) {
        this.reminderDialog = reminderDialog;
        this.activity = activity;
    }

    public void onClick(View view) {
        this.reminderDialog.dialog.dismiss();
        activity.finish();
    }
}
