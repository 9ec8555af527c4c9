/*
 * Robolectric tests for the app's broadcast actions, its RAM widget receiver and the flashlight
 * control in its service notification. setUp fixes the device memory at 1000 MB total and 250 MB
 * available, so the RAM widget should read 75% used. send() broadcasts an action and then idles
 * the main looper so the receivers run. The tests read results from system settings, started
 * activities, the keyguard, the shadow ActivityManager, toasts and inflated RemoteViews.
 */
package com.tools.batterymaster.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tools.batterymaster.R;
import com.tools.batterymaster.activity.DeviceAdminActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.myservice.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ReceiverWidgetTest {
    /**
     * Both fields are reassigned in setUp before each test.
     */
    Application app;
    ActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Both values are in bytes: 1000 and 250 MiB.
        info.totalMem = 1000L << 20;
        info.availMem = 250L << 20;
        shadowOf(am).setMemoryInfo(info);
    }

    void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Broadcast receivers run on the main looper, so nothing is delivered until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void timeoutMovesToTheNextStep() {
        // The timeout starts at 30000 ms, and one TIME_OUT is expected to raise it to 60000 ms.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        send("TIME_OUT");
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
    }

    @Test
    public void lockWithoutAdminOpensAdminScreen() {
        // With no active device admin, LOCK must start DeviceAdminActivity instead of locking.
        send("LOCK");
        assertEquals(DeviceAdminActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockWithAdminLocks() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Once MyAdminReceiver is an active admin, LOCK must lock the keyguard and start no
        // activity.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, MyAdminReceiver.class));
        send("LOCK");
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    String widgetText(MyBroadcastRAMBoostReceiver receiver) {
        // views holds the RemoteViews the receiver built, and applying them inflates a view whose
        // text can be read.
        return ((TextView) receiver.views.apply(app, null).findViewById(R.id.tv)).getText().toString();
    }

    @Test
    public void ramWidgetShowsMemoryUseAndBoostKillsAppsNotIgnored() {
        MyBroadcastRAMBoostReceiver receiver = new MyBroadcastRAMBoostReceiver();
        receiver.onReceive(app, new Intent("COM_UPDATE_WIDGET"));
        // (1000 − 250) / 1000 = 75% in use.
        assertEquals("75%", widgetText(receiver));

        new SettingsStore(app).addIgnoredApp("com.ignored");
        // com.ignored is listed last, so a kill of it would be the one getBackgroundPackage
        // records.
        shadowOf(am).setServices(Arrays.asList(service("com.other"), service("com.ignored")));
        // AsyncTask background work now runs on the calling thread, so the idle below only has the
        // main-thread steps left.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A fresh receiver ensures the views checked below come from the boost broadcast alone.
        receiver = new MyBroadcastRAMBoostReceiver();
        receiver.onReceive(app, new Intent("COM_BOOTS_RAM"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());
        assertEquals(app.getString(R.string.phone_boosted), ShadowToast.getTextOfLatestToast());
        // The memory info is unchanged by the boost, so the widget still reads 75%.
        assertEquals("75%", widgetText(receiver));
    }

    @Test
    public void flashLightTogglesTheTorchShownInTheNotification() {
        // The setting is written before the service is created, and the flash state is read from
        // the notification that service posts.
        new SettingsStore(app).setValue("NOTIFI_TYPE", "2");
        Robolectric.buildService(MyService.class).create();
        send("FLASH_LIGHT");
        // The first FLASH_LIGHT turns the torch on and the second turns it off, and the
        // notification text must follow each time.
        assertEquals("Flash On", flashText());
        send("FLASH_LIGHT");
        assertEquals("Flash Off", flashText());
    }

    String flashText() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // contentView is inflated to read the text of the notification's flash row.
        View view = shadowOf(nm).getNotification(MyService.NOTIFICATION_ID).contentView.apply(app, null);
        return ((TextView) view.findViewById(R.id.notifi_flash)).getText().toString();
    }

    /**
     * Builds a service with no pid set, as only the package and process name matter in these
     * tests.
     */
    public static ActivityManager.RunningServiceInfo service(String pkg) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(pkg, pkg + ".Service");
        info.process = pkg;
        return info;
    }
}
