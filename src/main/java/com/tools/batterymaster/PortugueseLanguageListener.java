/*
 * Portuguese option in the language dialog. A current code other than "pt" makes the settings
 * screen change language and stores "pt" under LANGUAGE, which ActivityQC.init applies at start.
 * Selecting the active language only closes the dialog.
 */
package com.tools.batterymaster;

import android.view.View;

import com.tools.batterymaster.activity.SettingActivity;

class PortugueseLanguageListener implements View.OnClickListener {
    private final String language;
    final BrightnessTimeoutDialog reminderDialog;
    private final SettingActivity settingsActivity;

    PortugueseLanguageListener(BrightnessTimeoutDialog reminderDialog, String language, SettingActivity settingsActivity) {
        this.reminderDialog = reminderDialog;
        this.language = language;
        this.settingsActivity = settingsActivity;
    }

    public void onClick(View view) {
        if (!this.language.equals("pt")) {
            this.settingsActivity.changeLanguage("pt");
            this.reminderDialog.settings.setValue("LANGUAGE", "pt");
        }
        this.reminderDialog.dialog.dismiss();
    }
}
