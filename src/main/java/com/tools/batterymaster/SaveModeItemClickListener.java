/*
 * Row-tap handler for a list of save modes. The tapped position indexes the dialog's modeList, and
 * the entry is cast to SaveModeInfo. A fresh BrightnessTimeoutDialog then shows the apply-mode
 * step, passing along the current list dialog. The position must be within modeList's bounds, or
 * get throws.
 */
package com.tools.batterymaster;

import android.view.View;
import android.widget.AdapterView;

import com.tools.batterymaster.activity.SaveModeSettingActivity;
import com.tools.batterymaster.util.SaveModeInfo;

class SaveModeItemClickListener implements AdapterView.OnItemClickListener {
    private final SaveModeSettingActivity saveModeActivity;
    final BrightnessTimeoutDialog reminderDialog;

    SaveModeItemClickListener(BrightnessTimeoutDialog reminderDialog, SaveModeSettingActivity saveModeActivity) {
        this.reminderDialog = reminderDialog;
        this.saveModeActivity = saveModeActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        new BrightnessTimeoutDialog(this.reminderDialog.context).showApplyModeDialog(this.saveModeActivity, (SaveModeInfo) this.reminderDialog.modeList.get(position), this.reminderDialog.dialog);
    }
}
