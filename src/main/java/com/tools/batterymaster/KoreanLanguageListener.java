/*
 * Handles the Korean option. If the current code is not "ko", it calls changeLanguage on the
 * settings screen and writes "ko" to LANGUAGE for the next ActivityQC.init. The dialog is
 * dismissed whether or not anything changed.
 */
package com.tools.batterymaster;

import android.view.View;

import com.tools.batterymaster.activity.SettingActivity;

class KoreanLanguageListener implements View.OnClickListener {
    private final String language;
    final BrightnessTimeoutDialog reminderDialog;
    private final SettingActivity settingsActivity;

    KoreanLanguageListener(BrightnessTimeoutDialog reminderDialog, String language, SettingActivity settingsActivity) {
        this.reminderDialog = reminderDialog;
        this.language = language;
        this.settingsActivity = settingsActivity;
    }

    public void onClick(View view) {
        if (!this.language.equals("ko")) {
            this.settingsActivity.changeLanguage("ko");
            this.reminderDialog.settings.setValue("LANGUAGE", "ko");
        }
        this.reminderDialog.dialog.dismiss();
    }
}
