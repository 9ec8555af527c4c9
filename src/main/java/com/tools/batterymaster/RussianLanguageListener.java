/*
 * Handles the Russian option. When the current code is not "ru", it calls changeLanguage("ru") on
 * the settings screen and saves "ru" under LANGUAGE, which ActivityQC.init reads later. The dialog
 * is dismissed in both cases.
 */
package com.tools.batterymaster;

import android.view.View;

import com.tools.batterymaster.activity.SettingActivity;

class RussianLanguageListener implements View.OnClickListener {
    private final String language;
    final  BrightnessTimeoutDialog reminderDialog;
    private final SettingActivity settingsActivity;

    RussianLanguageListener(BrightnessTimeoutDialog reminderDialog, String language, SettingActivity settingsActivity) {
        this.reminderDialog = reminderDialog;
        this.language = language;
        this.settingsActivity = settingsActivity;
    }

    public void onClick(View view) {
        if (!this.language.equals("ru")) {
            this.settingsActivity.changeLanguage("ru");
            this.reminderDialog.settings.setValue("LANGUAGE", "ru");
        }
        this.reminderDialog.dialog.dismiss();
    }
}
