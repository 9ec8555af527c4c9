/*
 * Runs the cooler in one pass inside onCreate. It asks MyService.killBackgroundApps to close
 * background apps and turns the package names it returns into app labels, then shows how many were
 * closed and lists them. It then reads the CPU temperature and shows it in the unit stored under
 * TEMP_UNIT. The interstitial is set up and loaded before this work and shown at the end, and the
 * done row gets CoolDownClickListener. onDestroy ends the whole process while killAfter is set.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.myservice.MyService;
import com.tools.batterymaster.util.FactoryFileReader;

import java.util.ArrayList;

/**
 * Device cooler: kills the running background apps that are not on the ignore list, then shows
 * which ones and the CPU temperature. Like CleanActivity it ends the process on destroy unless
 * started with KILL = false.
 */
public class CoolDownCPUActivity extends Activity {
    SettingsStore store;
    InterstitialAd interstitialAd;
    /**
     * Starts true, so the process dies on destroy, and onCreate overwrites it from the extras. If
     * there are extras but no KILL key, getBoolean returns false and the process is kept.
     */
    private boolean killAfter = true;

    /** Kills the background apps that are not ignored and returns their labels. */
    ArrayList<String> killBackgroundApps() {
        PackageManager packageManager = getPackageManager();
        ArrayList<String> labels = new ArrayList<String>();
        // Each returned package adds exactly one entry, so the list size equals the number of
        // packages closed, and the order follows MyService's order.
        for (String packageName : MyService.killBackgroundApps(this)) {
            try {
                labels.add(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString());
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can no longer be resolved still counts, shown by its package name
                // instead of a label.
                labels.add(packageName);
            }
        }
        return labels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cool_down_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            killAfter = extras.getBoolean("KILL");
        }
        store = new SettingsStore(getApplicationContext());
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new CoolDownProgressView(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
        // Runs after the store is created because applyTheme takes it.
        CleanRAMActivity.applyTheme(this, store, R.id.rl_view);

        // The killing runs on the UI thread inside onCreate, so the screen is drawn only after it
        // finishes.
        ArrayList<String> labels = killBackgroundApps();
        ((TextView) findViewById(R.id.tv_boost_complete_info)).setText(getString(R.string.apps_closed, labels.size()));
        ((TextView) findViewById(R.id.tv_cool_down_apps)).setText(android.text.TextUtils.join("\n", labels));
        // The reading is in tenths of a degree Celsius; TEMP_UNIT 1 is Celsius, else Fahrenheit.
        double celsius = FactoryFileReader.getCpuTemperature() / 10.0;
        String temperature;
        // Any TEMP_UNIT other than "1", including a missing value, gives Fahrenheit. For example,
        // a reading of 450 is 45.0°C, or 32 + 1.8 × 45.0 = 113.0°F.
        if ("1".equals(store.getValue("TEMP_UNIT"))) {
            temperature = String.format("%.1f°C", celsius);
        } else {
            temperature = String.format("%.1f°F", 32 + 1.8 * celsius);
        }
        ((TextView) findViewById(R.id.tv_cpu_temp)).setText(getString(R.string.cpu_temperature) + " " + temperature);
        findViewById(R.id.ll_btn_done).setOnClickListener(new CoolDownClickListener(this));
        interstitialAd.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (killAfter) {
            // Ends the entire app process, not just this screen.
            Process.killProcess(Process.myPid());
        }
    }
}
