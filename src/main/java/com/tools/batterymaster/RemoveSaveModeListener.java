/*
 * Click handler that passes the dialog's selectedIndex to openEditMode on the save-mode screen,
 * then dismisses the dialog.
 */
package com.tools.batterymaster;

import android.view.View;

class RemoveSaveModeListener implements View.OnClickListener {
    final BrightnessTimeoutDialog reminderDialog;

    RemoveSaveModeListener(BrightnessTimeoutDialog reminderDialog) {
        this.reminderDialog = reminderDialog;
    }

    public void onClick(View view) {
        this.reminderDialog.saveModeActivity.openEditMode(this.reminderDialog.selectedIndex);
        this.reminderDialog.dialog.dismiss();
    }
}
