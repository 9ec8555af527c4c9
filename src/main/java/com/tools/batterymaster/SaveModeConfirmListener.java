/*
 * Confirms a chosen save mode. It stores the mode's id under SAVE_MODE_WILL_RUN, shows the mode's
 * name on the save-mode screen, then closes both the confirm dialog and the dialog it was passed.
 */
package com.tools.batterymaster;

import android.app.Dialog;
import android.view.View;

import com.tools.batterymaster.activity.SaveModeSettingActivity;
import com.tools.batterymaster.util.SaveModeInfo;

class SaveModeConfirmListener implements View.OnClickListener {
    private final Dialog confirmDialog;
    private final SaveModeInfo modeInfo;
    final BrightnessTimeoutDialog reminderDialog;
    private final SaveModeSettingActivity saveModeActivity;

    SaveModeConfirmListener(BrightnessTimeoutDialog reminderDialog, SaveModeInfo modeInfo, SaveModeSettingActivity saveModeActivity, Dialog confirmDialog) {
        this.reminderDialog = reminderDialog;
        this.modeInfo = modeInfo;
        this.saveModeActivity = saveModeActivity;
        this.confirmDialog = confirmDialog;
    }

    public void onClick(View view) {
        // Concatenating with "" stores the id as its decimal text; for example, id 2 is saved as
        // "2".
        this.reminderDialog.settings.setValue("SAVE_MODE_WILL_RUN", "" + this.modeInfo.getId());
        // Ids 1, 2 and 3 show localized names from string resources, while any other id shows the
        // name stored in the SaveModeInfo.
        if (this.modeInfo.getId() == 1) {
            this.saveModeActivity.setSavingModeText(this.reminderDialog.context.getString(R.string.mode_normal));
        } else if (this.modeInfo.getId() == 2) {
            this.saveModeActivity.setSavingModeText(this.reminderDialog.context.getString(R.string.mode_sleep));
        } else if (this.modeInfo.getId() == 3) {
            this.saveModeActivity.setSavingModeText(this.reminderDialog.context.getString(R.string.mode_extra));
        } else {
            this.saveModeActivity.setSavingModeText(this.modeInfo.getName());
        }
        // Two dialogs close here: the one owned by reminderDialog and the confirmDialog passed in
        // at construction.
        this.reminderDialog.dialog.dismiss();
        this.confirmDialog.dismiss();
    }
}
