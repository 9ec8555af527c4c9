/*
 * Tests IgnoreAppActivity. It loads installed apps in an AsyncTask into two lists: apps not yet
 * ignored and apps ignored. app_count shows the size of whichever list is showing. Tapping a row
 * moves its app to the other list and writes the change to SettingsStore at once, so a newly
 * opened activity shows the same split. The tests also cover destroying the activity before its
 * load finishes, and the user-first sort.
 */
package com.tools.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.batterymaster.activity.IgnoreAppActivity;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.data.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The AsyncTask work runs inline, so the app load completes during setup.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // One system app and one user app; the flags decide the type each is given.
        MonitorTest.install(app, "com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        MonitorTest.install(app, "com.example.alpha", "Alpha", 0);
    }

    /**
     * Idling the looper delivers the load result posted to the main thread.
     */
    private IgnoreAppActivity open() {
        IgnoreAppActivity activity = Robolectric.buildActivity(IgnoreAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String count(IgnoreAppActivity activity) {
        return ((TextView) activity.findViewById(R.id.app_count)).getText().toString();
    }

    private static int indexOf(ListView list, String packageName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((AppInfo) list.getAdapter().getItem(i)).getPackageName().equals(packageName)) return i;
        return -1;
    }

    @Test
    public void appsMoveBetweenIgnoredAndNotAndStayStored() {
        IgnoreAppActivity activity = open();
        // Nothing is ignored yet, and the ignored list is the one counted.
        assertEquals("0", count(activity));
        ListView pending = activity.findViewById(R.id.list_view_app);
        ListView ignored = activity.findViewById(R.id.list_view);
        // user apps before the system app
        int last = pending.getAdapter().getCount() - 1;
        // The system app sorts after every user app, so it sits in the last row of the pending
        // list.
        assertEquals("com.example.system", ((AppInfo) pending.getAdapter().getItem(last)).getPackageName());

        // The add button brings up the list of apps not yet ignored.
        activity.findViewById(R.id.fab_add).performClick();
        assertEquals(View.VISIBLE, pending.getVisibility());
        // Tapping Alpha moves it out of the pending list, so the count shown drops from last+1 to
        // last.
        pending.performItemClick(null, indexOf(pending, "com.example.alpha"), 0);
        assertEquals(String.valueOf(last), count(activity));
        assertTrue(new SettingsStore(app).getAppList().contains("com.example.alpha"));
        // Back returns to the ignored list instead of closing, and that list now holds one app.
        activity.onBackPressed();
        assertEquals("1", count(activity));
        assertEquals(View.VISIBLE, ignored.getVisibility());

        // A fresh activity rebuilds both lists from the stored ignore list.
        activity = open();
        assertEquals("1", count(activity));
        ignored = activity.findViewById(R.id.list_view);
        assertEquals("com.example.alpha", ((AppInfo) ignored.getAdapter().getItem(0)).getPackageName());
        // Tapping an ignored row un-ignores the app and removes it from storage.
        ignored.performItemClick(null, 0, 0);
        assertEquals("0", count(activity));
        assertFalse(new SettingsStore(app).getAppList().contains("com.example.alpha"));
        assertEquals(-1, indexOf(ignored, "com.example.alpha"));
        // The un-ignored app reappears in the pending list.
        assertTrue(indexOf((ListView) activity.findViewById(R.id.list_view_app), "com.example.alpha") >= 0);
    }

    @Test
    public void closingWhileTheAppsLoadDoesNotCrashTheLoad() {
        List<Runnable> queued = new ArrayList<>();
        // Load tasks are queued instead of run, so the activity can be destroyed first.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Robolectric.buildActivity(IgnoreAppActivity.class).setup().destroy();
        // Running the queued load and delivering its result after destroy; the test passes if
        // nothing throws.
        for (Runnable load : queued) load.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sortPutsEveryUserAppBeforeSystemApps() {
        IgnoreAppActivity activity = open();
        String user = activity.getString(R.string.user_app);
        String system = activity.getString(R.string.system_app);
        // A raw ArrayList is used to match sortUserAppsFirst's parameter and return type.
        ArrayList list = new ArrayList();
        for (String type : new String[] {system, user, system, user}) {
            AppInfo info = new AppInfo();
            info.setAppType(type);
            list.add(info);
        }
        // The returned list is used, because it may not be the one passed in.
        list = activity.sortUserAppsFirst(list);
        // System, user, system, user comes back as user, user, system, system.
        for (int i = 0; i < list.size(); i++)
            assertEquals(i < 2 ? user : system, ((AppInfo) list.get(i)).getAppType());
    }
}
