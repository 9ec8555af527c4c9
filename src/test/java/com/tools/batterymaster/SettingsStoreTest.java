/*
 * Checks SettingsStore on its own: the default strings for unset keys, the three built-in save
 * modes and the ignored-app list.
 */
package com.tools.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.SaveModeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    private final SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());

    @Test
    public void defaultsUntilSetAndSharedBetweenInstances() {
        // Unset keys give their defaults, and an unknown key gives an empty string rather than
        // null.
        assertEquals("N/A", store.getValue("LANGUAGE"));
        assertEquals("1", store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals("false", store.getValue("SAVE_IS_RUNNING"));
        assertEquals("", store.getValue("NO_SUCH_KEY"));
        store.setValue("THEMES", "4");
        // A second store built over the same application sees the value, so instances share their
        // storage.
        assertEquals("4", new SettingsStore(RuntimeEnvironment.getApplication()).getValue("THEMES"));
    }

    @Test
    public void fixedModesComeFirstAndAreNotEditable() {
        ArrayList modes = store.getSaveModes();
        // Before any mode is saved, only the three fixed modes exist, with ids 1 to 3 and editable
        // stored as the string false.
        assertEquals(3, modes.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, ((SaveModeInfo) modes.get(i)).getId());
            assertEquals("false", ((SaveModeInfo) modes.get(i)).getEditable());
        }
        // getSaveModeList looks a mode up by its id string. Mode 2 has wifi 0, and an unknown id
        // such as 9 gives an empty list.
        assertEquals("0", ((SaveModeInfo) store.getSaveModeList("2").get(0)).getWifi());
        assertTrue(store.getSaveModeList("9").isEmpty());
    }

    @Test
    public void ignoreListAddsOnceAndRemoves() {
        store.addIgnoredApp("com.example.a");
        // The repeated add is ignored, and the order of first adding is kept.
        store.addIgnoredApp("com.example.a");
        store.addIgnoredApp("com.example.b");
        assertEquals(Arrays.asList("com.example.a", "com.example.b"), store.getAppList());
        store.removeIgnoredApp("com.example.a");
        assertEquals(Arrays.asList("com.example.b"), store.getAppList());
    }
}
