package com.tools.batterymaster.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.a.a.aa;
import com.a.a.n;
import com.a.a.x;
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
		// Editable is held as a string. Only the exact value "false" blocks editing; any other
		// value opens the options dialog.
		if(((SaveModeInfo)BatterySaverActivity.saveModes.get(position)).getEditable().equals("false"))
		{
			aa.a(n.a((Context)activity).
			a(R.string.it_is_fixed_mode).
			b(R.string.close).
			c(Color.parseColor("#FF8A80")).
			a(x.LENGTH_SHORT));
		}
		else
		{
			BrightnessTimeoutDialog brightnessTimeoutDialog = new BrightnessTimeoutDialog(activity);
			brightnessTimeoutDialog.showOptionsDialog(activity, position);
		}

		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
