/*
 * getValue falls back to DEFAULTS, so callers get the default for a known key and "" for an
 * unknown one, never null. Mode rows go in through modeValues and come out through queryModes,
 * both tied to the column order of MODE_COLUMNS. The preferences and the database share only the
 * mode ids: SAVE_MODE_WILL_RUN holds an id string that getSaveModeList looks up.
 */
package com.tools.batterymaster.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tools.batterymaster.util.SaveModeInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's one settings store. Key/values live in SharedPreferences and every key has a default;
 * the saving modes and the ignore list (package names that boosts and cleans leave alone) live in
 * SQLite. The database is created with the three fixed modes: normal 1, sleep 2, extra 3. Each
 * call opens the database and closes it again, as callers make a store wherever they need one.
 */
public class SettingsStore extends SQLiteOpenHelper {
    private static final String MODE_TABLE = "save_mode";
    private static final String IGNORE_TABLE = "ignore_app";
    /**
     * Order matters: queryModes reads the cursor by index 0 to 10, so a column added or moved here
     * must be matched there.
     */
    private static final String[] MODE_COLUMNS = {"id", "name", "editable", "wifi", "bluetooth", "sync",
            "mobile_data", "ringer_mode", "haptic_feedback", "screen_timeout", "brightness"};
    /**
     * Every value is a string, numbers and booleans included, and callers parse what getValue
     * returns.
     */
    private static final HashMap<String, String> DEFAULTS = new HashMap<String, String>();

    static {
        DEFAULTS.put("LANGUAGE", "N/A");
        DEFAULTS.put("THEMES", "1");
        DEFAULTS.put("TEMP_UNIT", "1");                  // 1 Celsius, 2 Fahrenheit
        DEFAULTS.put("TEMP_REMINDER_LEVEL", "1");        // 1 until the user rates (then 2)
        DEFAULTS.put("SAVE_MODE_WILL_RUN", "1");
        DEFAULTS.put("SAVE_IS_RUNNING", "false");
        DEFAULTS.put("BATTERY_SAVE_LEVEL", "20");        // battery percent
        DEFAULTS.put("AUTO_RUN_BATTERY_SAVE", "false");
        DEFAULTS.put("AUTO_OPEN_BATTERY_SAVE", "false");
        DEFAULTS.put("AUTO_RUN_FAST_CHARGE", "false");
        DEFAULTS.put("AUTO_OPEN_BATTERY_DOCTTOR", "false");
        DEFAULTS.put("SKILL_WHEN_TURN_OFF", "false");
        DEFAULTS.put("SKIP_WIFI_ON", "true");
        DEFAULTS.put("AUTO_BRIGHTESS_ON", "true");
        DEFAULTS.put("MEMORY_REMINDER", "0");            // "0" is on for these two rows
        DEFAULTS.put("MEMORY_REMINDER_LEVEL", "0");
        DEFAULTS.put("SHOW_NOTIFI_TOOLBAR", "true");
        DEFAULTS.put("NOTIFI_TYPE", "1");
        DEFAULTS.put("NOTIFI_ICON_TYPE", "1");
        DEFAULTS.put("FLASH_MODE", "0");
        DEFAULTS.put("FIRST_SHOW", "true");
    }

    private final SharedPreferences prefs;

