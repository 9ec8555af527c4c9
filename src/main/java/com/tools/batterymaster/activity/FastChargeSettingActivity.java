/*
 * Shows the fast-charge settings screen. The back icon and every row share one
 * FastChargeSettingClickListener, and onCreate paints each toggle image from the stored flag it
 * mirrors. The image fields are package-visible so the listener can reach them after a click. show
 * picks the on or off drawable.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;

/**
 * Settings for fast charging. Each row is a stored flag; the toggles show the stored state on
 * open, with the same rules FastChargeSettingClickListener flips them by.
 */
public class FastChargeSettingActivity extends Activity {

    SettingsStore settingsStore;

    ImageView wifiOnImage, brightnessOnImage, bluetoothOnImage, syncOnImage, autoStartImage, autoOpenImage;

    /**
     * Created before onCreate runs, when settingsStore and the image fields are still null. They
     * are set below, before any click can arrive.
     */
    View.OnClickListener clickListener = new FastChargeSettingClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast_charge_setting_activity);
        settingsStore = new SettingsStore(getApplicationContext());

        getWindow().setStatusBarColor(ActivityQC.secondaryColor);
        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.primaryColor);

        // The order carries no meaning; each id just gets the shared listener.
        int[] rows = {R.id.icon_back, R.id.ll_wifi_on, R.id.ll_brightness_on, R.id.ll_bluetooth_on,
                R.id.ll_sync_on, R.id.ll_auto_start_on, R.id.ll_auto_open_on};
        for (int i = 0; i < rows.length; i++) {
            findViewById(rows[i]).setOnClickListener(clickListener);
        }
        wifiOnImage = (ImageView) findViewById(R.id.img_wifi_on);
        brightnessOnImage = (ImageView) findViewById(R.id.img_brightness_on);
        bluetoothOnImage = (ImageView) findViewById(R.id.img_bluetooth_on);
        syncOnImage = (ImageView) findViewById(R.id.img_sync_on);
        autoStartImage = (ImageView) findViewById(R.id.img_auto_start_on);
        autoOpenImage = (ImageView) findViewById(R.id.img_auto_open_on);

        // These four flags show as on for any stored value other than "false".
        show(wifiOnImage, !settingsStore.getValue("SKIP_WIFI_ON").equals("false"));
        show(brightnessOnImage, !settingsStore.getValue("AUTO_BRIGHTESS_ON").equals("false"));
        // The two reminder rows store "1"/"0", and "1" shows as off.
        show(bluetoothOnImage, !settingsStore.getValue("MEMORY_REMINDER").equals("1"));
        show(syncOnImage, !settingsStore.getValue("MEMORY_REMINDER_LEVEL").equals("1"));
        show(autoStartImage, !settingsStore.getValue("AUTO_RUN_FAST_CHARGE").equals("false"));
        show(autoOpenImage, !settingsStore.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false"));
    }

    private void show(ImageView image, boolean on) {
        image.setImageResource(on ? R.drawable.setting_on : R.drawable.setting_off);
    }

    @Override
    public void onBackPressed() {
        // Hands RESULT_OK to a caller that started this screen for a result, before the default
        // back handling finishes it.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }
}
