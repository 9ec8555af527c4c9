package com.tools.batterymaster.util;

import java.io.Serializable;

/**
 * One saving mode as the store keeps it. The device fields hold strings: wifi, bluetooth, sync and
 * mobile data "0" (off) or "1" (leave as is), ringer mode "0" to "2" (AudioManager's silent,
 * vibrate, normal), haptic feedback "0" or "1", screen timeout a label ("15s" to "30m") and
 * brightness a percentage ("10%" to "100%") or "1000" for automatic. Ids 1 to 3 are the fixed
 * modes, whose editable is "false". running is 1 for the mode last run, else 0; it is not stored.
 */
public class SaveModeInfo implements Serializable {
    private int id;
    private String name = "";
    private String editable = "true";
    private int running;
    private String wifi = "1";
    private String bluetooth = "1";
    private String sync = "1";
    private String mobileData = "1";
    private String ringerMode = "2";
    private String hapticFeedback = "1";
    private String screenTimeout = "30s";
    private String brightness = "50%";

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEditable() { return editable; }
    public void setEditable(String editable) { this.editable = editable; }
    public int getRunning() { return running; }
    public void setRunning(int running) { this.running = running; }
    public String getWifi() { return wifi; }
    public void setWifi(String wifi) { this.wifi = wifi; }
    public String getBluetooth() { return bluetooth; }
    public void setBluetooth(String bluetooth) { this.bluetooth = bluetooth; }
    public String getSync() { return sync; }
    public void setSync(String sync) { this.sync = sync; }
    public String getMobileData() { return mobileData; }
    public void setMobileData(String mobileData) { this.mobileData = mobileData; }
    public String getRingerMode() { return ringerMode; }
    public void setRingerMode(String ringerMode) { this.ringerMode = ringerMode; }
    public String getHapticFeedback() { return hapticFeedback; }
    public void setHapticFeedback(String hapticFeedback) { this.hapticFeedback = hapticFeedback; }
    public String getScreenTimeout() { return screenTimeout; }
    public void setScreenTimeout(String screenTimeout) { this.screenTimeout = screenTimeout; }
    public String getBrightness() { return brightness; }
    public void setBrightness(String brightness) { this.brightness = brightness; }
}