    public SettingsStore(Context context) {
        // Both the helper and the preferences take the application context, so a store made inside
        // a short-lived screen keeps no reference to it.
        super(context.getApplicationContext(), "battery_master.db", null, 1);
        this.prefs = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /** The stored value, else the key's default, else "". */
    public String getValue(String key) {
        String def = DEFAULTS.get(key);
        // A stored value wins even when empty, and the default applies only to a key never set:
        // unset TEMP_UNIT gives "1".
        return prefs.getString(key, def == null ? "" : def);
    }

    public void setValue(String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // getValue straight after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created; the three inserts below get ids 1, 2
        // and 3 in that order, the ids the adapter names and the SAVE_MODE_WILL_RUN default points
        // to.
        db.execSQL("CREATE TABLE " + MODE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " editable TEXT, wifi TEXT, bluetooth TEXT, sync TEXT, mobile_data TEXT, ringer_mode TEXT,"
                + " haptic_feedback TEXT, screen_timeout TEXT, brightness TEXT)");
        // package as primary key makes a second copy a conflict, which addIgnoredApp ignores.
        db.execSQL("CREATE TABLE " + IGNORE_TABLE + " (package TEXT PRIMARY KEY)");
        // Fixed modes: normal leaves the radios on, sleep turns everything off, extra keeps mobile data.
        db.insert(MODE_TABLE, null, modeValues(fixedMode("Normal", "1", "1", "2", "1", "1m", "50%")));
        db.insert(MODE_TABLE, null, modeValues(fixedMode("Sleep", "0", "0", "0", "0", "15s", "10%")));
        db.insert(MODE_TABLE, null, modeValues(fixedMode("Extra", "0", "1", "1", "0", "30s", "20%")));
    }

    /**
     * One radios value fills Wi-Fi, Bluetooth and sync together; for Sleep all three become "0",
     * with ringer "0", timeout "15s" and brightness "10%".
     */
    private SaveModeInfo fixedMode(String name, String radios, String mobileData, String ringer,
                                   String haptic, String timeout, String brightness) {
        SaveModeInfo info = new SaveModeInfo();
        info.setName(name);
        info.setEditable("false");
        info.setWifi(radios);
        info.setBluetooth(radios);
        info.setSync(radios);
        info.setMobileData(mobileData);
        info.setRingerMode(ringer);
        info.setHapticFeedback(haptic);
        info.setScreenTimeout(timeout);
        info.setBrightness(brightness);
        return info;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * id is left out, so insert lets the database assign one and update keeps the row's id.
     */
    private ContentValues modeValues(SaveModeInfo info) {
        ContentValues values = new ContentValues();
        values.put("name", info.getName());
        values.put("editable", info.getEditable());
        values.put("wifi", info.getWifi());
        values.put("bluetooth", info.getBluetooth());
        values.put("sync", info.getSync());
        values.put("mobile_data", info.getMobileData());
        values.put("ringer_mode", info.getRingerMode());
        values.put("haptic_feedback", info.getHapticFeedback());
        values.put("screen_timeout", info.getScreenTimeout());
        values.put("brightness", info.getBrightness());
        return values;
    }

    /** edit true updates the mode with the given id; false adds the mode as a new, editable one. */
    public void saveMode(SaveModeInfo info, boolean edit, int id) {
        ContentValues values = modeValues(info);
        if (edit) {
            getWritableDatabase().update(MODE_TABLE, values, "id = ?", new String[]{String.valueOf(id)});
        } else {
            // Overrides whatever info carried, so every added mode is editable, unlike the fixed
            // ones set to "false".
            values.put("editable", "true");
            getWritableDatabase().insert(MODE_TABLE, null, values);
        }
        close();
    }

    public void deleteSaveMode(int id) {
        // AUTOINCREMENT keeps a deleted id from being given to a later mode.
        getWritableDatabase().delete(MODE_TABLE, "id = ?", new String[]{String.valueOf(id)});
        close();
    }

    /** Every mode, in id order. */
    public ArrayList getSaveModes() {
        return queryModes(null, null);
    }

    /** The modes whose id is the given one (one or none). */
    public ArrayList getSaveModeList(String id) {
        // SQLite applies the column's integer affinity to the string argument, so "2" matches row
        // 2.
        return queryModes("id = ?", new String[]{id});
    }

    private ArrayList queryModes(String selection, String[] args) {
        ArrayList list = new ArrayList();
        // Sorting by id puts the fixed modes first as 1, 2, 3, with added modes following in the
        // order they were created.
        Cursor c = getReadableDatabase().query(MODE_TABLE, MODE_COLUMNS, selection, args, null, null, "id");
        while (c.moveToNext()) {
            SaveModeInfo info = new SaveModeInfo();
            info.setId(c.getInt(0));
            info.setName(c.getString(1));
            info.setEditable(c.getString(2));
            info.setWifi(c.getString(3));
            info.setBluetooth(c.getString(4));
            info.setSync(c.getString(5));
            info.setMobileData(c.getString(6));
            info.setRingerMode(c.getString(7));
            info.setHapticFeedback(c.getString(8));
            info.setScreenTimeout(c.getString(9));
            info.setBrightness(c.getString(10));
            list.add(info);
        }
        // The cursor is closed before close() so the database is not released with a cursor still
        // open on it.
        c.close();
        close();
        return list;
    }

    /** The ignored package names (Strings). */
    public ArrayList getAppList() {
        ArrayList list = new ArrayList();
        Cursor c = getReadableDatabase().query(IGNORE_TABLE, new String[]{"package"}, null, null, null, null, null);
        while (c.moveToNext()) {
            list.add(c.getString(0));
        }
        c.close();
        close();
        return list;
    }

    public void addIgnoredApp(String packageName) {
        ContentValues values = new ContentValues();
        values.put("package", packageName);
        // CONFLICT_IGNORE makes adding a package already in the list do nothing instead of
        // failing.
        getWritableDatabase().insertWithOnConflict(IGNORE_TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        close();
    }

    public void removeIgnoredApp(String packageName) {
        getWritableDatabase().delete(IGNORE_TABLE, "package = ?", new String[]{packageName});
        close();
    }
}
