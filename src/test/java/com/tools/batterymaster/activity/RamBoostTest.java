/*
 * Robolectric tests for the RAM boost screen. MemoryShadow makes each process's memory follow from
 * its pid, so the list order and totals are known in advance. service() installs a labelled
 * package and builds its RunningServiceInfo, and setServices() hands these to the shadow
 * ActivityManager. The test checks the scan order, ticking through the ignore list, the shown
 * total and which packages the boost kills. DeviceCoolerTest reuses both helpers.
 */
package com.tools.batterymaster.activity;

import static com.tools.batterymaster.activity.CleanJunkTest.app;
import static com.tools.batterymaster.activity.CleanJunkTest.install;
import static com.tools.batterymaster.activity.CleanJunkTest.tapRow;
import static com.tools.batterymaster.activity.CleanJunkTest.text;
import static com.tools.batterymaster.activity.CleanJunkTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.view.View;

import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.data.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The shadow is registered for every test in this class, and it replaces only getProcessMemoryInfo
 * of the standard ActivityManager shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RamBoostTest.MemoryShadow.class)
public class RamBoostTest {
    /** The framework shadow reports no process memory: here each pid uses pid × 1024 kB. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                result[i] = new Debug.MemoryInfo();
                // Total PSS sums the dalvik, native and other parts, so it comes out as pid × 1024
                // kB. Pid 300, for example, gives 307200 kB.
                result[i].otherPss = pids[i] * 1024;
            }
            return result;
        }
    }

    /**
     * pkg must be longer than 12 characters, since substring(12) strips "com.example." to give the
     * label ("com.example.big" becomes "big"). The pid chosen here sets the memory that
     * MemoryShadow reports.
     */
    static RunningServiceInfo service(String pkg, int pid) {
        install(pkg, pkg.substring(12));
        RunningServiceInfo info = new RunningServiceInfo();
        info.service = new ComponentName(pkg, pkg + ".Work");
        info.process = pkg + ":remote";
        info.pid = pid;
        return info;
    }

    /**
     * Replaces the shadow's list of running services. The ActivityManager is returned so tests can
     * read getBackgroundPackage.
     */
    static ActivityManager setServices(RunningServiceInfo... services) {
        ActivityManager am = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(Arrays.asList(services));
        return am;
    }

    @Test
    public void listsRunningAppsByMemoryIgnoredUntickedAndBoostKillsOnlyTicked() throws Exception {
        // The pids fix the memory at 300, 100 and 200 MB respectively.
        ActivityManager am = setServices(service("com.example.ignored", 300), service("com.example.small", 100),
                service("com.example.big", 200));
        // The ignore list must be filled before the activity is built for the scan to see it.
        new SettingsStore(app()).addIgnoredApp("com.example.ignored");

        final CleanRAMActivity activity = Robolectric.buildActivity(CleanRAMActivity.class,
                new Intent(app(), CleanRAMActivity.class).putExtra("KILL", false)).setup().get();
        waitFor(() -> activity.appList.getChildCount() == 3);
        ArrayList<String> order = new ArrayList<String>();
        for (Object info : activity.sortedApps) order.add(((AppInfo) info).getPackageName() + "=" + ((AppInfo) info).getMemory());
        // Memory is in kB (pid × 1024) and sorted descending, with the ignored app still listed
        // first.
        assertEquals(Arrays.asList("com.example.ignored=307200", "com.example.big=204800", "com.example.small=102400"), order);
        assertFalse(((AppInfo) activity.sortedApps.get(0)).isSelected());
        // Only the ticked apps count: 204800 + 102400 kB = 307200 kB, which is 300 MB.
        assertEquals("300 MB", text(activity, R.id.tv_ram_scan_finish) + " " + text(activity, R.id.tv_ram_unit));

        // Untick "big": it joins the ignore list and leaves the total; a second tap takes it back.
        tapRow(activity.appList, 1);
        // Row 1 is big, so unticking it adds it to the ignore list and leaves 102400 kB, or 100
        // MB.
        assertTrue(new SettingsStore(app()).getAppList().contains("com.example.big"));
        assertEquals("100 MB", text(activity, R.id.tv_ram_scan_finish) + " " + text(activity, R.id.tv_ram_unit));
        // Tapping the same row again ticks it back and removes it from the ignore list.
        tapRow(activity.appList, 1);
        assertFalse(new SettingsStore(app()).getAppList().contains("com.example.big"));

        // Scan order is big, small, ignored: a kill of the unticked (last) row would be recorded.
        assertEquals("com.example.ignored", activity.runningApps.get(2).getPackageName());
        activity.findViewById(R.id.btn_boost).performClick();
        // getBackgroundPackage holds only the last package killed.
        assertEquals("com.example.small", shadowOf(am).getBackgroundPackage());
        waitFor(() -> activity.doneButton.getVisibility() == View.VISIBLE);
        // The boosted amount is the ticked big plus small: 200 + 100 MB.
        assertEquals("Boosted 300MB", text(activity, R.id.tv_boost_complete_info));
    }
}
