/*
 * Click handler for the French choice in a language dialog. When the current code differs from
 * "fr", it switches the settings screen to French and saves "fr" under LANGUAGE, which
 * ActivityQC.init reads on its next start. The dialog closes either way.
 */
package com.tools.batterymaster;

import android.view.View;

import com.tools.batterymaster.activity.SettingActivity;

class FrenchLanguageListener implements View.OnClickListener {
    private final String language;
    final BrightnessTimeoutDialog reminderDialog;
    private final SettingActivity settingsActivity;

    FrenchLanguageListener(BrightnessTimeoutDialog reminderDialog, String language, SettingActivity settingsActivity) {
        this.reminderDialog = reminderDialog;
        this.language = language;
        this.settingsActivity = settingsActivity;
    }

    public void onClick(View view) {
        if (!this.language.equals("fr")) {
            this.settingsActivity.changeLanguage("fr");
            this.reminderDialog.settings.setValue("LANGUAGE", "fr");
        }
        this.reminderDialog.dialog.dismiss();
    }
}
