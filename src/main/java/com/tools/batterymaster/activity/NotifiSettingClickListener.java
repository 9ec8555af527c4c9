/*
 * Handles taps on the notification settings screen: a main switch toggles SHOW_NOTIFI_TOOLBAR, and
 * four buttons choose the icon type and the notification type. Each change writes to
 * settingsStore, calls updateSettingViews and sends a NOTIFICATION_UPDATE broadcast. The
 * broadcast's NOTIFICATION_UPDATE_MODE is 2 only when the toolbar is turned off, and 1 in every
 * other case.
 */
package com.tools.batterymaster.activity;

import android.content.Intent;
import android.view.View;

import com.tools.batterymaster.R;

class NotifiSettingClickListener implements View.OnClickListener
{
	final NotifiSettingActivity activity;

	NotifiSettingClickListener(NotifiSettingActivity activity)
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
			case R.id.btn_notifi_on_off:
				// Only "false" counts as off; any other stored value is taken as on, so this tap
				// turns the toolbar off.
				if (activity.settingsStore.getValue("SHOW_NOTIFI_TOOLBAR").equals("false"))
				{
					activity.settingsStore.setValue("SHOW_NOTIFI_TOOLBAR", "true");
					// The four type buttons accept taps only while the toolbar setting is on, so
					// their cases below cannot fire while it is off.
					activity.iconType1Button.setClickable(true);
					activity.iconType2Button.setClickable(true);
					activity.notifiType1Button.setClickable(true);
					activity.notifiType2Button.setClickable(true);
					Intent intent = new Intent();
					intent.setAction("NOTIFICATION_UPDATE");
					intent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
					activity.sendBroadcast(intent);
				}
				else
				{
					activity.settingsStore.setValue("SHOW_NOTIFI_TOOLBAR", "false");
					activity.iconType1Button.setClickable(false);
					activity.iconType2Button.setClickable(false);
					activity.notifiType1Button.setClickable(false);
					activity.notifiType2Button.setClickable(false);
					Intent intent = new Intent();
					intent.setAction("NOTIFICATION_UPDATE");
					intent.putExtra("NOTIFICATION_UPDATE_MODE", 2);
					activity.sendBroadcast(intent);
				}
				// In this case the views are refreshed after the broadcast; in the type cases
				// below, they are refreshed before it.
				activity.updateSettingViews();
				break;
			case R.id.btn_icon_notifi_type_1:
				// The icon type and the notification type are each stored as the string "1" or
				// "2".
				activity.settingsStore.setValue("NOTIFI_ICON_TYPE", "1");
				activity.updateSettingViews();
				Intent in1 = new Intent();
				in1.setAction("NOTIFICATION_UPDATE");
				in1.putExtra("NOTIFICATION_UPDATE_MODE", 1);
				activity.sendBroadcast(in1);
				break;
			case R.id.btn_icon_notifi_type_2:
				activity.settingsStore.setValue("NOTIFI_ICON_TYPE", "2");
				activity.updateSettingViews();
				Intent in2 = new Intent();
				in2.setAction("NOTIFICATION_UPDATE");
				in2.putExtra("NOTIFICATION_UPDATE_MODE", 1);
				activity.sendBroadcast(in2);
				break;
			case R.id.btn_notifi_type_1:
				activity.settingsStore.setValue("NOTIFI_TYPE", "1");
				activity.updateSettingViews();
				Intent in3 = new Intent();
				in3.setAction("NOTIFICATION_UPDATE");
				in3.putExtra("NOTIFICATION_UPDATE_MODE", 1);
				activity.sendBroadcast(in3);
				break;
			case R.id.btn_notifi_type_2:
				activity.settingsStore.setValue("NOTIFI_TYPE", "2");
				activity.updateSettingViews();
				Intent in4 = new Intent();
				in4.setAction("NOTIFICATION_UPDATE");
				in4.putExtra("NOTIFICATION_UPDATE_MODE", 1);
				activity.sendBroadcast(in4);
				break;
		}
	}
}
