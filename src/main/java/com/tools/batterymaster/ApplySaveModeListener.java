/*
 * Click handler that passes the dialog's selectedIndex to deleteMode on the save-mode screen, then
 * dismisses the dialog.
 */
package com.tools.batterymaster;

import android.view.View;

class ApplySaveModeListener implements View.OnClickListener {
    final BrightnessTimeoutDialog reminderDialog;

    ApplySaveModeListener(BrightnessTimeoutDialog reminderDialog) {
        this.reminderDialog = reminderDialog;
    }

    public void onClick(View view) {
        this.reminderDialog.saveModeActivity.deleteMode(this.reminderDialog.selectedIndex);
        this.reminderDialog.dialog.dismiss();
    }
}
