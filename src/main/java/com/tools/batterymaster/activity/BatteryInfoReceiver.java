/*
 * Receives battery status broadcasts and writes the level, temperature, voltage, technology and
 * plug type into fields of the BatteryInfoActivity it was built with, then updates that activity's
 * wheels and texts from them. Each broadcast copies the extras and derives the wheel angles from
 * them. The first broadcast starts two animation tasks from zero. Later broadcasts set the wheels
 * directly, but only when neither levelAnimating nor tempAnimating is set. Colors, time-left
 * estimates, status labels and capacity texts are set on every broadcast that passes the context
 * check.
 */
package com.tools.batterymaster.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.view.View;

import com.tools.batterymaster.R;
import com.tools.batterymaster.util.FileUtil;

class BatteryInfoReceiver extends BroadcastReceiver
{
	
	/**
	 * Every broadcast reads and writes this activity's fields and views directly.
	 */
	final BatteryInfoActivity activity;
	
	BatteryInfoReceiver(BatteryInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Returns before any field or view is touched when either context is null.
		if (context == null || activity.getApplicationContext() == null)
			return;
		// A missing extra reads as 0, and a missing status as -1. The level is used as a percent,
		// the temperature in tenths of a degree Celsius and the voltage in millivolts, as
		// BatteryManager reports them.
		activity.batteryPercent = intent.getIntExtra("level", 0);
		activity.pluggedType = intent.getIntExtra("plugged", 0);
		activity.batteryTempRaw = intent.getIntExtra("temperature", 0);
		activity.voltage = intent.getIntExtra("voltage", 0);
		activity.technology = intent.getExtras().getString("technology");
		boolean isFull = intent.getIntExtra("status", -1) == BatteryManager.BATTERY_STATUS_FULL;
		// Above 100, the value is shown as volts with one truncated decimal: 4123 gives 4 and
		// (4123 - 4000) / 100 = 1, so "4.1" plus the unit. A value of 100 or less is printed
		// unchanged.
		if (activity.voltage > 100)
			activity.voltageText.setText(activity.voltage / 1000 + "." + (activity.voltage - (activity.voltage / 1000) * 1000) / 100 + activity.getString(R.string.voltage_unit));
		else
			activity.voltageText.setText(activity.voltage + activity.getString(R.string.voltage_unit));
		activity.batteryTypeText.setText(activity.technology);
		// This uses integer math: 75% gives 270 degrees and 33% gives 118.
		activity.levelAngle = (activity.batteryPercent * 360) / 100;
		// temperature on the 360 degree wheel: full scale is 100 °C or 212 °F
		if (activity.useCelsius)
			activity.tempAngle = (activity.batteryTempRaw * 360) / 1000;
		else
			activity.tempAngle = (320.0 + activity.batteryTempRaw * 1.8D) * 360.0 / 2120.0;
		// Only a broadcast with firstBroadcast still set, and with no animation running, resets
		// both wheels to zero and starts both tasks on the thread pool so they run side by side.
		// The flag stays true until that happens.
		if (activity.firstBroadcast && !activity.levelAnimating && !activity.tempAnimating)
		{
			activity.firstBroadcast = false;
			activity.levelProgress = 0;
			activity.batteryWheel.resetCount();
			(new BatteryWheelAnimTask(activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			activity.tempProgress = 0;
			activity.tempWheel.resetCount();
			(new TempWheelAnimTask(activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		}
		else if (!activity.levelAnimating && !activity.tempAnimating)
		{
			// Later broadcasts set final values only while neither animation runs. A broadcast
			// that arrives during an animation still updates colors and labels below but leaves
			// the wheels and the percent text alone.
			activity.levelProgress = activity.levelAngle;
			// The percent is recovered from the angle: 270 / 360 * 100 rounds to 75.
			activity.batteryInfoText.setText(Math.round((activity.levelProgress / 360F) * 100F) + "%");
			activity.batteryWheel.setProgress(activity.levelProgress);
			// The cast truncates the double angle, so 161.3 becomes 161.
			activity.tempProgress = (int) activity.tempAngle;
			if (activity.useCelsius)
			{
				// A raw value of 352 shows as "35.2°C". In the other branch, 352 gives 32 + 63.36
				// = 95.36, shown as "95.4°F".
				activity.tempText.setText(String.format("%.1f\u00b0C", activity.batteryTempRaw / 10D));
			}
			else
			{
				double tempF = 32D + activity.batteryTempRaw * 1.8D / 10D;
				activity.tempText.setText(String.format("%.1f\u00b0F", tempF));
			}
			activity.tempWheel.setProgress(activity.tempProgress);
		}
		// Integer division compares whole degrees: raw 510 gives 51 and turns the temperature
		// views deep orange, while raw 509 gives 50 and stays blue.
		if (activity.batteryTempRaw / 10 > 50)
		{
			activity.tempWheel.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
			activity.tempWheel.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
			activity.tempText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
		}
		else
		{
			activity.tempWheel.setBarColor(activity.getResources().getColor(R.color.color_blue_1));
			activity.tempWheel.setRimColor(activity.getResources().getColor(R.color.color_blue_1_dim));
			activity.tempText.setTextColor(activity.getResources().getColor(R.color.color_blue_1));
		}
		// Below 30% the level wheel and its text turn deep orange.
		if (activity.batteryPercent < 30)
		{
			activity.batteryWheel.setBarColor(activity.getResources().getColor(R.color.color_deep_orange));
			activity.batteryWheel.setRimColor(activity.getResources().getColor(R.color.color_deep_orange_dim));
			activity.batteryInfoText.setTextColor(activity.getResources().getColor(R.color.color_deep_orange));
		}
		else
		{
			activity.batteryWheel.setBarColor(activity.getResources().getColor(R.color.color_idigo_1));
			activity.batteryWheel.setRimColor(activity.getResources().getColor(R.color.color_idigo_1_dim));
			activity.batteryInfoText.setTextColor(activity.getResources().getColor(R.color.color_tv_battery_normal));
		}
		// Plug types other than USB, AC and 0 match no case and leave the four texts as the
		// previous broadcast left them.
		switch (activity.pluggedType)
		{
			case BatteryManager.BATTERY_PLUGGED_USB: // 2 USB
			{
				// At 40% on USB, (101 - 40) * 3 = 183 minutes, shown as "3h3m".
				int timeLeft = (101 - activity.batteryPercent) * 3;
				activity.timeLeftText.setText(R.string.charging_left);
				activity.timeLeftValue.setText(timeLeft / 60 + "h" + timeLeft % 60 + "m");
				activity.chargingStatusText.setText(R.string.charging_status_usb_charge);
				activity.batteryStatusText.setText(R.string.battery_status_charging);
				break;
			}
			case BatteryManager.BATTERY_PLUGGED_AC: // 1 AC
			{
				// AC halves the USB figure: at 40%, 183 / 2 = 91 minutes, shown as "1h31m".
				int timeLeft = ((101 - activity.batteryPercent) * 3) / 2;
				activity.timeLeftText.setText(R.string.charging_left);
				activity.timeLeftValue.setText(timeLeft / 60 + "h" + timeLeft % 60 + "m");
				activity.chargingStatusText.setText(R.string.charging_status_ac_charge);
				activity.batteryStatusText.setText(R.string.battery_status_charging);
				break;
			}
			case 0: // battery
			{
				// On battery, 50% gives 600 minutes, shown as "10h0m".
				int timeLeft = activity.batteryPercent * 12;
				activity.timeLeftText.setText(R.string.time_left);
				activity.timeLeftValue.setText(timeLeft / 60 + "h" + timeLeft % 60 + "m");
				activity.chargingStatusText.setText(R.string.charging_status_uncharge);
				activity.batteryStatusText.setText(R.string.batrery_status_discharging);
				break;
			}
		}
		// This runs after the switch so that a full status replaces whatever the switch set.
		if (isFull)
		{
			activity.timeLeftText.setText(R.string.charging_left);
			activity.timeLeftValue.setText(R.string.battery_full);
			activity.chargingStatusText.setText(R.string.charging_status_uncharge);
			activity.batteryStatusText.setText(R.string.battery_full);
		}
		// Current capacity is the level's share of batteryCapacity: 3000 at 60% gives 1800.
		double currentCapacity = (activity.batteryCapacity / 100D) * activity.batteryPercent;
		// The int cast drops the fraction of the computed capacity.
		activity.currentPowerText.setText((int) currentCapacity + activity.getString(R.string.battery_capacity_unit));
		activity.maxPowerText.setText(activity.batteryCapacity + activity.getString(R.string.battery_capacity_unit));
		// The file is read again on every broadcast. When the text comes back empty, the whole
		// charge count frame is hidden.
		activity.chargeCountText.setText(FileUtil.read("/efs/FactoryApp/batt_cable_count"));
		if (activity.chargeCountText.getText().toString().length() == 0)
			activity.chargeCountFrame.setVisibility(View.GONE);
	}
}
