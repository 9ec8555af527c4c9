/*
 * Click handler that dismisses the dialog field of the given BrightnessTimeoutDialog and does
 * nothing else.
 */
package com.tools.batterymaster;

import android.view.View;

class DismissNoticeListener implements View.OnClickListener {
    final BrightnessTimeoutDialog reminderDialog;

    DismissNoticeListener(BrightnessTimeoutDialog reminderDialog) {
        this.reminderDialog = reminderDialog;
    }

    public void onClick(View view) {
        this.reminderDialog.dialog.dismiss();
    }
}
