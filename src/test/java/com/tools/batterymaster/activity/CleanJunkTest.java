/*
 * Robolectric tests for the junk-cleaning screen and for AppComparator. The helpers install fake
 * packages into the shadow package manager, some with a cache size and an icon. They pump the main
 * looper until background work finishes, tap list rows with synthetic touches and read TextViews.
 * The scan test follows one run end to end: it scans, unticks a row and then cleans. The other two
 * tests check how sizes are formatted and how apps are sorted. DeviceCoolerTest and RamBoostTest
 * reuse app(), install(), waitFor(), tapRow() and text() through static imports.
 */
package com.tools.batterymaster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tools.batterymaster.AppComparator;
import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.data.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CleanJunkTest {
    /**
     * Returns the application Robolectric built for the current test, so state written through it
     * lasts only for that test.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Puts the label in nonLocalizedLabel, so loadLabel returns it directly without a string
     * resource. FLAG_INSTALLED marks the package as installed.
     */
    static PackageInfo packageInfo(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        return info;
    }

    static void install(String pkg, String label) {
        shadowOf(app().getPackageManager()).installPackage(packageInfo(pkg, label));
    }

    /**
     * Registers the package together with a PackageStats, so the shadow package manager reports
     * cacheBytes as its cache size. The label is the package name itself, and the ColorDrawable
     * gives getApplicationIcon something to return.
     */
    private static void installWithCache(String pkg, long cacheBytes) {
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cacheBytes;
        shadowOf(app().getPackageManager()).addPackage(packageInfo(pkg, pkg), stats);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable());
    }

    /** Runs the main looper (advancing the clock) while background tasks work, until done. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // Each of up to 1000 rounds advances the main looper's clock by 20 ms, running any tasks
        // that fall due. It then sleeps 5 ms of real time so background threads can progress. At
        // worst this is about 5 s real and 20 s simulated before the assertion below fails.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        assertTrue(done.call());
    }

    /**
     * The row must already be laid out, since findViewByPosition returns null otherwise. The DOWN
     * and UP events hit the row's centre 50 ms apart, and the final idle runs the click that the
     * touch posts.
     */
    static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scanListsCachesLargestFirstUntickIgnoresAndCleanDeletesExternalCache() throws Exception {
        installWithCache("com.example.small", 512 * 1024);
        installWithCache("com.example.big", 3 * 1024 * 1024);
        installWithCache("com.example.mid", 1024 * 1024);
        // The directory below is created under the Robolectric external storage root, in the mid
        // package's Android/data folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.mid/cache/img");
        // Asserting the create makes the later not-exists check prove a deletion rather than a
        // missing fixture.
        assertTrue(cache.mkdirs());

        final CleanActivity activity = Robolectric.buildActivity(CleanActivity.class,
                new Intent(app(), CleanActivity.class).putExtra("KILL", false)).setup().get();
        // Three laid-out rows means one row per package installed above.
        waitFor(() -> activity.recyclerView.getAdapter() != null && activity.recyclerView.getChildCount() == 3);
        ArrayList<String> order = new ArrayList<String>();
        for (AppInfo info : activity.cleanedApps) order.add(info.getPackageName());
        // Largest cache first: big at 3 MB, then mid at 1 MB, then small at 512 KB.
        assertEquals(Arrays.asList("com.example.big", "com.example.mid", "com.example.small"), order);
        // 3072 + 1024 + 512 = 4608 KB, which is below the 5120 KB point where the unit becomes MB.
        assertEquals("4608", text(activity, R.id.tv_ram_scan_finish));
        assertEquals("KB", text(activity, R.id.tv_ram_unit));

        // Row 1 is mid, at 1024 KB, so the total drops to 4608 − 1024 = 3584.
        tapRow(activity.recyclerView, 1);
        assertFalse(activity.cleanedApps.get(1).isChecked());
        assertEquals("3584", text(activity, R.id.tv_ram_scan_finish));
        // The unticked package is written to the settings store's app list, and it is the only
        // entry there.
        assertEquals(Collections.singletonList("com.example.mid"), new SettingsStore(app()).getAppList());

        activity.findViewById(R.id.btn_boost).performClick();
        waitFor(() -> activity.doneButton.getVisibility() == View.VISIBLE);
        // 3584 KB is reported as 3MB.
        assertEquals("Cleaned 3MB", text(activity, R.id.tv_boost_complete_info));
        // The cache folder under com.example.mid must be gone, while its package folder one level
        // up stays.
        assertFalse(cache.getParentFile().exists());
        assertTrue(cache.getParentFile().getParentFile().exists());
    }

    @Test
    public void cleanedTextSwitchesUnitAtFiveMegabytesAndOneGigabyte() {
        CleanActivity activity = Robolectric.buildActivity(CleanActivity.class,
                new Intent(app(), CleanActivity.class).putExtra("KILL", false)).setup().get();
        // junkKb is set directly and updateCleanedText is called directly, skipping the scan.
        activity.junkKb = 5119;
        activity.updateCleanedText();
        assertEquals("5119 KB", text(activity, R.id.tv_ram_scan_finish) + " " + text(activity, R.id.tv_ram_unit));
        activity.junkKb = 5120;
        activity.updateCleanedText();
        // 5120 KB is 5 × 1024, the first value shown in MB, as a whole number.
        assertEquals("5 MB", text(activity, R.id.tv_ram_scan_finish) + " " + text(activity, R.id.tv_ram_unit));
        // 1572864 KB is 1.5 × 1048576 KB, shown in GB with two decimals.
        activity.junkKb = 3 * 1024 * 1024 / 2;
        activity.updateCleanedText();
        assertEquals("1.50 GB", text(activity, R.id.tv_ram_scan_finish) + " " + text(activity, R.id.tv_ram_unit));
    }

    @Test
    public void appComparatorPutsMostMemoryFirstThenLargestCache() {
        // Two entries get only a memory value and two get only a cache size.
        AppInfo small = new AppInfo(), big = new AppInfo(), cacheSmall = new AppInfo(), cacheBig = new AppInfo();
        small.setMemory(100);
        big.setMemory(900);
        cacheSmall.setSize(10);
        cacheBig.setSize(4000);
        ArrayList<AppInfo> list = new ArrayList<AppInfo>(Arrays.asList(cacheSmall, small, cacheBig, big));
        Collections.sort(list, new AppComparator());
        // Entries with memory come first, largest first (900 before 100), then cache-only entries
        // by size (4000 before 10). The input order was mixed to show this.
        assertEquals(Arrays.asList(big, small, cacheBig, cacheSmall), list);
    }
}
