/*
 * Tests what FastChargeActivity does as soon as it is set up, using values stored beforehand. It
 * turns Wi-Fi and Bluetooth off, leaves sync on when that row is off, and switches brightness to
 * automatic. It also closes running apps unless they are on the ignore list, and reports how many
 * it closed. Done finishes with RESULT_OK. The second test shows that with nothing stored, Wi-Fi
 * is left on.
 */
package com.tools.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.tools.batterymaster.activity.FastChargeActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.widget.ReceiverWidgetTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FastChargeTest {

    @Test
    public void appliesTheStoredSettingsAndClosesAppsNotIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsStore store = new SettingsStore(app);
        // "false" means Wi-Fi is not skipped, so the activity turns it off.
        store.setValue("SKIP_WIFI_ON", "false");
        store.setValue("MEMORY_REMINDER_LEVEL", "1"); // sync row off: sync stays on
        store.addIgnoredApp("com.ignored");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Two running services, one for an ordinary package and one for the ignored package.
        shadowOf(am).setServices(Arrays.asList(ReceiverWidgetTest.service("com.other"), ReceiverWidgetTest.service("com.ignored")));

        FastChargeActivity activity = Robolectric.setupActivity(FastChargeActivity.class);
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        // 1 is SCREEN_BRIGHTNESS_MODE_AUTOMATIC.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0));
        // The shadow reports the last package passed to killBackgroundProcesses; here that is
        // com.other.
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());
        String shown = ((TextView) activity.findViewById(R.id.tv_fast_charge_result)).getText().toString();
        // The result text must contain the closed-apps message formatted with a count of 1, the
        // one service not ignored.
        assertTrue(shown, shown.contains(app.getString(R.string.service_fast_charge_apps_closed, 1)));

        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void skipWifiLeavesWifiOn() {
        // No SKIP_WIFI_ON is stored here, so the activity keeps Wi-Fi on.
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        Robolectric.setupActivity(FastChargeActivity.class);
        assertTrue(wifi.isWifiEnabled());
    }
}
