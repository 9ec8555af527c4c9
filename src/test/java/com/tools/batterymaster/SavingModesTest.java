/*
 * Tests BatterySaverActivity, AddModeActivity and SettingsStore together. The list starts with
 * three fixed modes, which reject long-press editing. The editor refuses an empty name. Added or
 * edited modes come back through the saver's result handling into both the list and the store.
 * Running a mode changes device settings and stores that mode's id under SAVE_MODE_WILL_RUN.
 * Deleting the stored mode resets that key to "1". The tests read the static
 * BatterySaverActivity.saveModes after each action.
 */
package com.tools.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nispok.snackbar.SnackbarManager;
import com.tools.batterymaster.activity.AddModeActivity;
import com.tools.batterymaster.activity.BatterySaverActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.SaveModeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SavingModesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Modes saved through this store before saver() is called are loaded by the new activity.
     */
    private final SettingsStore store = new SettingsStore(app);

    private BatterySaverActivity saver() {
        return Robolectric.setupActivity(BatterySaverActivity.class);
    }

    private String name(BatterySaverActivity a, int row) {
        ListView list = (ListView) a.findViewById(R.id.list_view_save_mode);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_mode_name)).getText().toString();
    }

    /** Finishes the AddModeActivity the saver started and hands its result back. */
    private AddModeActivity editor(BatterySaverActivity a) {
        // The saver's pending start is taken off, and the editor is built from that same intent so
        // any extras it carries reach the editor.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(AddModeActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AddModeActivity.class, started).setup().get();
    }

    /**
     * The editor must finish, meaning its input passed validation. Its result code and data are
     * then delivered to the saver as the result of its request.
     */
    private void done(BatterySaverActivity a, AddModeActivity editor) {
        editor.findViewById(R.id.btn_done).performClick();
        ShadowActivity s = shadowOf(editor);
        assertTrue(editor.isFinishing());
        shadowOf(a).receiveResult(new Intent(app, AddModeActivity.class), s.getResultCode(), s.getResultIntent());
    }

    /**
     * Adds a user mode straight to the store; after the three fixed modes it gets id 4, and a
     * second call gets id 5.
     */
    private void addNight() {
        SaveModeInfo night = new SaveModeInfo();
        night.setName("Night");
        // "0" means off for Wi-Fi and Bluetooth.
        night.setWifi("0");
        night.setBluetooth("0");
        night.setScreenTimeout("30s");
        // 20% is expected to become brightness 51, since 0.20 × 255 = 51.
        night.setBrightness("20%");
        store.saveMode(night, false, 0);
    }

    @Test
    public void listShowsTheThreeFixedModes() {
        BatterySaverActivity a = saver();
        // Only the fixed modes exist in a fresh store.
        assertEquals(3, ((ListView) a.findViewById(R.id.list_view_save_mode)).getCount());
        assertEquals(app.getString(R.string.mode_normal), name(a, 0));
        assertEquals(app.getString(R.string.mode_extra), name(a, 2));
    }

    @Test
    public void longPressOnFixedModeShowsSnackbar() {
        BatterySaverActivity a = saver();
        ListView list = (ListView) a.findViewById(R.id.list_view_save_mode);
        // Row 1 is a fixed mode, so the long press is refused.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        // The snackbar is shown by work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.it_is_fixed_mode), SnackbarManager.getCurrentSnackbar().getText().toString());
    }

    @Test
    public void emptyNameShowsSnackbarAndSavesNothing() {
        // An editor started without an intent creates a new mode, and its name field is empty.
        AddModeActivity editor = Robolectric.setupActivity(AddModeActivity.class);
        editor.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.please_enter_name_mode), SnackbarManager.getCurrentSnackbar().getText().toString());
        assertFalse(editor.isFinishing());
        // Nothing was saved, so only the three fixed modes remain.
        assertEquals(3, store.getSaveModes().size());
    }

    @Test
    public void addingNightAppendsIt() {
        BatterySaverActivity a = saver();
        a.findViewById(R.id.fab_add).performClick();
        AddModeActivity editor = editor(a);
        ((EditText) editor.findViewById(R.id.nameInput)).setText("Night");
        ((CompoundButton) editor.findViewById(R.id.firstToggle)).setChecked(false);
        ((CompoundButton) editor.findViewById(R.id.secondToggle)).setChecked(false);
        // The timeout is chosen by its label text, which the editor stores as "30s".
        editor.timeoutCallback.onValue(app.getString(R.string.timeout_30s));
        editor.brightnessCallback.onValue("20%");
        done(a, editor);

        // The new mode is appended after the three fixed ones.
        assertEquals(4, BatterySaverActivity.saveModes.size());
        assertEquals("Night", name(a, 3));
        SaveModeInfo saved = (SaveModeInfo) store.getSaveModes().get(3);
        assertEquals("0", saved.getWifi());
        assertEquals("0", saved.getBluetooth());
        // Sync was not touched, so it keeps SaveModeInfo's default "1".
        assertEquals("1", saved.getSync());
        assertEquals("30s", saved.getScreenTimeout());
        assertEquals("20%", saved.getBrightness());
        // User-made modes stay editable.
        assertEquals("true", saved.getEditable());
    }

    @Test
    public void editingRenamesInPlace() {
        addNight();
        BatterySaverActivity a = saver();
        // Row 3 is Night, added above; the editor opens filled with its values.
        a.openEditMode(3);
        AddModeActivity editor = editor(a);
        EditText nameInput = (EditText) editor.findViewById(R.id.nameInput);
        assertEquals("Night", nameInput.getText().toString());
        // firstToggle reflects Wi-Fi, stored as "0".
        assertFalse(((CompoundButton) editor.findViewById(R.id.firstToggle)).isChecked());
        nameInput.setText("Late night");
        done(a, editor);

        // Editing replaces the mode in place, so the count stays at 4.
        assertEquals(4, BatterySaverActivity.saveModes.size());
        assertEquals("Late night", name(a, 3));
        assertEquals("Late night", ((SaveModeInfo) store.getSaveModes().get(3)).getName());
        // Fields the edit did not touch keep their stored values.
        assertEquals("30s", ((SaveModeInfo) store.getSaveModes().get(3)).getScreenTimeout());
    }

    @Test
    public void runningNightMarksItAndAppliesItsSettings() {
        addNight();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        BatterySaverActivity a = saver();
        ListView list = (ListView) a.findViewById(R.id.list_view_save_mode);
        list.getOnItemClickListener().onItemClick(list, null, 3, 4); // sets runningIndex, opens the mode dialog
        // The mode is run directly, with no dialog involved.
        a.runSaveMode(); // what the dialog's run button calls

        // Only the run mode carries running = 1.
        assertEquals(1, ((SaveModeInfo) BatterySaverActivity.saveModes.get(3)).getRunning());
        assertEquals(0, ((SaveModeInfo) BatterySaverActivity.saveModes.get(0)).getRunning());
        // The mode's id 4 is stored, not its row 3.
        assertEquals("4", store.getValue("SAVE_MODE_WILL_RUN"));
        assertFalse(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // "30s" becomes 30000 ms.
        assertEquals(30000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0));
        assertEquals(51, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
        // its row shows the running mark
        assertEquals(android.view.View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.tv_mode_running).getVisibility());
    }

    @Test
    public void deletingTheStoredModeFallsBackToNormal() {
        addNight();
        store.setValue("SAVE_MODE_WILL_RUN", "4");
        BatterySaverActivity a = saver();
        // Night, the stored mode, is deleted, so SAVE_MODE_WILL_RUN falls back to "1", the normal
        // mode's id.
        a.deleteMode(3);
        assertEquals(3, BatterySaverActivity.saveModes.size());
        assertEquals(3, store.getSaveModes().size());
        assertEquals("1", store.getValue("SAVE_MODE_WILL_RUN"));
    }

    @Test
    public void runAfterADeleteStoresTheModesIdAndReopeningMarksIt() {
        addNight();
        addNight();
        BatterySaverActivity a = saver();
        a.deleteMode(3); // id 4 goes, id 5 moves to row 3
        ListView list = (ListView) a.findViewById(R.id.list_view_save_mode);
        list.getOnItemClickListener().onItemClick(list, null, 3, 5);
        a.runSaveMode();
        // The stored value is the id 5. The row number plus one would give 4 and mark the wrong
        // mode after the delete.
        assertEquals("5", store.getValue("SAVE_MODE_WILL_RUN"));
        // A new saver reloads the static list and marks the row whose id matches the stored value.
        saver();
        assertEquals(1, ((SaveModeInfo) BatterySaverActivity.saveModes.get(3)).getRunning());
    }
}
