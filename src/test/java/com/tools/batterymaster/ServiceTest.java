/*
 * Checks the background service under Robolectric. Each test writes its settings through
 * SettingsStore and then creates MyService. It then feeds the service broadcasts: battery changes,
 * notification update requests and screen off. Finally it reads back the posted notification, the
 * started activities, system settings and the store. Battery broadcasts carry a level, a
 * temperature in tenths of a degree Celsius and a plug state. Every broadcast goes through send,
 * which drains the main looper so the service has reacted before any assertion runs.
 */
package com.tools.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tools.batterymaster.activity.CleanRAMActivity;
import com.tools.batterymaster.activity.FastChargeActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.myservice.MyService;
import com.tools.batterymaster.widget.ReceiverWidgetTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    Application app;
    SettingsStore store;
    NotificationManager nm;

    /**
     * Runs before every test. It takes the Robolectric application, a SettingsStore over it, and
     * the notification manager whose shadow exposes posted notifications by id.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = new SettingsStore(app);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Builds a battery change broadcast with scale 100, so the level is a percent. Temperature is
     * in tenths of a degree, so 352 reads as 35.2°C, and a plugged value of 0 means on battery.
     */
    static Intent battery(int level, int temperature, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
    }

    /**
     * Receivers run on the main looper, so without the idle the service would not yet have reacted
     * when the test asserts.
     */
    void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A posted notification keeps only its RemoteViews, so they are inflated into a real view tree
     * to read the text of one TextView.
     */
    String text(Notification n, int id) {
        View view = n.contentView.apply(app, null);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Unwraps the intent saved in the content PendingIntent of the notification with this id; its
     * action tells which prompt was posted. With no such notification, getNotification gives null
     * and this throws, so the absent case is checked with assertNull instead.
     */
    String action(int id) {
        return shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent().getAction();
    }

    @Test
    public void startPostsLevelAndTemperatureAndUpdateModesRemoveAndRestore() {
        // Only onCreate is run; the broadcasts that follow are expected to reach the service
        // through what it sets up there.
        Robolectric.buildService(MyService.class).create();
        send(battery(55, 352, 0));
        Notification n = shadowOf(nm).getNotification(MyService.NOTIFICATION_ID);
        assertEquals("Battery 55%", text(n, R.id.notifi_level));
        assertEquals("35.2\u00B0C", text(n, R.id.notifi_temp));
        // type 1 buttons reach the receiver's actions
        n.contentView.apply(app, null).findViewById(R.id.notifi_clean_ram).performClick();
        // The click fires the button's pending intent; idling lets it be handled before the
        // started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CleanRAMActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Mode 2 takes the notification down and mode 1 puts it back. The restored text still says
        // 55% with no new battery broadcast, so the service keeps its last reading.
        send(new Intent("NOTIFICATION_UPDATE").putExtra("NOTIFICATION_UPDATE_MODE", 2));
        assertNull(shadowOf(nm).getNotification(MyService.NOTIFICATION_ID));
        send(new Intent("NOTIFICATION_UPDATE").putExtra("NOTIFICATION_UPDATE_MODE", 1));
        assertEquals("Battery 55%", text(shadowOf(nm).getNotification(MyService.NOTIFICATION_ID), R.id.notifi_level));
    }

    @Test
    public void fahrenheitAndTypeTwoFollowTheSettings() {
        // Values are stored as strings: TEMP_UNIT 2 selects Fahrenheit and NOTIFI_TYPE 2 the
        // layout that has a timeout row.
        store.setValue("TEMP_UNIT", "2");
        store.setValue("NOTIFI_TYPE", "2");
        Robolectric.buildService(MyService.class).create();
        send(battery(40, 352, 0));
        Notification n = shadowOf(nm).getNotification(MyService.NOTIFICATION_ID);
        // 35.2°C gives 32 + 1.8 × 35.2 = 95.36, shown rounded to one decimal as 95.4.
        assertEquals("95.4\u00B0F", text(n, R.id.notifi_temp));
        assertEquals("Timeout 30s", text(n, R.id.notifi_timeout));
    }

    @Test
    public void noNotificationWhileSwitchedOff() {
        store.setValue("SHOW_NOTIFI_TOOLBAR", "false");
        Robolectric.buildService(MyService.class).create();
        send(battery(55, 300, 0));
        assertNull(shadowOf(nm).getNotification(MyService.NOTIFICATION_ID));
    }

    @Test
    public void saveLevelWithAutoRunRunsTheStoredMode() {
        store.setValue("AUTO_RUN_BATTERY_SAVE", "true");
        store.setValue("SAVE_MODE_WILL_RUN", "2"); // Sleep: radios off, 15 s, 10%
        // Wi-Fi is switched on first, so finding it off afterwards proves the stored mode ran.
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Robolectric.buildService(MyService.class).create();
        // 15% is under the default save level of 20, so the stored mode runs.
        send(battery(15, 300, 0));
        assertFalse(wifi.isWifiEnabled());
        // The mode writes a 15000 ms screen-off timeout into system settings and sets
        // SAVE_IS_RUNNING. With auto-run on, no prompt is posted under id 109.
        assertEquals(15000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals("true", store.getValue("SAVE_IS_RUNNING"));
        assertNull(shadowOf(nm).getNotification(109));
    }

    @Test
    public void saveLevelPromptOnlyAtOrUnderTheLevel() {
        Robolectric.buildService(MyService.class).create();
        // 21% is one above the default level 20 and posts nothing. 20% equals it and posts
        // SAVE_BATTERY, so the test is less-or-equal.
        send(battery(21, 300, 0));
        assertNull(shadowOf(nm).getNotification(109));
        send(battery(20, 300, 0));
        assertEquals("SAVE_BATTERY", action(109));
    }

    @Test
    public void plugInWithAutoRunOpensFastCharge() {
        store.setValue("AUTO_RUN_FAST_CHARGE", "true");
        Robolectric.buildService(MyService.class).create();
        // The first broadcast on battery records the unplugged state, so the next, plugged one
        // counts as a plug-in.
        send(battery(50, 300, 0));
        send(battery(50, 300, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals(FastChargeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alreadyPluggedAtStartIsNoPlugIn() {
        Robolectric.buildService(MyService.class).create();
        // Plugged already on the first broadcast, so there is no plug-in prompt. Only the later
        // unplug and replug posts FAST_CHARGE; without auto-run this is a prompt rather than the
        // activity.
        send(battery(50, 300, BatteryManager.BATTERY_PLUGGED_USB));
        assertNull(shadowOf(nm).getNotification(109));
        send(battery(50, 300, 0));
        send(battery(50, 300, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("FAST_CHARGE", action(109));
    }

    @Test
    public void fullAndHighMemoryPrompts() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 100 of 1000 free leaves 90% in use, which raises the MEMORY_HIGHT prompt under id 107.
        info.totalMem = 1000;
        info.availMem = 100;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
        Robolectric.buildService(MyService.class).create();
        // A single broadcast at 100% on AC posts BATTERY_FULL under id 109 alongside the memory
        // prompt.
        send(battery(100, 300, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("BATTERY_FULL", action(109));
        assertEquals("MEMORY_HIGHT", action(107));
    }

    @Test
    public void screenOffKillsAppsNotIgnored() {
        store.setValue("SKILL_WHEN_TURN_OFF", "true");
        // com.ignored is on the ignore list, so screen off must leave it running.
        store.addIgnoredApp("com.ignored");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Arrays.asList(ReceiverWidgetTest.service("com.other"), ReceiverWidgetTest.service("com.ignored")));
        Robolectric.buildService(MyService.class).create();
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        // The shadow records the package most recently passed to killBackgroundProcesses, which
        // must be com.other.
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());
    }
}
