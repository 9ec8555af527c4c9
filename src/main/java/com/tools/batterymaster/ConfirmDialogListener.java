/*
 * Click handler that calls runSaveMode on the save-mode screen first and only then dismisses the
 * dialog.
 */
package com.tools.batterymaster;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
    final BrightnessTimeoutDialog reminderDialog;

    ConfirmDialogListener(BrightnessTimeoutDialog reminderDialog) {
        this.reminderDialog = reminderDialog;
    }

    public void onClick(View view) {
        this.reminderDialog.saveModeActivity.runSaveMode();
        this.reminderDialog.dialog.dismiss();
    }
}
