package com.tools.batterymaster.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;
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
    private boolean killAfter = true;

    /**
     * Kills each running package once (a "pkg:remote" process counts as "pkg"), skipping this app
     * and the ignored packages, and returns the labels of those killed.
     */
    ArrayList<String> killBackgroundApps() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = getPackageManager();
        ArrayList ignored = store.getAppList();
        ArrayList<String> running = new ArrayList<String>();
        // Above API 21 the running services are listed, as in the RAM boost scan.
        if (Build.VERSION.SDK_INT > 21) {
            for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
                running.add(service.process.split(":")[0]);
            }
        } else if (activityManager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                running.add(process.processName.split(":")[0]);
            }
        }
        ArrayList<String> killed = new ArrayList<String>();
        ArrayList<String> labels = new ArrayList<String>();
        for (String packageName : running) {
            if (packageName.equals(getPackageName()) || ignored.contains(packageName) || killed.contains(packageName)) {
                continue;
            }
            activityManager.killBackgroundProcesses(packageName);
            killed.add(packageName);
            try {
                labels.add(packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString());
            } catch (PackageManager.NameNotFoundException e) {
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
        CleanRAMActivity.applyTheme(this, store, R.id.rl_view);

        ArrayList<String> labels = killBackgroundApps();
        ((TextView) findViewById(R.id.tv_boost_complete_info)).setText(getString(R.string.apps_closed, labels.size()));
        ((TextView) findViewById(R.id.tv_cool_down_apps)).setText(android.text.TextUtils.join("\n", labels));
        // The reading is in tenths of a degree Celsius; TEMP_UNIT 1 is Celsius, else Fahrenheit.
        double celsius = FactoryFileReader.getCpuTemperature() / 10.0;
        String temperature;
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
            Process.killProcess(Process.myPid());
        }
    }
}
