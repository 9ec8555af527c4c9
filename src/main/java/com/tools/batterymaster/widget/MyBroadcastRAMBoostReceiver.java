/*
 * Handles widget and notification broadcasts by their action string. COM_BOOTS_RAM starts a boost
 * and COM_UPDATE_WIDGET refreshes the RAM widget. LOCK locks the screen, or asks for device admin
 * rights first. TIME_OUT cycles the screen timeout, FLASH_LIGHT toggles the camera torch, and the
 * remaining actions open activities, some after cancelling a notification. Before dispatching,
 * each onReceive stores the context and reloads the whitelist, because killBackgroundApps and the
 * memory reads use those fields. Static fields carry the boost state across instances and into
 * BoostProgressTask.
 */
package com.tools.batterymaster.widget;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;
import com.tools.batterymaster.activity.BatterySaverActivity;
import com.tools.batterymaster.activity.CleanActivity;
import com.tools.batterymaster.activity.CleanRAMActivity;
import com.tools.batterymaster.activity.CoolDownCPUActivity;
import com.tools.batterymaster.activity.DeviceAdminActivity;
import com.tools.batterymaster.activity.FastChargeActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.BatterySettings;
import com.tools.batterymaster.util.FactoryFileReader;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class MyBroadcastRAMBoostReceiver extends BroadcastReceiver {
	/**
	 * Percent the RAM widget shows, from 0 to 100; it starts at 64 until the first refresh, and
	 * BoostProgressTask steps it one unit per frame.
	 */
	static int progress = 64;
	/**
	 * Available MB recorded just before apps are killed, used by BoostProgressTask to compute the
	 * gain.
	 */
	static int memoryBefore;
	static int boostTarget = 0;
	/**
	 * Set in BoostProgressTask.onPreExecute and cleared in showResult; while it is true, both
	 * widget updates and startBoost do nothing.
	 */
	static boolean boosting = false;
	/**
	 * Assigned at the start of every onReceive and read by killBackgroundApps, the memory reads
	 * and BoostProgressTask.
	 */
	Context context;
	/**
	 * Built lazily by whichever update method first runs on this instance, using that method's
	 * layout.
	 */
	RemoteViews views;
	/**
	 * Names exempt from killing, compared case-sensitively and replaced from SettingsStore on
	 * every broadcast.
	 */
	public ArrayList whitelist = new ArrayList();
	private SettingsStore store;
	/**
	 * Static, so the opened camera outlives this receiver instance and a later FLASH_LIGHT can
	 * turn it off and release it.
	 */
	private static Camera camera;
	private Camera.Parameters cameraParameters;
	private BatterySettings timeoutSettings;
	private DevicePolicyManager mDPM;
	private ComponentName mAdminComponent;

	/**
	 * Update widget
	 * 
	 * @param context
	 */
	private void updateRamWidget(final Context context) {
		// Skipped during a boost so a refresh does not overwrite the animation frames.
		if (!boosting) {
			int percent;
			if (views == null)
				views = new RemoteViews(context.getPackageName(),
						R.layout.widget_ram_boots);
			// Reads through the field, which onReceive has already set to the same context as the
			// parameter.
			percent = FactoryFileReader.getMemoryUsagePercent(this.context);
			// Keeps progress in step with the display so the next boost animates down from the
			// shown value.
			progress = percent;
			views.setProgressBar(R.id.progressBar1, 100, percent, false);
			views.setProgressBar(R.id.progressBar2, 100, percent, false);
			views.setTextViewText(R.id.tv, percent + "%");
			// The click intent is attached again on every update because updateAppWidget replaces
			// the whole view set.
			views.setOnClickPendingIntent(R.id.btnlayout_widget,
					WidgetRAMBoostProvider.buildBoostPendingIntent(context));
			WidgetRAMBoostProvider.updateWidget(context, views);
		}
	}

	/**
	 * onReceive cancels id 109 for the charging and battery actions and id 107 for MEMORY_HIGHT.
	 */
	public static void cancelNotification(Context ctx, int notifyId) {
		NotificationManager nMgr = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(notifyId);
	}

	private void updateLockWidget(final Context context) {
		if (!boosting) {
			if (views == null)
				views = new RemoteViews(context.getPackageName(),
						R.layout.widget_lock_screen);
			views.setOnClickPendingIntent(R.id.btnlayout_widget,
					WidgetLockScreenProvider.buildLockPendingIntent(context));
			WidgetLockScreenProvider.updateWidget(context, views);
		}
	}

	/**
	 * Order matters: memory is recorded before apps are killed, so the toast reflects their
	 * removal, and the task starts last.
	 */
	private void startBoost(final Context context) {
		if (!boosting) {
			if (views == null)
				views = new RemoteViews(context.getPackageName(),
						R.layout.widget_ram_boots);
			memoryBefore = FactoryFileReader.getAvailableMemoryMb(this.context);
			killBackgroundApps();
			views.setOnClickPendingIntent(R.id.btnlayout_widget,
					WidgetRAMBoostProvider.buildBoostPendingIntent(context));
			WidgetRAMBoostProvider.updateWidget(context.getApplicationContext(), views);
			// Started after the update above, so only the task's thread changes views from here on.
			new BoostProgressTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Running API levels above Lollipop, it groups running services by package and kills each
	 * package once, using the first service's process name up to any colon, so com.example:sync
	 * becomes com.example. On older levels it kills each running process by its full name. Both
	 * paths skip this app's package (case-insensitive) and whitelist entries. Any exception is
	 * swallowed.
	 */
	public void killBackgroundApps() {
		try {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				List<ActivityManager.RunningServiceInfo> procInfos;
				// Grouping by package means a package with several services is killed only once.
				final Hashtable<String, List<ActivityManager.RunningServiceInfo>> packages = new Hashtable<String, List<ActivityManager.RunningServiceInfo>>();
				final ActivityManager activityManager = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				procInfos = activityManager
						.getRunningServices(Integer.MAX_VALUE);
				for (final ActivityManager.RunningServiceInfo appProcess : procInfos) {
					final String packageName = appProcess.service
							.getPackageName();
					if (packages.get(packageName) == null) {
						final List<ActivityManager.RunningServiceInfo> procs = new ArrayList<ActivityManager.RunningServiceInfo>();
						procs.add(appProcess);
						packages.put(packageName, procs);
					} else {
						packages.get(packageName).add(appProcess);
					}
				}
				final Iterator<String> iter = packages.keySet().iterator();
				while (iter.hasNext()) {
					final String pkgName = iter.next();

					final List<ActivityManager.RunningServiceInfo> procs = packages
							.get(pkgName);
					boolean inWhitelist = false;
					// Only the first service in the group decides the name that is checked and
					// killed.
					if (!procs.get(0).process.split(":")[0]
							.equalsIgnoreCase(context
									.getString(R.string.app_package))) {
						for (int i = 0; i < whitelist.size(); i++) {
							if (procs.get(0).process.split(":")[0]
									.equals(whitelist.get(i))) {
								inWhitelist = true;
								break;
							}

						}

						if (!inWhitelist) {
							activityManager.killBackgroundProcesses(procs
									.get(0).process.split(":")[0]);
						}
					}
				}
				packages.clear();
			} else {
				ActivityManager am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				List<ActivityManager.RunningAppProcessInfo> appPackageInfos = am
						.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo appProcessInfo : appPackageInfos) {
					// The full process name is used here, so a name with a colon suffix must match
					// a whitelist entry exactly.
					if (!appProcessInfo.processName
							.equalsIgnoreCase(context
									.getString(R.string.app_package))) {
						boolean inWhiteList = false;
						for (int i = 0; i < whitelist.size(); i++) {
							if (appProcessInfo.processName.equals(whitelist
									.get(i))) {
								inWhiteList = true;
								break;
							}
						}
						if (!inWhiteList) {
							am.killBackgroundProcesses(appProcessInfo.processName);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Widget receive event
	 */
	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Must happen before dispatch, because the boost path reads this field, not the parameter.
		context = ctx;
		store = new SettingsStore(context);
		whitelist = store.getAppList();

		if (intent.getAction().equals("COM_BOOTS_RAM")) {
			startBoost(context);
		} else if (intent.getAction().equals("COM_UPDATE_WIDGET")) {
			updateRamWidget(context);
		} else {
			if (intent.getAction().equals("CLEAN_RAM")) {
				Intent in = new Intent(ctx, CleanRAMActivity.class);
				// The new-task flag is needed because a receiver context is not an activity.
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(in);
			} else if (intent.getAction().equals("FAST_CHARGE")) {
				cancelNotification(ctx, 109);
				Intent in = new Intent(ctx, FastChargeActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(in);
			} else if (intent.getAction().equals("SAVE_BATTERY")) {
				cancelNotification(ctx, 109);
				Intent in = new Intent(ctx, BatterySaverActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(in);
			} else if (intent.getAction().equals("BATTERY_FULL")) {
				cancelNotification(ctx, 109);
				Intent in = new Intent(ctx, ActivityQC.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(in);
			} else if (intent.getAction().equals("MEMORY_HIGHT")) {
				cancelNotification(ctx, 107);
				Intent in = new Intent(ctx, CleanRAMActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(in);
			} else if (intent.getAction().equals("CLEAN_JUNK")) {
				Intent in = new Intent(ctx, CleanActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(in);
			} else if (intent.getAction().equals("COLL_DOWN")) {
				Intent in = new Intent(ctx, CoolDownCPUActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(in);
			} else if (intent.getAction().equals("LOCK")) {
				updateLockWidget(context);
				mDPM = (DevicePolicyManager) context
						.getSystemService(Context.DEVICE_POLICY_SERVICE);
				mAdminComponent = new ComponentName(context,
						MyAdminReceiver.class);
				// lockNow needs active admin rights, so without them the user is sent to
				// DeviceAdminActivity.
				if (mDPM.isAdminActive(mAdminComponent)) {
					mDPM.lockNow();
				} else {
					Intent in = new Intent(ctx, DeviceAdminActivity.class);
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(in);
				}
			} else if (intent.getAction().equals("TIME_OUT")) {
				// Cycle the screen timeout through the supported values
				this.timeoutSettings = new BatterySettings(ctx);
				// Values are in milliseconds, and each one moves to the next: 15000 becomes 30000
				// and 1800000 wraps to 15000. Any value not listed, such as 45000, resets to
				// 15000.
				switch (this.timeoutSettings.getScreenTimeout()) {
				case 15000:
					this.timeoutSettings.setScreenTimeout(30000);
					break;
				case 30000:
					this.timeoutSettings.setScreenTimeout(60000);
					break;
				case 60000:
					this.timeoutSettings.setScreenTimeout(120000);
					break;
				case 120000:
					this.timeoutSettings.setScreenTimeout(300000);
					break;
				case 300000:
					this.timeoutSettings.setScreenTimeout(600000);
					break;
				case 600000:
					this.timeoutSettings.setScreenTimeout(1800000);
					break;
				case 1800000:
					this.timeoutSettings.setScreenTimeout(15000);
					break;
				default:
					this.timeoutSettings.setScreenTimeout(15000);
					break;
				}
				// Asks the notification to redraw so it shows the new timeout.
				Intent in1 = new Intent();
				in1.setAction("NOTIFICATION_UPDATE");
				in1.putExtra("NOTIFICATION_UPDATE_MODE", 1);
				ctx.sendBroadcast(in1);
			} else if (intent.getAction().equals("FLASH_LIGHT")) {
				// If opening fails, camera stays null and the action does nothing.
				if (camera == null) {
					try {
						camera = Camera.open();
						cameraParameters = camera.getParameters();
					} catch (RuntimeException e) {
					}
				}
				if (camera != null) {
					cameraParameters = camera.getParameters();
					// Any mode other than torch turns it on and keeps the camera open; FLASH_MODE
					// 1 tells the notification the torch is on.
					if (!"torch".equals(cameraParameters.getFlashMode())) {
						cameraParameters.setFlashMode("torch");
						camera.setParameters(cameraParameters);
						camera.startPreview();
						Intent in = new Intent();
						in.setAction("NOTIFICATION_UPDATE");
						in.putExtra("NOTIFICATION_UPDATE_MODE", 1);
						in.putExtra("FLASH_MODE", 1);
						ctx.sendBroadcast(in);
					} else {
						// Turning off releases the camera and clears the static field, so the next
						// tap opens it again.
						cameraParameters.setFlashMode("off");
						camera.setParameters(cameraParameters);
						camera.stopPreview();
						camera.release();
						camera = null;
						cameraParameters = null;
						Intent in = new Intent();
						in.setAction("NOTIFICATION_UPDATE");
						in.putExtra("NOTIFICATION_UPDATE_MODE", 1);
						in.putExtra("FLASH_MODE", 0);
						ctx.sendBroadcast(in);
					}
				}
			}
		}
	}
}
