/*
 * Shows a battery and CPU status screen. On creation it reads the temperature unit setting, binds
 * and styles the views, applies theme colours from ActivityQC, and loads CPU model, core count,
 * clock range, temperature and usage from FactoryFileReader. It turns temperature and usage into
 * wheel angles, then starts BatteryTask and CpuTask on the thread pool. Battery data comes through
 * a BatteryInfoReceiver that is registered only between onStart and onStop. Most state is
 * package-private, so the receiver, click listener, tasks and ad listener, each built with this
 * activity, can reach it.
 */
package com.tools.batterymaster.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.FactoryFileReader;
import com.tools.batterymaster.util.ProgressWheel;

public class BatteryInfoActivity extends Activity {

    int batteryProgress = 0;
    int tempProgress = 0;
    int cpuProgress = 0;
    int tempCpuProgress = 0;
    int progressCount = 0;
    double batteryFraction = 0;

    String statusLabel;

    private SettingsStore settingsStore;
    /**
     * Copied once at construction, and the int cast truncates any fraction; later changes to
     * ActivityQC.batteryCapacity are not seen here.
     */
    int batteryCapacity = (int) ActivityQC.batteryCapacity;
    /**
     * Default used only until loadBatteryInfo replaces it with FactoryFileReader.getCoreCount().
     */
    int cpuCores = 8;
    boolean isCharging = false;
    /**
     * Default used only until onCreate reads TEMP_UNIT, where 1 means Celsius and any other
     * integer means Fahrenheit.
     */
    boolean useCelsius = true;
    boolean firstBroadcast = true;
    boolean isBatteryLoaded = false;
    boolean isCpuLoaded = false;
    int lastLevel = 0;
    int lastStatus = 0;

    /**
     * cpuTempAnimating blocks both new task launches in loadBatteryInfo and back presses;
     * cpuUsageAnimating blocks only the launches.
     */
    boolean cpuTempAnimating = false;
    boolean cpuUsageAnimating = false;
    boolean adShown = false;

    private FrameLayout backButtonFrame, settingButtonFrame;
    private TextView saveBatteryButton;
    private TextView coolDownButton;
    private TextView batteryTitleText;

    // CPU UI
    private TextView cpuTitleText;
    ProgressWheel batteryWheel, tempWheel, cpuWheel, tempCpuWheel;
    ImageView clockButtonIcon;
    TextView batteryInfoText, timeLeftValue, timeLeftText, tempText, tempCpuText, cpuInfoText;

    TextView voltageText, batteryTypeText, currentPowerText, maxPowerText, chargeCountText, batteryStatusText, chargingStatusText;
    private TextView healthText;
    private TextView modelText, coresText, clockRangeText;
    TextView cpu0Text, cpu1Text, cpu2Text, cpu3Text, cpu4Text, cpu5Text, cpu6Text, cpu7Text;
    LinearLayout clockLayout2, clockLayout4, clockLayout6, clockLayout8;

    ScrollView scrollView;

    private ImageView batteryTitleImage, cpuTitleImage, settingIcon;
    private int iconBackgroundRes;
    RefreshTask refreshTask;

    /**
     * cpuTemp is read in tenths of a degree Celsius and cpuUsage as a percentage, as the angle and
     * text maths below treat them.
     */
    float cpuTemp;
    float cpuUsage;
    /**
     * Tenths of a degree Celsius, divided by 10.0 when shown.
     */
    int batteryTempRaw;

    // Battery state from the receiver; the level is a percentage and the angles are wheel degrees.
    int batteryPercent, levelProgress, levelAngle, voltage, pluggedType;
    double tempAngle;
    String technology;
    boolean levelAnimating = false, tempAnimating = false;

    /**
     * Sweep angles in degrees out of 360, computed in loadBatteryInfo.
     */
    double cpuTempAngle = 0;
    double cpuUsageAngle = 0;

    private FrameLayout clockButtonFrame;
    FrameLayout chargeCountFrame;

    int number;

    private FrameLayout rootFrame;
    InterstitialAd interstitialAd;
    /**
     * Built with this activity at construction; it is registered in onStart and unregistered in
     * onStop, so it gets no broadcasts while stopped.
     */
    private BroadcastReceiver batteryReceiver = new BatteryInfoReceiver(this);
    /**
     * One listener instance is shared by the back, save battery, cool down, clock and settings
     * buttons.
     */
    View.OnClickListener clickListener = new ClickListener(this);

