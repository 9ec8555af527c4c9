/*
 * Checks the battery info screen and the home screen against a sticky battery broadcast. It also
 * checks them against the CPU and memory figures of the machine running the tests. A screen
 * created after battery() reads the broadcast at once, and one already open gets it when the main
 * looper is idled. The info screen animates its wheels and fills CPU rows over time, so tests wait
 * through settle or poll for the per-core clocks. Expected CPU values come from the same
 * FactoryFileReader calls, because they differ per machine.
 */
package com.tools.batterymaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.QuickChargerFragment;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.FactoryFileReader;
import com.tools.batterymaster.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The battery doctor home and the battery info screen. */
@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Temperature is fixed at 352 tenths of a degree and voltage at 4187 mV. The broadcast is
     * sticky, so a screen that registers later still gets the last one.
     */
    private void battery(int level, int plugged, int status) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_TEMPERATURE, 352);
        intent.putExtra(BatteryManager.EXTRA_VOLTAGE, 4187);
        intent.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        app.sendStickyBroadcast(intent);
    }

    /** Runs the main looper until the wheel animations and the CPU tasks are done. */
    private static void settle(BatteryInfoActivity activity) throws InterruptedException {
        // Gives up silently after 1000 rounds of 10 ms, so a stuck animation shows up as a wrong
        // value later rather than a hang. The sleep lets tasks that the looper does not drive make
        // progress.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!activity.cpuTempAnimating && !activity.cpuUsageAnimating && !activity.levelAnimating && !activity.tempAnimating) return;
            Thread.sleep(10);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private BatteryInfoActivity startInfo() throws InterruptedException {
        // setup runs create, start and resume, so the sticky broadcast is read during start-up.
        BatteryInfoActivity activity = Robolectric.buildActivity(BatteryInfoActivity.class).setup().get();
        settle(activity);
        return activity;
    }

    @Test
    public void infoScreenShowsTheBatteryBroadcastAndThisMachinesCpu() throws Exception {
        battery(40, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        BatteryInfoActivity activity = startInfo();
        assertEquals("40%", text(activity, R.id.tv_battery_info));
        assertEquals("35.2\u00B0C", text(activity, R.id.tv_tem));
        // 4187 mV is shown as 4.1, cut at one decimal rather than rounded.
        assertEquals("4.1" + app.getString(R.string.voltage_unit), text(activity, R.id.tv_voltage));
        assertEquals("Li-ion", text(activity, R.id.tv_battery_type));
        assertEquals(app.getString(R.string.charging_status_usb_charge), text(activity, R.id.tv_charging_status));
        assertEquals(app.getString(R.string.battery_status_charging), text(activity, R.id.tv_battery_status));
        assertEquals("3h3m", text(activity, R.id.tv_time_left));
        assertEquals(app.getString(R.string.charging_left), text(activity, R.id.tv_time_left_text));

        // CPU rows: what /proc and /sys give here.
        int cores = FactoryFileReader.getCoreCount();
        assertTrue(cores > 0);
        // Core count, clock range and model come from this machine's own files, so the expected
        // values are read the same way.
        assertEquals("" + cores, text(activity, R.id.tv_cores));
        assertEquals(FactoryFileReader.getClockRange(), text(activity, R.id.tv_clock_range));
        String[] model = FactoryFileReader.getModel().split(" ");
        // A model of N/A is shown alone; otherwise only its first two words are shown.
        assertEquals(model[0].equals("N/A") ? "N/A" : model[0] + " " + model[1], text(activity, R.id.tv_model));
        // CPU usage and temperature vary, so only their form is checked: a whole percent and a
        // Celsius reading.
        assertTrue(text(activity, R.id.tv_cpu_info).matches("\\d+%"));
        assertTrue(text(activity, R.id.tv_tem_cpu).endsWith("\u00B0C"));

        // The clock button opens one row pair per two cores and fills them; a second click hides them.
        activity.findViewById(R.id.ll_current_clock_btn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_current_clock_2).getVisibility());
        assertEquals(cores > 2 ? View.VISIBLE : View.GONE, activity.findViewById(R.id.ll_current_clock_4).getVisibility());
        // cpu0 is filled in later, so this waits up to 500 rounds of 10 ms.
        for (int i = 0; i < 500 && text(activity, R.id.tv_cpu0).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(FactoryFileReader.getCurrentClock(0), text(activity, R.id.tv_cpu0));
        // With fewer than 8 cores, the eighth slot shows N/A.
        assertEquals(cores < 8 ? "N/A" : FactoryFileReader.getCurrentClock(7), text(activity, R.id.tv_cpu7));
        activity.findViewById(R.id.ll_current_clock_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_current_clock_2).getVisibility());
        activity.finish();
    }

    @Test
    public void buttonsOpenTheirScreensAndSettingsSwitchTheUnit() throws Exception {
        battery(40, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        BatteryInfoActivity activity = startInfo();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_save_battery).performClick();
        assertEquals(BatterySaverActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_cool_down).performClick();
        Intent cooler = shadow.getNextStartedActivity();
        assertEquals(CoolDownCPUActivity.class.getName(), cooler.getComponent().getClassName());
        // Opened from inside the app, the cooler must not end the process when it closes.
        assertFalse(cooler.getBooleanExtra("KILL", true));
        activity.findViewById(R.id.icon_setting).performClick();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        // Settings is opened for a result with request code 2.
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(2, settings.requestCode);

        // Fahrenheit chosen in settings: 32 + 1.8 * 35.2 = 95.36.
        new SettingsStore(app).setValue("TEMP_UNIT", "2");
        // Delivering the result makes the screen read the unit again.
        shadow.receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        assertEquals("95.4\u00B0F", text(activity, R.id.tv_tem));

        // Back sets RESULT_OK and finishes the screen.
        activity.findViewById(R.id.icon_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    }

    @Test
    public void laterBroadcastOnBatteryShowsTimeLeftAtTwelveMinutesAPercent() throws Exception {
        battery(40, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        BatteryInfoActivity activity = startInfo();
        // A newer sticky broadcast, now on battery, reaches the open screen once the looper is
        // idled.
        battery(25, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("25%", text(activity, R.id.tv_battery_info));
        // On battery, time left is 12 minutes per percent: 25 × 12 = 300 minutes, shown as 5h0m.
        assertEquals("5h0m", text(activity, R.id.tv_time_left));
        assertEquals(app.getString(R.string.time_left), text(activity, R.id.tv_time_left_text));
        assertEquals(app.getString(R.string.batrery_status_discharging), text(activity, R.id.tv_battery_status));
        // Below 30% the level turns orange.
        assertEquals(app.getResources().getColor(R.color.color_deep_orange),
                ((TextView) activity.findViewById(R.id.tv_battery_info)).getCurrentTextColor());

        // A full battery on AC shows the full label in place of a time.
        battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.battery_full), text(activity, R.id.tv_time_left));
        activity.finish();
    }

    @Test
    public void homeShowsTheLevelAndOpensItsThreeScreens() {
        battery(40, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        // The home screen's first fragment shows the level and plug state from the sticky
        // broadcast.
        ActivityQC activity = Robolectric.buildActivity(ActivityQC.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home instanceof QuickChargerFragment);
        View view = home.getView();
        assertEquals("40%", ((TextView) view.findViewById(R.id.qc_level)).getText().toString());
        assertEquals(app.getString(R.string.charging_status_usb_charge), ((TextView) view.findViewById(R.id.qc_state)).getText().toString());

        ShadowActivity shadow = shadowOf(activity);
        int[] buttons = {R.id.qc_btn_battery_info, R.id.qc_btn_ram_boost, R.id.qc_btn_fast_charge};
        Class<?>[] screens = {BatteryInfoActivity.class, CleanRAMActivity.class, FastChargeActivity.class};
        // Each button starts its screen for a result, with request codes 10, 11 and 12 in button
        // order.
        int[] codes = {10, 11, 12};
        for (int i = 0; i < 3; i++) {
            view.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(codes[i], started.requestCode);
        }
        view.findViewById(R.id.qc_btn_ram_boost).performClick();
        // The RAM boost opened from home also gets KILL set to false.
        assertFalse(shadow.getNextStartedActivityForResult().intent.getBooleanExtra("KILL", true));

        // Back from the RAM boost (RESULT_MODE 11) the figures are read again.
        battery(55, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // RESULT_MODE 11, which matches the RAM boost's request code, makes the fragment read the
        // battery again. It then shows 55% on battery.
        shadow.receiveResult(new Intent(activity, CleanRAMActivity.class), Activity.RESULT_OK, new Intent().putExtra("RESULT_MODE", 11));
        assertEquals("55%", ((TextView) view.findViewById(R.id.qc_level)).getText().toString());
        assertEquals(app.getString(R.string.batrery_status_discharging), ((TextView) view.findViewById(R.id.qc_state)).getText().toString());
    }

    @Test
    public void factoryFileReaderFallsBackWhenFilesAreMissing() {
        // A missing file reads as an empty string, and a core that does not exist reads as N/A.
        assertEquals("", FileUtil.read("/no/such/file"));
        assertEquals("N/A", FactoryFileReader.getCurrentClock(4096));
        // Memory figures come from ActivityManager: 1 GB free of 4 GB is 75% in use.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // Sizes are in bytes, and 1048576 bytes is one MB.
        info.totalMem = 4096L * 1048576;
        info.availMem = 1024L * 1048576;
        shadowOf((ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE)).setMemoryInfo(info);
        assertEquals(75, FactoryFileReader.getMemoryUsagePercent(app));
        // Available memory is reported in MB, so 1024L × 1048576 bytes gives 1024.
        assertEquals(1024, FactoryFileReader.getAvailableMemoryMb(app));
        // CPU usage depends on the machine, so only its range of 0 to 100 is checked.
        float usage = FactoryFileReader.getCpuUsage();
        assertTrue(usage >= 0 && usage <= 100);
    }
}
