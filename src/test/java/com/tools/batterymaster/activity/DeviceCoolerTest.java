/*
 * Checks the CPU cool-down screen against fake running services. Started with KILL false, it must
 * close background apps except ignored ones and show how many it closed and their labels. Its done
 * button must then return RESULT_OK with RESULT_MODE 11 and finish the activity.
 */
package com.tools.batterymaster.activity;

import static com.tools.batterymaster.activity.CleanJunkTest.app;
import static com.tools.batterymaster.activity.CleanJunkTest.text;
import static com.tools.batterymaster.activity.RamBoostTest.service;
import static com.tools.batterymaster.activity.RamBoostTest.setServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;

import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceCoolerTest {
    @Test
    public void coolerKillsNonIgnoredAppsAndDoneReturnsMode11() {
        // The ignored package runs last, so a kill of it would be the one recorded.
        ActivityManager am = setServices(service("com.example.hot", 10), service("com.example.kept", 11),
                service(app().getPackageName(), 12));
        // The ignore list is filled before the activity starts. The test's own package also runs a
        // service, yet only one app is expected to be closed.
        new SettingsStore(app()).addIgnoredApp("com.example.kept");

        CoolDownCPUActivity activity = Robolectric.buildActivity(CoolDownCPUActivity.class,
                new Intent(app(), CoolDownCPUActivity.class).putExtra("KILL", false)).setup().get();
        assertEquals("com.example.hot", shadowOf(am).getBackgroundPackage());
        assertEquals("1 apps closed", text(activity, R.id.tv_boost_complete_info));
        // service() labels each package with the part after its 12-character "com.example."
        // prefix, so com.example.hot shows as "hot".
        assertEquals("hot", text(activity, R.id.tv_cool_down_apps));

        // The done button alone must set the result intent and finish the activity.
        activity.findViewById(R.id.ll_btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(11, shadowOf(activity).getResultIntent().getIntExtra("RESULT_MODE", 0));
        assertTrue(activity.isFinishing());
    }
}