    /**
     * Init views
     */
    private void initViews() {
        // Both fonts are loaded from the assets on each call, and every text view below uses one
        // of them.
        Typeface light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        batteryWheel = (ProgressWheel) findViewById(R.id.progress_battery_info);
        tempWheel = (ProgressWheel) findViewById(R.id.progress_bar_temp);
        tempCpuWheel = (ProgressWheel) findViewById(R.id.progress_bar_temp_cpu);
        cpuWheel = (ProgressWheel) findViewById(R.id.progress_cpu_info);
        // Runs after the four wheels are found, because it calls into two of them.
        initProgressWheels();

        batteryInfoText = (TextView) findViewById(R.id.tv_battery_info);
        timeLeftValue = (TextView) findViewById(R.id.tv_time_left);
        timeLeftText = (TextView) findViewById(R.id.tv_time_left_text);
        tempText = (TextView) findViewById(R.id.tv_tem);
        tempCpuText = (TextView) findViewById(R.id.tv_tem_cpu);
        cpuInfoText = (TextView) findViewById(R.id.tv_cpu_info);

        batteryInfoText.setTypeface(light);
        timeLeftValue.setTypeface(light);
        timeLeftText.setTypeface(regular);
        tempText.setTypeface(light);
        tempCpuText.setTypeface(light);
        cpuInfoText.setTypeface(light);

        backButtonFrame = (FrameLayout) findViewById(R.id.icon_back);
        backButtonFrame.setOnClickListener(clickListener);

        voltageText = (TextView) findViewById(R.id.tv_voltage);
        healthText = (TextView) findViewById(R.id.tv_health);
        batteryTypeText = (TextView) findViewById(R.id.tv_battery_type);
        currentPowerText = (TextView) findViewById(R.id.tv_current_power);
        maxPowerText = (TextView) findViewById(R.id.tv_max_power);
        chargeCountText = (TextView) findViewById(R.id.tv_charge_count);
        batteryStatusText = (TextView) findViewById(R.id.tv_battery_status);
        chargingStatusText = (TextView) findViewById(R.id.tv_charging_status);

        voltageText.setTypeface(light);
        healthText.setTypeface(light);
        batteryTypeText.setTypeface(light);
        currentPowerText.setTypeface(light);
        maxPowerText.setTypeface(light);
        chargeCountText.setTypeface(light);
        batteryStatusText.setTypeface(light);
        chargingStatusText.setTypeface(light);
        // A TextView scrolls its marquee only while selected, so this lets long health text move
        // if the layout uses marquee ellipsizing.
        healthText.setSelected(true);


        saveBatteryButton = (TextView) findViewById(R.id.btn_save_battery);
        coolDownButton = (TextView) findViewById(R.id.btn_cool_down);
        batteryTitleText = (TextView) findViewById(R.id.tv_battery_title);
        saveBatteryButton.setOnClickListener(clickListener);
        coolDownButton.setOnClickListener(clickListener);
        rootFrame = (FrameLayout) findViewById(R.id.frameview);
        cpuTitleText = (TextView) findViewById(R.id.tv_cpu_title);

        modelText = (TextView) findViewById(R.id.tv_model);
        coresText = (TextView) findViewById(R.id.tv_cores);
        clockRangeText = (TextView) findViewById(R.id.tv_clock_range);


        cpu0Text = (TextView) findViewById(R.id.tv_cpu0);
        cpu1Text = (TextView) findViewById(R.id.tv_cpu1);
        cpu2Text = (TextView) findViewById(R.id.tv_cpu2);
        cpu3Text = (TextView) findViewById(R.id.tv_cpu3);
        cpu4Text = (TextView) findViewById(R.id.tv_cpu4);
        cpu5Text = (TextView) findViewById(R.id.tv_cpu5);
        cpu6Text = (TextView) findViewById(R.id.tv_cpu6);
        cpu7Text = (TextView) findViewById(R.id.tv_cpu7);

        saveBatteryButton.setTypeface(light);
        coolDownButton.setTypeface(light);
        batteryTitleText.setTypeface(regular);
        cpuTitleText.setTypeface(regular);

        modelText.setTypeface(light);
        coresText.setTypeface(light);
        clockRangeText.setTypeface(light);

        cpu0Text.setTypeface(light);
        cpu1Text.setTypeface(light);
        cpu2Text.setTypeface(light);
        cpu3Text.setTypeface(light);
        cpu4Text.setTypeface(light);
        cpu5Text.setTypeface(light);
        cpu6Text.setTypeface(light);
        cpu7Text.setTypeface(light);

        clockButtonIcon = (ImageView) findViewById(R.id.img_current_clock_btn);

        chargeCountFrame = (FrameLayout) findViewById(R.id.fl_charge_count);

        clockButtonFrame = (FrameLayout) findViewById(R.id.ll_current_clock_btn);
        clockLayout2 = (LinearLayout) findViewById(R.id.ll_current_clock_2);
        clockLayout4 = (LinearLayout) findViewById(R.id.ll_current_clock_4);
        clockLayout6 = (LinearLayout) findViewById(R.id.ll_current_clock_6);
        clockLayout8 = (LinearLayout) findViewById(R.id.ll_current_clock_8);

        // The clock frame shares the same click listener as the other buttons.
        clockButtonFrame.setOnClickListener(clickListener);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        batteryTitleImage = (ImageView) findViewById(R.id.image_battery_title);
        cpuTitleImage = (ImageView) findViewById(R.id.image_cpu_title);

        settingIcon = (ImageView) findViewById(R.id.img_icon_setting);
        settingIcon.setColorFilter(getResources().getColor(R.color.color_white));
        settingButtonFrame = (FrameLayout) findViewById(R.id.icon_setting);
        settingButtonFrame.setOnClickListener(clickListener);

        // Apply theme
        applyTheme();
        // applyTheme has to run after every view it colours is found. loadBatteryInfo then fills
        // the CPU views and reads useCelsius, which onCreate sets before calling initViews.
        loadBatteryInfo();

        ((TextView) findViewById(R.id.title_name)).setTypeface(regular);
        ((TextView) findViewById(R.id.tv_battery)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_temperature)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_temperature_cpu)).setTypeface(light);

        ((TextView) findViewById(R.id.tv_health_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_voltage_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_battery_type_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_battery_status_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_charging_status_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_current_power_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_max_power_name)).setTypeface(light);

        ((TextView) findViewById(R.id.tv_model_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cores_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_clock_range_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_current_clock_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu0_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu1_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu2_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu3_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu4_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu5_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu6_name)).setTypeface(light);
        ((TextView) findViewById(R.id.tv_cpu7_name)).setTypeface(light);

        ((TextView) findViewById(R.id.tv_charge_count_name)).setTypeface(light);
    }

    /**
     * Init progress wheels
     */
    private void initProgressWheels() {
        // Only the battery and temperature wheels are zeroed here; loadBatteryInfo resets the CPU
        // wheels before their tasks start.
        batteryWheel.setValues(0, 0, 0, 0);
        tempWheel.setValues(0, 0, 0, 0);
    }

    /**
     * Apply theme
     */
    @SuppressLint("NewApi")
    public void applyTheme() {
        // Status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for setStatusBarColor to take
            // effect.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.secondaryColor);
        } else {
            // Below Lollipop, a placeholder view in the layout is tinted instead; setStatusBarTint
            // changes it only on KitKat.
            setStatusBarTint(findViewById(R.id.statusBarBackground), ActivityQC.secondaryColor);
        }

        // The primary colour fills the root, the secondary colour the status bar, and the tertiary
        // colour the texts and icons below.
        rootFrame.setBackgroundColor(ActivityQC.primaryColor);

        // Save battery button
        saveBatteryButton.setTextColor(ActivityQC.tertiaryColor);
        coolDownButton.setTextColor(ActivityQC.tertiaryColor);
        batteryTitleText.setTextColor(ActivityQC.tertiaryColor);


        voltageText.setTextColor(ActivityQC.tertiaryColor);
        healthText.setTextColor(ActivityQC.tertiaryColor);
        batteryTypeText.setTextColor(ActivityQC.tertiaryColor);
        currentPowerText.setTextColor(ActivityQC.tertiaryColor);
        maxPowerText.setTextColor(ActivityQC.tertiaryColor);
        chargeCountText.setTextColor(ActivityQC.tertiaryColor);
        batteryStatusText.setTextColor(ActivityQC.tertiaryColor);
        chargingStatusText.setTextColor(ActivityQC.tertiaryColor);

        cpuTitleText.setTextColor(ActivityQC.tertiaryColor);

        modelText.setTextColor(ActivityQC.tertiaryColor);
        coresText.setTextColor(ActivityQC.tertiaryColor);
        clockRangeText.setTextColor(ActivityQC.tertiaryColor);

        cpu0Text.setTextColor(ActivityQC.tertiaryColor);
        cpu1Text.setTextColor(ActivityQC.tertiaryColor);
        cpu2Text.setTextColor(ActivityQC.tertiaryColor);
        cpu3Text.setTextColor(ActivityQC.tertiaryColor);
        cpu4Text.setTextColor(ActivityQC.tertiaryColor);
        cpu5Text.setTextColor(ActivityQC.tertiaryColor);
        cpu6Text.setTextColor(ActivityQC.tertiaryColor);
        cpu7Text.setTextColor(ActivityQC.tertiaryColor);

        // Both title icons use the same gray background whatever the theme colours are.
        iconBackgroundRes =  R.drawable.icon_gray_bg;

        batteryTitleImage.setColorFilter(ActivityQC.tertiaryColor);
        batteryTitleImage.setBackgroundResource(iconBackgroundRes);

        cpuTitleImage.setColorFilter(ActivityQC.tertiaryColor);
        cpuTitleImage.setBackgroundResource(iconBackgroundRes);
    }

    /**
     * Set Status bar color for app-created system bar
     * @param view Status bar
     * @param color Status bar color
     */
    @SuppressLint("NewApi")
    public void setStatusBarTint(View view, int color) {
        // Below KitKat nothing changes. From KitKat on, the translucent flag lets content draw
        // under the status bar, so the placeholder view is sized to the bar to sit behind it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // enable translucence flag
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // set the tint value
            int statusBarHeight = getStatusBarHeight();
            // If the platform dimension is not found the height becomes 0, which collapses the
            // placeholder.
            view.getLayoutParams().height = statusBarHeight;
            view.setBackgroundColor(color);
        }
    }

    /**
     * Load battery info
     */
    @SuppressWarnings("deprecation")
    public void loadBatteryInfo() {
        // A new RefreshTask is made on each call but not started here; the field keeps it for
        // finish() to cancel.
        refreshTask = new RefreshTask(this);
        // Get model and cores
        FactoryFileReader.refresh();
        // refresh() is called before every getter here, so all of them read after the same
        // refresh.
        String model = FactoryFileReader.getModel();
        String[] modelArr = model.split(" ");

        // An "N/A" model is shown alone. Otherwise the first two space-separated words are shown,
        // for example "Foo Bar X1" becomes "Foo Bar".
        if (modelArr[0].equals("N/A")) {
            modelText.setText(modelArr[0]); // Model
        } else {
            modelText.setText(modelArr[0] + " " + modelArr[1]); // Model
        }

        cpuCores = FactoryFileReader.getCoreCount();
        // Concatenating with "" turns the int into text for setText.
        coresText.setText("" + cpuCores);
        clockRangeText.setText("" + FactoryFileReader.getClockRange());

        cpuTemp = FactoryFileReader.getCpuTemperature();
        cpuUsage = FactoryFileReader.getCpuUsage();

        if (useCelsius) {
            // cpuTemp is in tenths of a degree, and the gauge maps 0–100.0 °C (0–1000) onto a
            // 360° sweep. For example, 450 (45.0 °C) gives 450 * 360 / 1000 = 162°.
            cpuTempAngle = cpuTemp * 360 / 1000;
        } else {
            // Fahrenheit maps 32.0–212.0 °F (320–2120 tenths) onto 360°. For example, cpuTemp 450
            // gives 320 + 810 = 1130, and 1130 * 360 / 2120 ≈ 191.9°.
            cpuTempAngle = (320 + (1.8 * cpuTemp)) * 360 / 2120;
        }

        // Usage maps 0–100 % onto 360°; for example, 50 gives 180°.
        cpuUsageAngle = cpuUsage * 360 / 100;

        // The check is always in Celsius, whatever unit is shown: 600 tenths (60.0 °C) and above
        // turns orange, so 605 is orange and 599 is blue.
        if ((cpuTemp / 10) >= 60) {
            tempCpuWheel.setBarColor(getResources().getColor(R.color.color_deep_orange));
            tempCpuWheel.setRimColor(getResources().getColor(R.color.color_deep_orange_dim));
            tempCpuText.setTextColor(getResources().getColor(R.color.color_deep_orange));
        } else {
            tempCpuWheel.setBarColor(getResources().getColor(R.color.color_blue_1));
            tempCpuWheel.setRimColor(getResources().getColor(R.color.color_blue_1_dim));
            tempCpuText.setTextColor(getResources().getColor(R.color.color_blue_1));
        }

        // Usage of 80 % or more turns the wheel orange; 79.9 stays indigo.
        if (cpuUsage >= 80) {
            cpuWheel.setBarColor(getResources().getColor(R.color.color_deep_orange));
            cpuWheel.setRimColor(getResources().getColor(R.color.color_deep_orange_dim));
            cpuInfoText.setTextColor(getResources().getColor(R.color.color_deep_orange));
        } else {
            cpuWheel.setBarColor(getResources().getColor(R.color.color_idigo_1));
            cpuWheel.setRimColor(getResources().getColor(R.color.color_idigo_1_dim));
            cpuInfoText.setTextColor(getResources().getColor(R.color.color_tv_battery_normal));
        }

        // Start AsyncTask
        if (!cpuTempAnimating && !cpuUsageAnimating) {

            // CPU temperature
            tempCpuProgress = 0;
            // The counter and the wheel count are zeroed before each task so the sweep starts
            // again from 0.
            tempCpuWheel.resetCount();
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task and CpuTask run at the
            // same time instead of one after the other.
            new BatteryTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

            // CPU info
            cpuProgress = 0;
            cpuWheel.resetCount();
            new CpuTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Init Ads
     */

    public void initAds() {
        // A new interstitial is built on each onCreate; loadAd only starts an asynchronous load.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.ad_interstitial_unit_id));
        interstitialAd.setAdListener(new InterstitialListener(this, this));
        // Create ad request.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Get status bar height
     * @return status bar height if resource ID is greater than 0, otherwise 0
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's own dimension; getIdentifier returns 0 when it is missing, and
        // then the method returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // cancel(true) may interrupt the task if it is running. This needs loadBatteryInfo to have
        // run, which initViews does during onCreate.
        refreshTask.cancel(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 2 is handled; any other result is ignored.
        if (requestCode == 2) {
            if (ActivityQC.shouldRecreate) {
                // recreate rebuilds the activity, so onCreate reads the settings again and nothing
                // below is needed.
                recreate();
            } else {
                applyTheme();

                // parseInt throws NumberFormatException if the stored value is not an integer
                // string. Only the temperature texts are redone here; the wheel angles keep the
                // unit from the last load.
                if (Integer.parseInt(settingsStore.getValue("TEMP_UNIT")) == 1) {
                    useCelsius = true;
                } else {
                    useCelsius = false;
                }

                if (useCelsius) {
                    // Battery temp
                    // The raw battery temperature is in tenths of a degree. For example, 352 is
                    // shown as "35.2°C".
                    tempText.setText(String.format("%.1f\u00B0C", batteryTempRaw / 10.0));
                } else {
                    // For example, a raw 352 gives 32 + 1.8 * 35.2 = 95.36, shown as "95.4°F".
                    double tempF = 32 +  1.8 * batteryTempRaw / 10.0;
                    tempText.setText(String.format("%.1f\u00B0F", tempF));
                }

                if (useCelsius) {
                    // CPU temp
                    tempCpuText.setText(String.format("%.1f\u00B0C", cpuTemp / 10.0));
                } else {
                    // The same conversion for the CPU: 450 gives 32 + 81 = 113, shown as
                    // "113.0°F".
                    double tempF = 32+  1.8 * cpuTemp / 10.0;
                    tempCpuText.setText(String.format("%.1f\u00B0F", tempF));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored while cpuTempAnimating is set.
        if (!cpuTempAnimating) {
            // The result is set before super.onBackPressed finishes the activity, so the caller
            // gets RESULT_OK with an empty intent.
            setResult(RESULT_OK, new Intent());
            super.onBackPressed();
            // The custom transition has to follow the finish to replace the default animation.
            overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first, because initViews looks up every view in it.
        setContentView(R.layout.activity_battery_info);
        initAds();

        // The store and useCelsius are set before initViews, because loadBatteryInfo inside it
        // reads useCelsius.
        settingsStore = new SettingsStore(getApplicationContext());
        if (Integer.parseInt(settingsStore.getValue("TEMP_UNIT")) == 1) {
            useCelsius = true;
        } else {
            useCelsius = false;
        }

        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
        // state right after registering.
        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so the receiver is never unregistered twice or
        // left registered while the activity is stopped.
        unregisterReceiver(batteryReceiver);
    }
}
