package com.tools.batterymaster.util;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tools.batterymaster.adapter.AppInfo;

import java.util.ArrayList;

/**
 * Reads and changes the device settings a saving mode or fast charge touches: Wi-Fi, Bluetooth,
 * master sync, mobile data, ringer mode, haptic feedback, screen timeout and brightness.
 */
public class BatterySettings {
    private final Context context;
    private final ContentResolver resolver;

    public BatterySettings(Context context) {
        this.context = context.getApplicationContext();
        this.resolver = this.context.getContentResolver();
    }

    public boolean isWifiEnabled() {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public void setWifiEnabled(boolean enabled) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
    }

    public void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;
        if (enabled) adapter.enable();
        else adapter.disable();
    }

    public void setSyncEnabled(boolean enabled) {
        ContentResolver.setMasterSyncAutomatically(enabled);
    }

    /**
     * Mobile data goes through TelephonyManager's setDataEnabled by reflection (hidden before API
     * 26, system apps only after): where the call is missing or refused it does nothing.
     */
    public void setMobileDataEnabled(boolean enabled) {
        try {
            Object tm = context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager.class.getMethod("setDataEnabled", boolean.class).invoke(tm, enabled);
        } catch (Exception e) {
            // not allowed for this app on this device
        }
    }

    /** AudioManager's ringer modes: 0 silent, 1 vibrate, 2 normal. */
    public int getRingerMode() {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    public void setRingerMode(int mode) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
    }

    /** 1 on, 0 off. */
    public int getHapticFeedback() {
        return Settings.System.getInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
    }

    public void setHapticFeedback(int enabled) {
        Settings.System.putInt(resolver, Settings.System.HAPTIC_FEEDBACK_ENABLED, enabled);
    }

    /** In milliseconds. */
    public int getScreenTimeout() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    public void setScreenTimeout(int millis) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, millis);
    }

    /** Brightness in percent of the 0..255 range. */
    public int getBrightness() {
        return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 255) * 100 / 255;
    }

    /** Switches to manual mode, so the level takes effect, and stores percent of 255. */
    public void setBrightness(int percent) {
        setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, percent * 255 / 100);
    }

    public void setBrightnessMode(int mode) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /** 1 when packageName is among the AppInfo rows of list, 2 when it is not. */
    public int checkRunningState(ArrayList list, String packageName) {
        for (int i = 0; i < list.size(); i++) {
            if (((AppInfo) list.get(i)).getPackageName().equalsIgnoreCase(packageName))
                return 1;
        }
        return 2;
    }
}
