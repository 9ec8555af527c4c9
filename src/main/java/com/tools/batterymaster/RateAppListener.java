/*
 * Closes the dialog and stores "2" under TEMP_REMINDER_LEVEL, so ActivityQC.onBackPressed, which
 * needs 1, stops showing it. It then finishes the activity and opens the app's store listing,
 * built from the app_package resource.
 */
package com.tools.batterymaster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateAppListener implements View.OnClickListener {
    private final ActivityQC activity;
    final BrightnessTimeoutDialog reminderDialog;

    RateAppListener(BrightnessTimeoutDialog reminderDialog, ActivityQC activity) {
        this.reminderDialog = reminderDialog;
        this.activity = activity;
    }

    public void onClick(View view) {
        this.reminderDialog.dialog.dismiss();
        this.reminderDialog.settings.setValue("TEMP_REMINDER_LEVEL", "2");
        this.activity.finish();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.activity.getString(R.string.app_package)));
        this.activity.startActivity(intent);
    }
}
