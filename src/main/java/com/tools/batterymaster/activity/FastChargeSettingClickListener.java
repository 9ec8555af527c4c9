/*
 * Handles taps on the fast charge settings screen: the back icon plus six rows. Each row flips one
 * string value in the activity's settingsStore and swaps its row image between setting_on and
 * setting_off to match the new value.
 */
package com.tools.batterymaster.activity;

import android.view.View;

import com.tools.batterymaster.R;

class FastChargeSettingClickListener implements View.OnClickListener
{
	final FastChargeSettingActivity activity;
	
	FastChargeSettingClickListener(FastChargeSettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.icon_back:
				activity.onBackPressed();
				break;
			case R.id.ll_wifi_on:
				// Only "false" counts as off. Any other stored value, including one never written
				// as "true", is treated as on and becomes "false".
				if (activity.settingsStore.getValue("SKIP_WIFI_ON").equals("false"))
				{
					activity.settingsStore.setValue("SKIP_WIFI_ON", "true");
					activity.wifiOnImage.setImageResource(R.drawable.setting_on);
				}
				else
				{
					activity.settingsStore.setValue("SKIP_WIFI_ON", "false");
					activity.wifiOnImage.setImageResource(R.drawable.setting_off);
				}
				break;
			case R.id.ll_brightness_on:
				// The key is written here exactly as spelled; a reader of this setting has to use
				// the same string.
				if (activity.settingsStore.getValue("AUTO_BRIGHTESS_ON").equals("false"))
				{
					activity.settingsStore.setValue("AUTO_BRIGHTESS_ON", "true");
					activity.brightnessOnImage.setImageResource(R.drawable.setting_on);
				}
				else
				{
					activity.settingsStore.setValue("AUTO_BRIGHTESS_ON", "false");
					activity.brightnessOnImage.setImageResource(R.drawable.setting_off);
				}
				break;
			case R.id.ll_bluetooth_on:
				// This row and the next use "1" and "0" in the reverse sense: a stored "1" becomes
				// "0" and shows setting_on, and any other value becomes "1" and shows setting_off.
				if (activity.settingsStore.getValue("MEMORY_REMINDER").equals("1"))
				{
					activity.settingsStore.setValue("MEMORY_REMINDER", "0");
					activity.bluetoothOnImage.setImageResource(R.drawable.setting_on);
				}
				else
				{
					activity.settingsStore.setValue("MEMORY_REMINDER", "1");
					activity.bluetoothOnImage.setImageResource(R.drawable.setting_off);
				}
				break;
			case R.id.ll_sync_on:
				// The same "1"/"0" rule as the row above applies, under its own key.
				if (activity.settingsStore.getValue("MEMORY_REMINDER_LEVEL").equals("1"))
				{
					activity.settingsStore.setValue("MEMORY_REMINDER_LEVEL", "0");
					activity.syncOnImage.setImageResource(R.drawable.setting_on);
				}
				else
				{
					activity.settingsStore.setValue("MEMORY_REMINDER_LEVEL", "1");
					activity.syncOnImage.setImageResource(R.drawable.setting_off);
				}
				break;
			// The two remaining rows follow the "true"/"false" rule of the first row.
			case R.id.ll_auto_start_on:
				if (activity.settingsStore.getValue("AUTO_RUN_FAST_CHARGE").equals("false"))
				{
					activity.settingsStore.setValue("AUTO_RUN_FAST_CHARGE", "true");
					activity.autoStartImage.setImageResource(R.drawable.setting_on);
				}
				else
				{
					activity.settingsStore.setValue("AUTO_RUN_FAST_CHARGE", "false");
					activity.autoStartImage.setImageResource(R.drawable.setting_off);
				}
				break;
			case R.id.ll_auto_open_on:
				if (activity.settingsStore.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false"))
				{
					activity.settingsStore.setValue("AUTO_OPEN_BATTERY_DOCTTOR", "true");
					activity.autoOpenImage.setImageResource(R.drawable.setting_on);
				}
				else
				{
					activity.settingsStore.setValue("AUTO_OPEN_BATTERY_DOCTTOR", "false");
					activity.autoOpenImage.setImageResource(R.drawable.setting_off);
				}
				break;
		}
	}
}
