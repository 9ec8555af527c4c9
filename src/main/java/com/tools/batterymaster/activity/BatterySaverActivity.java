/*
 * Lists the stored power-saving modes, lets the user add, edit, delete and run them, and pushes
 * the running mode's settings onto the device. onCreate loads the modes from SettingsStore into
 * the static saveModes list, restores the running flag from SAVE_IS_RUNNING and
 * SAVE_MODE_WILL_RUN, and binds the static adapter over that list. Listener objects built with
 * this activity are attached to the buttons and the list. Edits and additions go to
 * AddModeActivity with request code 6, and onActivityResult copies the saved result from a fresh
 * store read back into saveModes. onDestroy clears and nulls the shared static state.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.SaveModeAdapter;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.fab.FloatingActionButton;
import com.tools.batterymaster.util.BatterySettings;
import com.tools.batterymaster.util.SaveModeInfo;

import java.util.ArrayList;

public class BatterySaverActivity extends Activity {
    /**
     * Static, so it is shared by every instance. onCreate replaces it with the store's list, and
     * onDestroy empties it and sets it to null, so any reader after destruction sees null.
     */
    public static ArrayList saveModes = new ArrayList();
    LinearLayout backButton;
    LinearLayout settingButton;
    FrameLayout frameView;
    FloatingActionButton addButton;
    /**
     * Static adapter over saveModes. Each change this class makes to saveModes is followed by
     * notifyDataSetChanged on it so the list redraws.
     */
    public static SaveModeAdapter adapter;
    private ListView listView;
    private BatterySettings settings;
    private SettingsStore store;
    private ImageView settingIcon;
    /**
     * runningIndex is a 0-based position in saveModes. The store keeps that mode's id under
     * SAVE_MODE_WILL_RUN.
     */
    int lastFirstVisibleItem, runningIndex;
    /**
     * Filled from store.getAppList() in onCreate and emptied in onDestroy.
     */
    public ArrayList ignoredPackages = new ArrayList();

    /**
     * Reads THEMES from the store as an integer and writes the matching five-color palette into
     * ActivityQC's static fields, which other screens read too. It then paints the status bar, the
     * add button and the frame. A value outside 1 to 6 keeps whatever palette ActivityQC already
     * holds, and a non-numeric value throws NumberFormatException. addButton and frameView must
     * already be bound, so onCreate calls this only after findViewById.
     */
    public void applyTheme() {
        switch (Integer.parseInt(store.getValue("THEMES"))) {
            case 1:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_blue_grey_5);
                break;
            case 2:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_idigo_5);
                break;
            case 3:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_pink_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_pink_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_pink_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_pink_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_pink_5);
                break;
            case 4:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_deep_purole_5);
                break;
            case 5:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_cyan_5);
                break;
            case 6:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_blue_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_blue_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_blue_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_blue_5);
                break;
        }
        // On Lollipop and later the window colors the status bar itself. Older versions tint a
        // placeholder view in the layout instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.secondaryColor);
        } else {
            View statusBar = findViewById(R.id.statusBarBackground);
            tintStatusBar(statusBar, ActivityQC.secondaryColor);
        }
        addButton.setColorNormal(ActivityQC.tertiaryColor);
        addButton.setColorPressed(ActivityQC.quaternaryColor);
        addButton.setColorRipple(ActivityQC.quinaryColor);
        frameView.setBackgroundColor(ActivityQC.primaryColor);
    }

    /**
     * Sends the mode at pos and its position to AddModeActivity. onActivityResult, under request
     * code 6, uses the returned position to refresh that slot. pos must be a valid index into
     * saveModes, or get throws.
     */
    public void openEditMode(int pos) {
        Intent intent = new Intent(getApplicationContext(), AddModeActivity.class);
        SaveModeInfo info = (SaveModeInfo) this.saveModes.get(pos);
        intent.putExtra("EDIT_MODE", info);
        intent.putExtra("EDIT_MODE_POSITION", pos);
        startActivityForResult(intent, 6);
    }

    /**
     * A field initializer, so it runs before onCreate. The listener therefore holds this activity
     * before any view is bound.
     */
    View.OnClickListener clickListener = new BatterySaverClickListener(this);

    /**
     * On KitKat and later this makes the status bar translucent, sizes the given view to the
     * status bar height and colors it, so the color shows through. Below KitKat it does nothing.
     */
    public void tintStatusBar(View view, @ColorInt int tintColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = getStatusBarHeight();

            view.setBackgroundColor(tintColor);
        }
    }

    /**
     * Looks up the platform dimension status_bar_height by name and returns 0 when no such
     * resource id is found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Removes the mode from the list and, by its id, from the store. If the removed mode's id is
     * the one held in SAVE_MODE_WILL_RUN, that key is reset to "1"; SAVE_IS_RUNNING is left as it
     * is. For example, deleting id 4 while the key holds "4" stores "1". parseInt throws if the
     * key is not numeric.
     */
    public void deleteMode(int pos) {
        SaveModeInfo info = (SaveModeInfo) this.saveModes.remove(pos);
        this.store.deleteSaveMode(info.getId());
        if (info.getId() == Integer.parseInt(this.store.getValue("SAVE_MODE_WILL_RUN"))) {
            this.store.setValue("SAVE_MODE_WILL_RUN", "1");
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the mode at runningIndex as running, persists that choice, then applies the mode's
     * fields through BatterySettings. For wifi, bluetooth, sync and mobile data, only a value of
     * "0" switches the feature off; any other value leaves it unchanged. Ringer, haptic, timeout
     * and brightness strings that match no branch change nothing. runningIndex must already be set
     * and lie within saveModes.
     */
    public void runSaveMode() {

        // Builds BatterySettings again if it is null, for example after onDestroy has nulled it.
        if (settings == null)
            this.settings = new BatterySettings(getApplicationContext());
        // Afterwards exactly one entry has running set to 1, so the adapter shows a single running
        // mode.
        for (int i = 0; i < saveModes.size(); i++) {
            if (i == runningIndex)
                ((SaveModeInfo) this.saveModes.get(i)).setRunning(1);
            else ((SaveModeInfo) this.saveModes.get(i)).setRunning(0);
        }
        this.store.setValue("SAVE_IS_RUNNING", "true");
        // Stored as the mode's id, as deleteMode and the save-mode settings read it; onCreate marks
        // the mode with that id when it restores the running flag.
        this.store.setValue("SAVE_MODE_WILL_RUN", ((SaveModeInfo) this.saveModes.get(runningIndex)).getId() + "");
        adapter.notifyDataSetChanged();

        if (((SaveModeInfo) this.saveModes.get(runningIndex)).getWifi().equals("0"))
            settings.setWifiEnabled(false);

        if (((SaveModeInfo) this.saveModes.get(runningIndex)).getBluetooth().equals("0"))
            settings.setBluetoothEnabled(false);

        if (((SaveModeInfo) this.saveModes.get(runningIndex)).getSync().equals("0"))
            settings.setSyncEnabled(false);

        if (((SaveModeInfo) this.saveModes.get(runningIndex)).getMobileData().equals("0"))
            settings.setMobileDataEnabled(false);

        // Maps ringer codes "0", "1" and "2" to silent, vibrate and normal.
        if (((SaveModeInfo) this.saveModes.get(runningIndex)).getRingerMode().equals("0"))
            settings.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getRingerMode().equals("1"))
            settings.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getRingerMode().equals("2"))
            settings.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        if (((SaveModeInfo) this.saveModes.get(runningIndex)).getHapticFeedback().equals("0"))
            settings.setHapticFeedback(0);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getHapticFeedback().equals("1"))
            settings.setHapticFeedback(1);

        // Turns timeout labels into milliseconds. For example, "5m" becomes 5 × 60 × 1000 =
        // 300000.
        if (((SaveModeInfo) this.saveModes.get(runningIndex)).getScreenTimeout().equals("15s")) {
            settings.setScreenTimeout(15000);
        } else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getScreenTimeout().equals("30s")) {
            settings.setScreenTimeout(30000);
        } else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getScreenTimeout().equals("1m")) {
            settings.setScreenTimeout(60000);
        } else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getScreenTimeout().equals("2m")) {
            settings.setScreenTimeout(120000);
        } else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getScreenTimeout().equals("5m")) {
            settings.setScreenTimeout(300000);
        } else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getScreenTimeout().equals("10m")) {
            settings.setScreenTimeout(600000);
        } else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getScreenTimeout().equals("30m")) {
            settings.setScreenTimeout(1800000);
        }

        // "1000" selects the brightness mode, percentages set the level
        if (((SaveModeInfo) this.saveModes.get(runningIndex)).getBrightness().equals("1000"))
            settings.setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getBrightness().equals("10%"))
            settings.setBrightness(10);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getBrightness().equals("20%"))
            settings.setBrightness(20);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getBrightness().equals("30%"))
            settings.setBrightness(30);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getBrightness().equals("50%"))
            settings.setBrightness(50);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getBrightness().equals("80%"))
            settings.setBrightness(80);
        else if (((SaveModeInfo) this.saveModes.get(runningIndex)).getBrightness().equals("100%"))
            settings.setBrightness(100);

    }

    /**
     * For request code 6, RESULT_MODE 1 replaces the entry at RESULT_MODE_POSITION, and
     * RESULT_MODE 2 appends the store's last entry. Both re-read the whole list from a new
     * SettingsStore, so they rely on the store's order matching saveModes. A null Intent returns
     * without any change. For request code 2, the activity is recreated when
     * ActivityQC.shouldRecreate is set; otherwise only the palette is applied again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 6) {
            if (data == null) return;
            int type = data.getExtras().getInt("RESULT_MODE");
            if (type == 1) {
                int pos = data.getExtras().getInt("RESULT_MODE_POSITION");
                ArrayList storedModes = new SettingsStore(getApplicationContext()).getSaveModes();

                this.saveModes.set(pos, storedModes.get(pos));
                adapter.notifyDataSetChanged();
            }
            if (type == 2) {
                ArrayList storedModes = new SettingsStore(getApplicationContext()).getSaveModes();
                this.saveModes.add(storedModes.get(storedModes.size() - 1));
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 2) {
            if (ActivityQC.shouldRecreate)
                recreate();
            else applyTheme();
        }
    }

    /**
     * Returns RESULT_OK with an empty Intent before finishing. overridePendingTransition is called
     * after super so the animation applies to this finish.
     */
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);

    }

    /**
     * The order matters. The store is created before any value is read, addButton and frameView
     * are bound before applyTheme, and the running flag is restored before the adapter is built
     * over saveModes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver);
        Typeface titleFace = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        TextView titleText = (TextView) findViewById(R.id.title_name);
        titleText.setTypeface(titleFace);

        store = new SettingsStore(getApplicationContext());
        ignoredPackages = store.getAppList();

        frameView = (FrameLayout) findViewById(R.id.frameview);
        addButton = (FloatingActionButton) findViewById(R.id.fab_add);
        addButton.setOnClickListener(this.clickListener);

        backButton = (LinearLayout) findViewById(R.id.icon_back);
        backButton.setOnClickListener(this.clickListener);

        listView = (ListView) findViewById(R.id.list_view_save_mode);
        saveModes = store.getSaveModes();


        settingIcon = (ImageView) findViewById(R.id.img_icon_setting);

        settingIcon.setColorFilter(getResources().getColor(R.color.color_white));

        settingButton = (LinearLayout) findViewById(R.id.icon_setting);
        settingButton.setOnClickListener(this.clickListener);
        applyTheme();
        // SAVE_MODE_WILL_RUN holds the running mode's id.
        if (store.getValue("SAVE_IS_RUNNING").equals("true")) {
            // Each mode whose id equals the stored id gets running set to 1; the stored value is
            // parsed again on every pass through the loop.
            for (Object mode : this.saveModes)
                if (((SaveModeInfo) mode).getId() == Integer.parseInt(store.getValue("SAVE_MODE_WILL_RUN")))
                    ((SaveModeInfo) mode).setRunning(1);
        }
        adapter = new SaveModeAdapter(getApplicationContext(), R.layout.save_item, this.saveModes, -1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BatterySaverItemClickListener(this));
        listView.setOnItemLongClickListener(new BatterySaverItemLongClickListener(this));
        listView.setOnScrollListener(new BatterySaverScrollListener(this));

        // Created last. runSaveMode also creates it if it is null.
        settings = new BatterySettings(getApplicationContext());
    }

    /**
     * Because saveModes and adapter are static, clearing them here empties the same list that any
     * other holder of saveModes sees.
     */
    @Override
    public void onDestroy() {

        if (saveModes != null)
            saveModes.clear();
        saveModes = null;
        adapter = null;
        settings = null;
        store = null;
        settingIcon = null;

        if (this.ignoredPackages != null)
            this.ignoredPackages.clear();
        this.ignoredPackages = null;
        super.onDestroy();
    }
}
