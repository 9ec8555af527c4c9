/*
 * Click handler for Japanese. A current code other than "ja" makes the settings screen switch
 * language and stores "ja" under LANGUAGE, which ActivityQC.init reads. Picking the already active
 * language skips both steps and only dismisses the dialog.
 */
package com.tools.batterymaster;

import android.view.View;

import com.tools.batterymaster.activity.SettingActivity;

class JapaneseLanguageListener implements View.OnClickListener {
    private final String language;
    final BrightnessTimeoutDialog reminderDialog;
    private final SettingActivity settingsActivity;

    JapaneseLanguageListener(BrightnessTimeoutDialog reminderDialog, String language, SettingActivity settingsActivity) {
        this.reminderDialog = reminderDialog;
        this.language = language;
        this.settingsActivity = settingsActivity;
    }

    public void onClick(View view) {
        if (!this.language.equals("ja")) {
            this.settingsActivity.changeLanguage("ja");
            this.reminderDialog.settings.setValue("LANGUAGE", "ja");
        }
        this.reminderDialog.dialog.dismiss();
    }
}
