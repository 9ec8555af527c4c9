/*
 * Click handler for German. If the current language code is not "de", it asks the settings screen
 * to change language and stores "de" under LANGUAGE for ActivityQC.init to apply. When German is
 * already active, it only dismisses the dialog.
 */
package com.tools.batterymaster;

import android.view.View;

import com.tools.batterymaster.activity.SettingActivity;

class GermanLanguageListener implements View.OnClickListener {
    private final String language;
    final BrightnessTimeoutDialog reminderDialog;
    private final SettingActivity settingsActivity;

    GermanLanguageListener(BrightnessTimeoutDialog reminderDialog, String language, SettingActivity settingsActivity) {
        this.reminderDialog = reminderDialog;
        this.language = language;
        this.settingsActivity = settingsActivity;
    }

    public void onClick(View view) {
        if (!this.language.equals("de")) {
            this.settingsActivity.changeLanguage("de");
            this.reminderDialog.settings.setValue("LANGUAGE", "de");
        }
        this.reminderDialog.dialog.dismiss();
    }
}
