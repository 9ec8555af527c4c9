package com.tools.batterymaster.myservice;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;
import com.tools.batterymaster.activity.BatterySaverActivity;
import com.tools.batterymaster.activity.FastChargeActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.BatterySettings;
import com.tools.batterymaster.util.FactoryFileReader;
import com.tools.batterymaster.util.SaveModeInfo;
import com.tools.batterymaster.widget.MyBroadcastRAMBoostReceiver;

import java.util.ArrayList;

/**
 * Keeps the status notification (battery level, temperature and the receiver's buttons) and runs
 * the automatic actions the settings ask for: at the save level, on plug-in, at full, at high
 * memory use and when the screen turns off. Every "true"/"false" setting counts as on unless it
 * is exactly "false", as on the settings screens.
 */
public class MyService extends Service {
	public static final int NOTIFICATION_ID = 101;
	/** Memory use in percent from which notification 107 is posted. */
	static final int MEMORY_HIGH = 80;
	static final String[] TIMEOUT_LABELS = {"15s", "30s", "1m", "2m", "5m", "10m", "30m"};
	static final int[] TIMEOUT_MILLIS = {15000, 30000, 60000, 120000, 300000, 600000, 1800000};

	SettingsStore store;
	NotificationManager notificationManager;
	/** -1 until the first battery broadcast, so the sticky one at start counts as no plug-in. */
	int level = -1, temperature, plugged = -1;
	int flashMode;
	boolean saveLevelReached, fullNotified, memoryNotified;

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				onBatteryChanged(intent);
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				if (!store.getValue("SKILL_WHEN_TURN_OFF").equals("false"))
					killBackgroundApps(context);
			} else if ("NOTIFICATION_UPDATE".equals(action)) {
				// FLASH_MODE comes with the torch toggle: 1 on, 0 off
				if (intent.hasExtra("FLASH_MODE"))
					flashMode = intent.getIntExtra("FLASH_MODE", 0);
				if (intent.getIntExtra("NOTIFICATION_UPDATE_MODE", 1) == 2)
					notificationManager.cancel(NOTIFICATION_ID);
				else updateNotification();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		store = new SettingsStore(getApplicationContext());
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction("NOTIFICATION_UPDATE");
		registerReceiver(receiver, filter);
		updateNotification();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		notificationManager.cancel(NOTIFICATION_ID);
		super.onDestroy();
	}

	void onBatteryChanged(Intent intent) {
		int wasPlugged = plugged;
		level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
				/ intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
		plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		updateNotification();
		// Keeps the RAM widget's memory use current
		sendBroadcast(new Intent("COM_UPDATE_WIDGET").setClass(this, MyBroadcastRAMBoostReceiver.class));

		// Each prompt fires once when its condition starts and again only after it has ended.
		if (plugged == 0 && level <= Integer.parseInt(store.getValue("BATTERY_SAVE_LEVEL"))) {
			if (!saveLevelReached) {
				saveLevelReached = true;
				if (!store.getValue("AUTO_RUN_BATTERY_SAVE").equals("false"))
					runSaveMode();
				else notifyPrompt(109, "SAVE_BATTERY", R.string.service_prompt_save);
				if (!store.getValue("AUTO_OPEN_BATTERY_SAVE").equals("false"))
					openActivity(BatterySaverActivity.class);
			}
		} else saveLevelReached = false;

		if (wasPlugged == 0 && plugged != 0) {
			if (!store.getValue("AUTO_RUN_FAST_CHARGE").equals("false"))
				openActivity(FastChargeActivity.class);
			else if (!store.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false"))
				openActivity(ActivityQC.class);
			else notifyPrompt(109, "FAST_CHARGE", R.string.service_prompt_fast_charge);
		}

		if (plugged != 0 && level >= 100) {
			if (!fullNotified) notifyPrompt(109, "BATTERY_FULL", R.string.battery_full);
			fullNotified = true;
		} else fullNotified = false;

		if (FactoryFileReader.getMemoryUsagePercent(this) >= MEMORY_HIGH) {
			if (!memoryNotified) notifyPrompt(107, "MEMORY_HIGHT", R.string.service_prompt_memory);
			memoryNotified = true;
		} else memoryNotified = false;
	}

	void openActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	PendingIntent receiverIntent(String action) {
		Intent intent = new Intent(action);
		intent.setClass(this, MyBroadcastRAMBoostReceiver.class);
		return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/** A tap sends the action to the receiver, which cancels the prompt and opens its screen. */
	void notifyPrompt(int id, String action, int text) {
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_settings)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(getString(text))
				.setContentIntent(receiverIntent(action))
				.setAutoCancel(true)
				.build();
		notificationManager.notify(id, notification);
	}

	/**
	 * NOTIFI_TYPE "1" shows the cleaning buttons, any other value the lock, timeout and torch
	 * buttons. NOTIFI_ICON_TYPE "1" shows the battery gauge icon, any other value the app icon.
	 */
	void updateNotification() {
		if (store.getValue("SHOW_NOTIFI_TOOLBAR").equals("false"))
			return;
		RemoteViews views;
		if (store.getValue("NOTIFI_TYPE").equals("1")) {
			views = new RemoteViews(getPackageName(), R.layout.notification_type_1);
			views.setOnClickPendingIntent(R.id.notifi_clean_ram, receiverIntent("CLEAN_RAM"));
			views.setOnClickPendingIntent(R.id.notifi_clean_junk, receiverIntent("CLEAN_JUNK"));
			views.setOnClickPendingIntent(R.id.notifi_cool_down, receiverIntent("COLL_DOWN"));
		} else {
			views = new RemoteViews(getPackageName(), R.layout.notification_type_2);
			views.setOnClickPendingIntent(R.id.notifi_lock, receiverIntent("LOCK"));
			views.setOnClickPendingIntent(R.id.notifi_timeout, receiverIntent("TIME_OUT"));
			views.setOnClickPendingIntent(R.id.notifi_flash, receiverIntent("FLASH_LIGHT"));
			int timeout = new BatterySettings(this).getScreenTimeout();
			views.setTextViewText(R.id.notifi_timeout, getString(R.string.service_timeout) + " "
					+ (timeout < 60000 ? timeout / 1000 + "s" : timeout / 60000 + "m"));
			views.setTextViewText(R.id.notifi_flash, getString(R.string.service_flash) + " "
					+ getString(flashMode == 1 ? R.string.on : R.string.off));
		}
		if (level >= 0) {
			views.setTextViewText(R.id.notifi_level, getString(R.string.service_level, level));
			// The battery reports tenths of a degree Celsius
			if (Integer.parseInt(store.getValue("TEMP_UNIT")) == 1)
				views.setTextViewText(R.id.notifi_temp, String.format("%.1f\u00B0C", temperature / 10.0));
			else views.setTextViewText(R.id.notifi_temp, String.format("%.1f\u00B0F", 32 + 1.8 * temperature / 10.0));
		}
		Intent open = new Intent(this, ActivityQC.class);
		Notification.Builder builder = new Notification.Builder(this)
				.setContent(views)
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
		if (store.getValue("NOTIFI_ICON_TYPE").equals("1"))
			builder.setSmallIcon(R.drawable.notifi_icon_gauge, Math.max(level, 0) * 100);
		else builder.setSmallIcon(R.drawable.ic_settings);
		notificationManager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * Applies the stored save mode (SAVE_MODE_WILL_RUN) the way the saving modes screen runs one.
	 * Wi-Fi, Bluetooth, sync and mobile data are only switched off, by "0".
	 */
	void runSaveMode() {
		SaveModeInfo info = (SaveModeInfo) store.getSaveModeList(store.getValue("SAVE_MODE_WILL_RUN")).get(0);
		BatterySettings settings = new BatterySettings(getApplicationContext());
		if (info.getWifi().equals("0")) settings.setWifiEnabled(false);
		if (info.getBluetooth().equals("0")) settings.setBluetoothEnabled(false);
		if (info.getSync().equals("0")) settings.setSyncEnabled(false);
		if (info.getMobileData().equals("0")) settings.setMobileDataEnabled(false);
		if (info.getRingerMode().matches("[012]")) settings.setRingerMode(Integer.parseInt(info.getRingerMode()));
		if (info.getHapticFeedback().matches("[01]")) settings.setHapticFeedback(Integer.parseInt(info.getHapticFeedback()));
		for (int i = 0; i < TIMEOUT_LABELS.length; i++) {
			if (TIMEOUT_LABELS[i].equals(info.getScreenTimeout()))
				settings.setScreenTimeout(TIMEOUT_MILLIS[i]);
		}
		// "1000" selects the automatic mode, "NN%" a level
		if (info.getBrightness().equals("1000"))
			settings.setBrightnessMode(1);
		else if (info.getBrightness().endsWith("%"))
			settings.setBrightness(Integer.parseInt(info.getBrightness().replace("%", "")));
		store.setValue("SAVE_IS_RUNNING", "true");
	}

	/**
	 * Kills each running package once (a "pkg:remote" process counts as "pkg"), skipping this app
	 * and the ignored packages; returns the packages it asked to kill. Above API 21 the running
	 * services are listed, as in the RAM boost scan.
	 */
	public static ArrayList<String> killBackgroundApps(Context context) {
		ArrayList ignored = new SettingsStore(context.getApplicationContext()).getAppList();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList<String> running = new ArrayList<String>();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE))
				running.add(service.process.split(":")[0]);
		} else if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses())
				running.add(process.processName.split(":")[0]);
		}
		ArrayList<String> killed = new ArrayList<String>();
		for (String name : running) {
			if (!name.equals(context.getPackageName()) && !ignored.contains(name) && !killed.contains(name)) {
				am.killBackgroundProcesses(name);
				killed.add(name);
			}
		}
		return killed;
	}
}
