/*
 * Tests MonitorActivity. It lists apps that have running services, one row per package sorted by
 * label, each with a toggle. Tapping a row opens the system app-details screen for a result with
 * request code 4. On return the activity checks the running services again and unticks apps that
 * no longer run. setUp installs two user apps and four services. install is also used by
 * IgnoreListTest.
 */
package com.tools.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tools.batterymaster.activity.MonitorActivity;
import com.tools.batterymaster.adapter.AppInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ActivityManager am = (ActivityManager) app.getSystemService(Activity.ACTIVITY_SERVICE);

    /**
     * Registers a fake installed package with the shadow package manager. flags decide system or
     * user app; IgnoreListTest passes FLAG_SYSTEM.
     */
    static void install(Application app, String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static RunningServiceInfo service(String pkg, int pid) {
        RunningServiceInfo info = new RunningServiceInfo();
        info.service = new ComponentName(pkg, pkg + ".Work");
        info.process = pkg + ":remote";
        info.pid = pid;
        return info;
    }

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        install(app, "com.example.beta", "Beta", 0);
        install(app, "com.example.alpha", "Alpha", 0);
        // Alpha runs twice under the same pid, and one service belongs to the test app itself. The
        // list later has two rows, so duplicates merge and the app's own package is left out.
        shadowOf(am).setServices(Arrays.asList(service("com.example.beta", 11), service("com.example.alpha", 12),
                service("com.example.alpha", 12), service(app.getPackageName(), 13)));
    }

    /** Starts the monitor, taps the Beta row and returns from its details screen. */
    private ListView openDetailsAndReturn(List<RunningServiceInfo> servicesOnReturn) {
        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_view);
        // Row 1 is Beta because rows sort by label. A row view built with no convertView is
        // clicked to trigger the item's action.
        list.getAdapter().getView(1, null, list).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(4, started.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.intent.getAction());
        assertEquals("package:com.example.beta", started.intent.getDataString());
        // The running services change before the result arrives, so the activity sees the new
        // state when it handles the return.
        shadowOf(am).setServices(servicesOnReturn);
        // The details screen returns RESULT_CANCELED, yet the activity still rechecks.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        return list;
    }

    private static boolean ticked(ListView list, int position) {
        // A freshly built row reflects the adapter's current state for that position.
        CompoundButton toggle = list.getAdapter().getView(position, null, list).findViewById(R.id.app_toggle);
        return toggle.isChecked();
    }

    @Test
    public void listsRunningAppsByNameAndUnticksOneStoppedInItsDetails() {
        // Only Alpha still runs after returning.
        ListView list = openDetailsAndReturn(Collections.singletonList(service("com.example.alpha", 12)));
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals("Alpha", ((AppInfo) adapter.getItem(0)).getLabel());
        assertEquals("Beta", ((AppInfo) adapter.getItem(1)).getLabel());
        assertTrue(ticked(list, 0));
        // Beta stopped while its details were open, so its toggle is cleared.
        assertFalse(ticked(list, 1));
    }

    @Test
    public void appStillRunningOnReturnStaysTicked() {
        // Beta still runs on return, so it keeps its tick.
        ListView list = openDetailsAndReturn(Collections.singletonList(service("com.example.beta", 11)));
        assertTrue(ticked(list, 1));
    }

    @Test
    public void comparatorSortsByLabelIgnoringCase() {
        List<AppInfo> apps = new ArrayList<>();
        // A case-sensitive compare would put "Charlie" before "beta", because uppercase sorts
        // before lowercase in String.compareTo; ignoring case gives Alpha, beta, Charlie.
        for (String label : new String[] {"beta", "Charlie", "Alpha"}) {
            AppInfo info = new AppInfo();
            info.setLabel(label);
            apps.add(info);
        }
        Collections.sort(apps, new AppInfoComparator());
        assertEquals("Alpha", apps.get(0).getLabel());
        assertEquals("beta", apps.get(1).getLabel());
        assertEquals("Charlie", apps.get(2).getLabel());
    }
}
