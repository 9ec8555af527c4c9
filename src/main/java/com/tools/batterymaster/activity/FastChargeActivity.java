package com.tools.batterymaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.myservice.MyService;
import com.tools.batterymaster.util.BatterySettings;

/**
 * Fast charge: applies the fast-charge settings as FastChargeSettingClickListener stores them,
 * closes the background apps not on the ignore list and lists what was done. Wi-Fi is turned off
 * unless SKIP_WIFI_ON is on; the Bluetooth and sync rows (MEMORY_REMINDER and
 * MEMORY_REMINDER_LEVEL, on unless "1") turn those off; AUTO_BRIGHTESS_ON sets automatic
 * brightness.
 */
public class FastChargeActivity extends Activity {
	TextView resultText;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fast_charge);
		// The theme colour is 0 until the main screen has applied it; the layout's colour stays then
		if (ActivityQC.primaryColor != 0)
			findViewById(R.id.frameview).setBackgroundColor(ActivityQC.primaryColor);
		findViewById(R.id.icon_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_done).setOnClickListener(clickListener);
		resultText = (TextView) findViewById(R.id.tv_fast_charge_result);
		resultText.setText(runFastCharge());
	}

	String runFastCharge() {
		SettingsStore store = new SettingsStore(getApplicationContext());
		BatterySettings settings = new BatterySettings(getApplicationContext());
		StringBuilder done = new StringBuilder();
		if (store.getValue("SKIP_WIFI_ON").equals("false")) {
			settings.setWifiEnabled(false);
			done.append(getString(R.string.service_fast_charge_wifi_off));
		} else done.append(getString(R.string.service_fast_charge_wifi_kept));
		if (!store.getValue("MEMORY_REMINDER").equals("1")) {
			settings.setBluetoothEnabled(false);
			done.append('\n').append(getString(R.string.service_fast_charge_bluetooth_off));
		}
		if (!store.getValue("MEMORY_REMINDER_LEVEL").equals("1")) {
			settings.setSyncEnabled(false);
			done.append('\n').append(getString(R.string.service_fast_charge_sync_off));
		}
		if (!store.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
			settings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			done.append('\n').append(getString(R.string.service_fast_charge_brightness_auto));
		}
		done.append('\n').append(getString(R.string.service_fast_charge_apps_closed, MyService.killBackgroundApps(this).size()));
		return done.toString();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
	}
}
