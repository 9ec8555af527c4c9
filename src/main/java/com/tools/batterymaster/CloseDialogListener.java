/*
 * Click handler that only dismisses the dialog held by the given BrightnessTimeoutDialog.
 */
package com.tools.batterymaster;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
    final BrightnessTimeoutDialog reminderDialog;

    CloseDialogListener(BrightnessTimeoutDialog reminderDialog) {
        this.reminderDialog = reminderDialog;
    }

    public void onClick(View view) {
        this.reminderDialog.dialog.dismiss();
    }
}
