/*
 * Scans installed packages for cache, shows storage usage and the junk size found, and frees cache
 * on request, with an interstitial ad and a themed status bar. onCreate reads the KILL extra,
 * loads the ad, binds views, applies the theme, looks up two hidden PackageManager methods by
 * reflection, fills the storage texts, and starts PackageCacheScanTask while a progress wheel
 * spins. The task, the click listeners and the ad listener are each given this activity. Its
 * fields cacheApps, cleanedApps, cacheAdapter and junkKb hold the scan state, and
 * updateCleanedText turns junkKb into the size shown. onDestroy clears the lists and may end the
 * whole process.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.adapter.CleanItemAdapter;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.ProgressWheel;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class CleanActivity extends Activity {
    private View divider;
    LinearLayout doneButton;
    private LinearLayout actionBar;
    FrameLayout batteryInfoButton;
    private LinearLayout ramInfoView;
    LinearLayout scanFinishView;
    RelativeLayout rootView;
    TextView scanFinishText;
    TextView totalText;
    TextView currentText;
    TextView unitText;
    TextView scanningText;
    TextView boostCompleteText;
    LinearLayout boostButton;
    FrameLayout boostView;
    ImageView boostIcon;
    ImageView boostDoneIcon;
    ProgressWheel progressWheel;
    ProgressWheel boostDoneProgress;
    RecyclerView recyclerView;
    LinearLayout backButton;
    SettingsStore store;
    /**
     * Drawable ids chosen by applyTheme. The first is for the action bar and boost view, the
     * second for the RAM card.
     */
    private int backgroundRes, cardBackgroundRes;
    int cleanStep = 0;
    /**
     * Both are set by reflection in onCreate. They sit in one try block, so if getPackageSizeInfo
     * is missing, freeStorageAndNotify is never looked up, and both stay null.
     */
    Method packageSizeInfoMethod;
    Method freeStorageMethod;
    public ArrayList cacheApps = new ArrayList();
    public ArrayList<AppInfo> cleanedApps = new ArrayList<AppInfo>();
    /**
     * Byte counts written by updateStorageInfo. junkKb is in kilobytes and is read by
     * updateCleanedText.
     */
    long availableBytes = 0;
    long totalBytes = 0;
    long junkKb = 0;
    /**
     * Stays true unless onCreate receives an extras bundle.
     */
    private boolean killAfter = true;
    public CleanItemAdapter cacheAdapter;
    public ArrayList ignoredPackages = new ArrayList();
    InterstitialAd interstitialAd;
    AlphaInAnimationAdapter animationAdapter;

    /**
     * True when CLEAR_APP_CACHE is granted to the calling process or to this app.
     */
    public static boolean hasClearCachePermission(Context context) {
        return checkPermission(context, "android.permission.CLEAR_APP_CACHE");
    }

    private static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    View.OnClickListener clickListener = new CleanClickListener(this);

    /**
     * Wraps CleanItemClickListener in a touch listener on the list. initViews calls this only
     * after recyclerView is bound.
     */
    private void setupRecyclerView() {

        this.recyclerView.addOnItemTouchListener(new RecyclerTouchListener2(getApplicationContext(), this.recyclerView, new CleanItemClickListener(this)));
    }

    /**
     * Sums the internal data partition, and also external storage where it is a separate,
     * non-emulated volume. isExternalStorageEmulated exists only from Honeycomb on, hence the
     * version check. Each count is cast to long before multiplying so large volumes do not
     * overflow int: 3,000,000 blocks × 4096 = 12,288,000,000 bytes. That total is 11718.75 MB,
     * which is not below 1024, so it shows as "/11.44" with the GB unit. Used space is total minus
     * available.
     */
    private void updateStorageInfo() {
        StatFs internalFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        availableBytes = (long) internalFs.getAvailableBlocks() * internalFs.getBlockSize();
        totalBytes = (long) internalFs.getBlockCount() * internalFs.getBlockSize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !Environment.isExternalStorageEmulated()) {
            StatFs externalFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            totalBytes += (long) externalFs.getBlockCount() * externalFs.getBlockSize();
            availableBytes += (long) externalFs.getAvailableBlocks() * externalFs.getBlockSize();
        }
        double totalBytesMegaByte = totalBytes / (1024.0 * 1024.0);
        if (totalBytesMegaByte < 1024)
            this.totalText.setText("/" + (int) totalBytesMegaByte + getString(R.string.mb));
        else
            totalText.setText(String.format("/%.2f" + getString(R.string.gb), totalBytesMegaByte / 1024.0));
        double currentBytesMegaByte = (totalBytes - availableBytes) / (1024.0 * 1024.0);
        if (currentBytesMegaByte < 1024)
            this.currentText.setText((int) currentBytesMegaByte + getString(R.string.mb));
        else
            this.currentText.setText(String.format("%.2f" + getString(R.string.gb), currentBytesMegaByte / 1024.0));
    }

    /**
     * Returns the platform status_bar_height dimension, or 0 when the resource is not found.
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
     * On KitKat and later this sets a translucent status bar and sizes and colors the given view
     * to sit behind it. Below KitKat it does nothing.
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
     * Creates the interstitial, routes its events to a CleanProgressView built with this activity,
     * and starts loading it. onCreate calls this before the views are bound.
     */
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new CleanProgressView(this, this));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    /**
     * Binds every view the other methods use and sets their fonts. Call it before applyTheme and
     * updateStorageInfo, which write to these views. The boost button starts unclickable.
     */
    public void initViews() {
        Typeface fontLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface fontRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        backButton = (LinearLayout) findViewById(R.id.icon_back);
        progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
        boostDoneProgress = (ProgressWheel) findViewById(R.id.progress_bar_boost_done);
        boostDoneIcon = (ImageView) findViewById(R.id.img_boosting_done);
        doneButton = (LinearLayout) findViewById(R.id.ll_btn_done);
        batteryInfoButton = (FrameLayout) findViewById(R.id.button_battery_info);
        this.scanFinishView = (LinearLayout) findViewById(R.id.ll_view_ram_scan_finish);
        this.recyclerView = (RecyclerView) findViewById(R.id.list_view);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.scanFinishText = (TextView) findViewById(R.id.tv_ram_scan_finish);
        this.currentText = (TextView) findViewById(R.id.tv_ram_current);
        this.totalText = (TextView) findViewById(R.id.tv_ram_total);
        this.unitText = (TextView) findViewById(R.id.tv_ram_unit);
        scanFinishText.setTypeface(fontLight);
        currentText.setTypeface(fontLight);
        totalText.setTypeface(fontLight);
        unitText.setTypeface(fontLight);
        scanningText = (TextView) findViewById(R.id.tv_scanning);
        boostCompleteText = (TextView) findViewById(R.id.tv_boost_complete_info);
        scanningText.setTypeface(fontLight);
        boostCompleteText.setTypeface(fontLight);
        boostButton = (LinearLayout) findViewById(R.id.btn_boost);
        boostView = (FrameLayout) findViewById(R.id.view_boost);
        boostIcon = (ImageView) findViewById(R.id.img_ram_boost);
        backButton.setOnClickListener(this.clickListener);
        boostButton.setOnClickListener(this.clickListener);
        doneButton.setOnClickListener(this.clickListener);
        boostButton.setClickable(false);
        setupRecyclerView();
        actionBar = (LinearLayout) findViewById(R.id.frameview_actionbar);
        ramInfoView = (LinearLayout) findViewById(R.id.ll_view_ram_info);
        rootView = (RelativeLayout) findViewById(R.id.rl_view);
        divider = findViewById(R.id.view_divider);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setTypeface(fontRegular);
        TextView freeable_text = (TextView) findViewById(R.id.tv_ram_freeable);
        freeable_text.setTypeface(fontLight);
        TextView done_text = (TextView) findViewById(R.id.tv_done);
        done_text.setTypeface(fontLight);
    }

    /**
     * Like the palette switch in other screens, but it also picks background drawables and colors
     * the divider, the scanning text and the progress wheel. For a THEMES value outside 1 to 6,
     * the colors keep their last values and the resource fields keep theirs. On a first call those
     * fields are 0, and setBackgroundResource(0) removes the background.
     */
    public void applyTheme() {
        switch (Integer.parseInt(store.getValue("THEMES"))) {
            case 1:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_grey_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_blue_grey_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_blue_grey_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_blue_grey_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_blue_grey_5);
                backgroundRes = R.drawable.bg_grey;
                cardBackgroundRes = R.drawable.bg_grey_2;
                break;
            case 2:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_idigo_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_idigo_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_idigo_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_idigo_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_idigo_5);
                backgroundRes = R.drawable.bg_idigo;
                cardBackgroundRes = R.drawable.bg_idigo_2;
                break;
            case 3:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_pink_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_pink_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_pink_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_pink_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_pink_5);
                backgroundRes = R.drawable.bg_pink;
                cardBackgroundRes = R.drawable.bg_pink_2;
                break;
            case 4:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_deep_purole_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_deep_purole_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_deep_purole_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_deep_purole_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_deep_purole_5);
                backgroundRes = R.drawable.bg_deep_purole;
                cardBackgroundRes = R.drawable.bg_deep_purole_2;
                break;
            case 5:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_cyan_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_cyan_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_cyan_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_cyan_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_cyan_5);
                backgroundRes = R.drawable.bg_cyan;
                cardBackgroundRes = R.drawable.bg_cyan_2;
                break;
            case 6:
                ActivityQC.primaryColor = getResources().getColor(R.color.color_blue_1);
                ActivityQC.secondaryColor = getResources().getColor(R.color.color_blue_2);
                ActivityQC.tertiaryColor = getResources().getColor(R.color.color_blue_3);
                ActivityQC.quaternaryColor = getResources().getColor(R.color.color_blue_4);
                ActivityQC.quinaryColor = getResources().getColor(R.color.color_blue_5);
                backgroundRes = R.drawable.bg_blue;
                cardBackgroundRes = R.drawable.bg_blue_2;
                break;
        }
        actionBar.setBackgroundResource(backgroundRes);
        ramInfoView.setBackgroundResource(cardBackgroundRes);
        boostView.setBackgroundResource(backgroundRes);
        divider.setBackgroundColor(ActivityQC.tertiaryColor);
        scanningText.setTextColor(ActivityQC.tertiaryColor);
        progressWheel.setBarColor(ActivityQC.tertiaryColor);
    }

    /**
     * Splits junkKb at 5120 and at 1,048,576. The lowest range shows the count in KB, the middle
     * one divides by 1024, and the top one divides by 1024 twice and formats with two decimals.
     * All three texts are set together so they always match.
     */
    public void updateCleanedText() {
        double size = junkKb;
        // Below 5120 KB the size stays in kilobytes, so 3000 shows as "3000" with the KB unit.
        if (size < 1024 * 5) {
            this.scanFinishText.setText(((int) size) + "");
            this.scanningText.setText(getString(R.string.clean_up) + " " + ((int) size) + getString(R.string.kb));
            unitText.setText(getString(R.string.kb));
        } else if (size / 1024.0 < 1024) {
            // Covers 5120 to 1,048,575 KB. For example, 20480 KB becomes 20 MB.
            size = size / 1024.0;
            this.scanFinishText.setText(((int) size) + "");
            this.scanningText.setText(getString(R.string.clean_up) + " " + ((int) size) + getString(R.string.mb));
            unitText.setText(getString(R.string.mb));
        } else {
            // For example, 2,621,440 KB becomes 2560 MB, then 2.5, shown as "2.50" with the GB
            // unit.
            size = size / 1024.0;
            this.scanFinishText.setText(String.format("%.2f", size / 1024.0));
            unitText.setText(getString(R.string.gb));
            this.scanningText.setText(getString(R.string.clean_up) + " " + String.format("%.2f", size / 1024.0) + getString(R.string.gb));
        }
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set after super so it applies to this finish. No result is set.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The store must exist before the ad and theme read from it, and
        // initViews must bind views before applyTheme and updateStorageInfo touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_activity);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getBoolean returns false for a missing key. So any extras bundle without KILL also
            // turns the process kill off; only a call with no extras at all keeps the default of
            // true.
            killAfter = extras.getBoolean("KILL");
        }
        store = new SettingsStore(getApplicationContext());
        loadInterstitialAd();
        initViews();
        applyTheme();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.secondaryColor);
        } else {
            View statusBar = findViewById(R.id.statusBarBackground);
            tintStatusBar(statusBar, ActivityQC.secondaryColor);
        }

        // Asks the system to dismiss open system dialogs such as the notification shade.
        sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        // Hidden PackageManager methods, looked up by reflection
        try {
            packageSizeInfoMethod = getPackageManager().getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            freeStorageMethod = getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            // The failure is only printed. The method fields stay null for whatever uses them
            // later.
            e.printStackTrace();
        }

        updateStorageInfo();
        new PackageCacheScanTask(this).execute(new String[0]);
        // Resets the wheel's count before spinning, so it starts from zero each time this screen
        // opens.
        this.progressWheel.resetCount();
        this.progressWheel.startSpinning();
        ignoredPackages = this.store.getAppList();
    }

    /**
     * super.onDestroy runs before killProcess, so the framework finishes this activity's teardown
     * first. killProcess then ends every component in this app's process, not only this screen.
     */
    @Override
    public void onDestroy() {
        interstitialAd = null;
        if (this.cacheApps != null) {
            this.cacheApps.clear();
            this.cacheApps = null;
        }
        if (this.cleanedApps != null) {
            this.cleanedApps.clear();
            this.cleanedApps = null;
        }
        super.onDestroy();
        // Ends the whole process unless the caller passed KILL = false
        if (this.killAfter) {
            Process.killProcess(Process.myPid());
        }
    }
}
