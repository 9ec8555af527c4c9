/*
 * Spanish option in the language dialog. A current code other than "es" makes the settings screen
 * change language and stores "es" under LANGUAGE for ActivityQC.init to apply. If Spanish is
 * already active, only the dismissal runs.
 */
package com.tools.batterymaster;

import android.view.View;

import com.tools.batterymaster.activity.SettingActivity;

class SpanishLanguageListener implements View.OnClickListener {
    private final String language;
    final BrightnessTimeoutDialog reminderDialog;
    private final SettingActivity settingsActivity;

    SpanishLanguageListener(BrightnessTimeoutDialog reminderDialog, String language, SettingActivity settingsActivity) {
        this.reminderDialog = reminderDialog;
        this.language = language;
        this.settingsActivity = settingsActivity;
    }

    public void onClick(View view) {
        if (!this.language.equals("es")) {
            this.settingsActivity.changeLanguage("es");
            this.reminderDialog.settings.setValue("LANGUAGE", "es");
        }
        this.reminderDialog.dialog.dismiss();
    }
}
