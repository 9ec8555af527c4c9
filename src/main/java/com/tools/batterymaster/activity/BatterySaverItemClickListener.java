/*
 * Opens a mode dialog for a tapped battery saver row, passing the SaveModeInfo at the same index
 * in the activity's static saveModes list.
 */
package com.tools.batterymaster.activity;

import android.view.View;
import android.widget.AdapterView;

import com.tools.batterymaster.BrightnessTimeoutDialog;
import com.tools.batterymaster.util.SaveModeInfo;

class BatterySaverItemClickListener implements AdapterView.OnItemClickListener
{
	final BatterySaverActivity activity;

	BatterySaverItemClickListener(final BatterySaverActivity batterySaverActivity)
	{
		activity = batterySaverActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id)
	{
		// Stored before the dialog is built, so anything reading runningIndex while the dialog is
		// open sees this row.
		activity.runningIndex = position;
		BrightnessTimeoutDialog dialog = new BrightnessTimeoutDialog(activity);
		// List positions must match saveModes indices, and the cast fails if that entry is not a
		// SaveModeInfo.
		dialog.showModeDialog(activity, (SaveModeInfo)BatterySaverActivity.saveModes.get(position));
	}
}
