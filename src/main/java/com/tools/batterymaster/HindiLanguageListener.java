/*
 * Handles the Hindi option. When the language passed in is anything but "hi", it calls
 * changeLanguage("hi") on the settings screen and saves "hi" under the LANGUAGE key that
 * ActivityQC.init reads. It always closes the dialog afterwards.
 */
package com.tools.batterymaster;

import android.view.View;

import com.tools.batterymaster.activity.SettingActivity;

class HindiLanguageListener implements View.OnClickListener {
    private final String language;
    final BrightnessTimeoutDialog reminderDialog;
    private final SettingActivity settingsActivity;

    HindiLanguageListener(BrightnessTimeoutDialog reminderDialog, String language, SettingActivity settingsActivity) {
        this.reminderDialog = reminderDialog;
        this.language = language;
        this.settingsActivity = settingsActivity;
    }

    public void onClick(View view) {
        if (!this.language.equals("hi")) {
            this.settingsActivity.changeLanguage("hi");
            this.reminderDialog.settings.setValue("LANGUAGE", "hi");
        }
        this.reminderDialog.dialog.dismiss();
    }
}
