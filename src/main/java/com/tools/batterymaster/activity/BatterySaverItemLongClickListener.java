/*
 * Handles long presses on battery saver rows. A mode whose getEditable() text is "false" only gets
 * a short snackbar with a close action. Any other mode opens the options dialog for that position.
 */
package com.tools.batterymaster.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.tools.batterymaster.BrightnessTimeoutDialog;
import com.tools.batterymaster.R;
import com.tools.batterymaster.util.SaveModeInfo;

class BatterySaverItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final BatterySaverActivity activity;

	BatterySaverItemLongClickListener(final BatterySaverActivity batterySaverActivity)
	{
		activity = batterySaverActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The match is exact, so only lowercase "false" blocks editing, and a value such as
		// "False" falls through to the options dialog. A null editable value would throw here.
		if(((SaveModeInfo)BatterySaverActivity.saveModes.get(position)).getEditable().equals("false"))
		{
			SnackbarManager.show(Snackbar.with(activity).
			text(R.string.it_is_fixed_mode).
			actionLabel(R.string.close).
			actionColor(Color.parseColor("#FF8A80")).
			duration(Snackbar.SnackbarDuration.LENGTH_SHORT));
		}
		else
		{
			BrightnessTimeoutDialog dialog = new BrightnessTimeoutDialog(activity);
			dialog.showOptionsDialog(activity, position);
		}

		// Returning true consumes the long press, so the list does not also deliver a normal click
		// for it.
		return true;
	}
}
