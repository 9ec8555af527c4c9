/*
 * Runs the settings screen. onCreate inflates the layout, opens a SettingsStore, finds every row
 * and toggle view, and gives each one the same click listener. It then paints toggle state with
 * refreshSettings and colours with applyTheme. Settings are held as strings: refreshSettings turns
 * them into on/off images and labels, and applyTheme turns the numeric THEMES value into five
 * static colours in ActivityQC before painting the status bar, background, headers and icons.
 * changeTheme and changeLanguage alter stored or system state and set ActivityQC.shouldRecreate.
 * onResume repeats the refresh and theming so the screen matches anything changed while it was in
 * the background.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.BrightnessTimeoutDialog;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.SaveModeInfo;
import com.tools.batterymaster.widget.MyAdminReceiver;

import java.util.Locale;

/**
 * Depends on setting_activity holding every ID looked up here. A lookup that returns null fails at
 * the first call made on that view.
 */
public class SettingActivity extends Activity {

    /**
     * Tappable rows that are only wired to the shared click listener. frameLayout is the
     * exception: it is the root whose background takes the primary colour.
     */
    private FrameLayout frameLayout, getProLayout, tempLayout,
            fastChargeLayout, saveModeLayout, skillAppLayout, openNotificationLayout,
            buttonWidgetLayout, appIgnoreLayout,
            themesLayout, languageLayout, rateUsLayout, shareLayout, moreAppLayout, helpLayout, screenLockLayout
            , screenLockButtonLayout, backIconLayout;
    /**
     * Labels filled from stored settings. The last three are section headers, tinted with the
     * tertiary colour in applyTheme.
     */
    private TextView temperatureUnitText, themesText, saveModeContent, savingWhenContent, batteryDoctorText, generalText,
            otherText;
    /**
     * Toggle indicators. refreshSettings swaps each one between the setting_on and setting_off
     * drawables according to its stored flag.
     */
    ImageView wifiOnImage, brightnessOnImage, autoStartOnImage, autoOpenOnImage, autoStartSaveModeImage,
            autoOpenSaveModeImage;
    /**
     * screenLockImage is driven by live device-admin status, not by a stored flag.
     */
    ImageView openSkillAppImage, openNotificationImage, screenLockImage;
    /**
     * Touch targets for the toggles and the two saving-mode rows. They are only given the shared
     * listener; their state is shown through the images above.
     */
    private FrameLayout wifiOnLayout, brightnessOnLayout, autoStartOnLayout, autoOpenOnLayout, autoStartSaveModeLayout,
            savingModeContentLayout, savingWhenContentLayout, autoOpenSaveModeLayout, openNotificationToggleLayout;

    /**
     * String key/value store. It is created in onCreate before refreshSettings and applyTheme read
     * from it, so neither method may run earlier.
     */
    SettingsStore settings;
    /**
     * Created only on the first launch that finds FIRST_SHOW set to "true".
     */
    BrightnessTimeoutDialog firstRunDialog;
    /**
     * Used together with adminComponent to ask whether MyAdminReceiver is an active device
     * administrator.
     */
    DevicePolicyManager devicePolicyManager;
    ComponentName adminComponent;

    /**
     * A single listener instance, built with this activity at field initialisation (before
     * onCreate), serves every clickable view on the screen.
     */
    View.OnClickListener clickListener = new SettingClickListener(this);

    /**
     * Loads the five-colour palette for the stored theme into ActivityQC and repaints this screen
     * with it. onCreate and onResume call it after refreshSettings, and changeTheme calls it after
     * storing a new value.
     */
    public void applyTheme() {
        // Integer.parseInt throws NumberFormatException if THEMES is not numeric. A number outside
        // 1 to 6 matches no case and leaves the ActivityQC colours as they were, so the previous
        // palette is simply painted again. The mapping here must stay identical to the one in
        // changeTheme.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
            case 1:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_blue_grey_1);
                ActivityQC.secondaryColor = getResources().getColor(
                        R.color.color_blue_grey_2);
                ActivityQC.tertiaryColor = getResources().getColor(
                        R.color.color_blue_grey_3);
                ActivityQC.quaternaryColor = getResources().getColor(
                        R.color.color_blue_grey_4);
                ActivityQC.quinaryColor = getResources().getColor(
                        R.color.color_blue_grey_5);
                break;
            case 2:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_idigo_1);
                ActivityQC.secondaryColor = getResources().getColor(
                        R.color.color_idigo_2);
                ActivityQC.tertiaryColor = getResources().getColor(
                        R.color.color_idigo_3);
                ActivityQC.quaternaryColor = getResources().getColor(
                        R.color.color_idigo_4);
                ActivityQC.quinaryColor = getResources().getColor(
                        R.color.color_idigo_5);
                break;
            case 3:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_pink_1);
                ActivityQC.secondaryColor = getResources().getColor(
                        R.color.color_pink_2);
                ActivityQC.tertiaryColor = getResources().getColor(
                        R.color.color_pink_3);
                ActivityQC.quaternaryColor = getResources().getColor(
                        R.color.color_pink_4);
                ActivityQC.quinaryColor = getResources().getColor(
                        R.color.color_pink_5);
                break;
            case 4:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_deep_purole_1);
                ActivityQC.secondaryColor = getResources().getColor(
                        R.color.color_deep_purole_2);
                ActivityQC.tertiaryColor = getResources().getColor(
                        R.color.color_deep_purole_3);
                ActivityQC.quaternaryColor = getResources().getColor(
                        R.color.color_deep_purole_4);
                ActivityQC.quinaryColor = getResources().getColor(
                        R.color.color_deep_purole_5);
                break;
            case 5:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_cyan_1);
                ActivityQC.secondaryColor = getResources().getColor(
                        R.color.color_cyan_2);
                ActivityQC.tertiaryColor = getResources().getColor(
                        R.color.color_cyan_3);
                ActivityQC.quaternaryColor = getResources().getColor(
                        R.color.color_cyan_4);
                ActivityQC.quinaryColor = getResources().getColor(
                        R.color.color_cyan_5);
                break;
            case 6:
                ActivityQC.primaryColor = getResources().getColor(
                        R.color.color_blue_1);
                ActivityQC.secondaryColor = getResources().getColor(
                        R.color.color_blue_2);
                ActivityQC.tertiaryColor = getResources().getColor(
                        R.color.color_blue_3);
                ActivityQC.quaternaryColor = getResources().getColor(
                        R.color.color_blue_4);
                ActivityQC.quinaryColor = getResources().getColor(
                        R.color.color_blue_5);
                break;
        }

        // On Lollipop and later the window draws its own status bar, so the secondary colour is
        // set on it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ActivityQC.secondaryColor);
        } else {
            // On older systems a layout view under a translucent status bar is coloured instead.
            // tintStatusBar only acts from KitKat on, so before KitKat the status bar keeps its
            // default look.
            tintStatusBar(findViewById(R.id.statusBarBackground), ActivityQC.secondaryColor);
        }
        // Roles of the palette: primary for the page background, secondary for the status bar,
        // tertiary for section headers and icons.
        frameLayout.setBackgroundColor(ActivityQC.primaryColor);
        batteryDoctorText.setTextColor(ActivityQC.tertiaryColor);
        generalText.setTextColor(ActivityQC.tertiaryColor);
        otherText.setTextColor(ActivityQC.tertiaryColor);
        // The icons are tinted last, so they pick up the palette just loaded rather than the
        // previous one.
        tintIcons();
    }

    /**
     * Shows Celsius for unit 1 and Fahrenheit for any other value. It does not store the unit
     * itself.
     */
    public void setTemperatureUnit(int unit) {
        if (unit == 1) {
            temperatureUnitText.setText(R.string.celsius);
        } else {
            temperatureUnitText.setText(R.string.fahrenheit);
        }
        // Broadcasts NOTIFICATION_UPDATE with mode 1 so that a receiver elsewhere in the app can
        // redraw its notification with the new unit.
        Intent intent = new Intent();
        intent.setAction("NOTIFICATION_UPDATE");
        intent.putExtra("NOTIFICATION_UPDATE_MODE", 1);
        sendBroadcast(intent);
    }

    /**
     * Does nothing below KitKat. From KitKat on it makes the status bar translucent and sizes the
     * given view to the status bar height, so the view shows through in the chosen colour.
     */
    public void tintStatusBar(View viewStatusBarTint, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // getStatusBarHeight returns 0 when the platform resource is missing, which leaves the
            // tint view with no height.
            int statusBarHeight = getStatusBarHeight();
            viewStatusBarTint.getLayoutParams().height = statusBarHeight;
            viewStatusBarTint.setBackgroundColor(color);
        }
    }

    /**
     * Used by refreshSettings to show the name of the saving mode that will run.
     */
    public void setSavingModeText(String text) {
        saveModeContent.setText(text);
    }

    /**
     * Rebuilds every label and toggle image from the stored values. Call it after settings or
     * views are ready and whenever stored values may have changed.
     */
    public void refreshSettings() {
        // Same rule as setTemperatureUnit: "1" means Celsius and any other number means
        // Fahrenheit. A non-numeric value throws NumberFormatException.
        if (Integer.parseInt(settings.getValue("TEMP_UNIT")) == 1) {
            temperatureUnitText.setText(R.string.celsius);
        } else {
            temperatureUnitText.setText(R.string.fahrenheit);
        }

        // Each toggle compares its value to the exact string "false". Any other string, including
        // "true", "False" or an unexpected value, shows the on image.
        if (settings.getValue("SKIP_WIFI_ON").equals("false")) {
            wifiOnImage.setImageResource(R.drawable.setting_off);
        } else {
            wifiOnImage.setImageResource(R.drawable.setting_on);
        }

        if (settings.getValue("AUTO_BRIGHTESS_ON").equals("false")) {
            brightnessOnImage.setImageResource(R.drawable.setting_off);
        } else {
            brightnessOnImage.setImageResource(R.drawable.setting_on);
        }

        if (settings.getValue("AUTO_RUN_FAST_CHARGE").equals("false")) {
            autoStartOnImage.setImageResource(R.drawable.setting_off);
        } else {
            autoStartOnImage.setImageResource(R.drawable.setting_on);
        }

        if (settings.getValue("AUTO_OPEN_BATTERY_DOCTTOR").equals("false")) {
            autoOpenOnImage.setImageResource(R.drawable.setting_off);
        } else {
            autoOpenOnImage.setImageResource(R.drawable.setting_on);
        }

        if (settings.getValue("AUTO_RUN_BATTERY_SAVE").equals("false")) {
            autoStartSaveModeImage.setImageResource(R.drawable.setting_off);
        } else {
            autoStartSaveModeImage.setImageResource(R.drawable.setting_on);
        }
        // Values 1, 2 and 3 are the built-in modes (normal, sleep, extra). SAVE_MODE_WILL_RUN is
        // parsed again for each comparison.
        if (Integer.parseInt(settings.getValue("SAVE_MODE_WILL_RUN")) == 1) {
            setSavingModeText(getString(R.string.mode_normal));
        } else if (Integer.parseInt(settings.getValue("SAVE_MODE_WILL_RUN")) == 2) {
            setSavingModeText(getString(R.string.mode_sleep));
        } else if (Integer.parseInt(settings.getValue("SAVE_MODE_WILL_RUN")) == 3) {
            setSavingModeText(getString(R.string.mode_extra));
        } else {
            // Any other number is treated as the key of a user-defined mode. For example, "7"
            // fetches the save-mode list for "7" and shows the name of its first entry, cast to
            // SaveModeInfo.
            setSavingModeText(((SaveModeInfo) settings.getSaveModeList(settings.getValue("SAVE_MODE_WILL_RUN")).get(0)).getName());
        }

        // The stored battery level text is shown as-is, with no formatting or parsing.
        setSavingWhenText(settings.getValue("BATTERY_SAVE_LEVEL"));

        if (settings.getValue("AUTO_OPEN_BATTERY_SAVE").equals("false")) {
            autoOpenSaveModeImage.setImageResource(R.drawable.setting_off);
        } else {
            autoOpenSaveModeImage.setImageResource(R.drawable.setting_on);
        }

        if (settings.getValue("SKILL_WHEN_TURN_OFF").equals("false")) {
            openSkillAppImage.setImageResource(R.drawable.setting_off);
        } else {
            openSkillAppImage.setImageResource(R.drawable.setting_on);
        }

        if (settings.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
            openNotificationImage.setImageResource(R.drawable.setting_off);
        } else {
            openNotificationImage.setImageResource(R.drawable.setting_on);
        }

        // Theme label only; the colours are set separately by applyTheme. A number outside 1 to 6
        // leaves the label unchanged.
        switch (Integer.parseInt(settings.getValue("THEMES"))) {
            case 1:
                themesText.setText(R.string.blue_Grey);
                break;
            case 2:
                themesText.setText(R.string.idigo);
                settings.setValue("THEMES", "2");
                break;
            case 3:
                themesText.setText(R.string.pink);
                break;
            case 4:
                themesText.setText(R.string.deep_purple);
                break;
            case 5:
                themesText.setText(R.string.cyan);
                break;
            case 6:
                themesText.setText(R.string.blue);
                break;
        }
        // Read from DevicePolicyManager on each refresh, so the toggle follows the system state
        // even if admin rights were granted or revoked outside this screen.
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            screenLockImage.setImageResource(R.drawable.setting_on);
        } else {
            screenLockImage.setImageResource(R.drawable.setting_off);
        }

    }

    /**
     * Does nothing when the requested theme is already stored, so tapping the current theme
     * neither repaints nor sets the recreate flag.
     */
    public void changeTheme(int numberTheme) {
        if (Integer.parseInt(settings.getValue("THEMES")) != numberTheme) {
            // Each case updates the label, stores the number as a string and loads the same
            // palette applyTheme uses for that number. If numberTheme is outside 1 to 6, nothing
            // is stored, but the flag is still set and applyTheme repaints the current theme.
            switch (numberTheme) {
                case 1:
                    themesText.setText(R.string.blue_Grey);
                    settings.setValue("THEMES", "1");

                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_blue_grey_1);
                    ActivityQC.secondaryColor = getResources().getColor(
                            R.color.color_blue_grey_2);
                    ActivityQC.tertiaryColor = getResources().getColor(
                            R.color.color_blue_grey_3);
                    ActivityQC.quaternaryColor = getResources().getColor(
                            R.color.color_blue_grey_4);
                    ActivityQC.quinaryColor = getResources().getColor(
                            R.color.color_blue_grey_5);
                    break;
                case 2:
                    themesText.setText(R.string.idigo);
                    settings.setValue("THEMES", "2");

                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_idigo_1);
                    ActivityQC.secondaryColor = getResources().getColor(
                            R.color.color_idigo_2);
                    ActivityQC.tertiaryColor = getResources().getColor(
                            R.color.color_idigo_3);
                    ActivityQC.quaternaryColor = getResources().getColor(
                            R.color.color_idigo_4);
                    ActivityQC.quinaryColor = getResources().getColor(
                            R.color.color_idigo_5);
                    break;
                case 3:
                    themesText.setText(R.string.pink);
                    settings.setValue("THEMES", "3");

                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_pink_1);
                    ActivityQC.secondaryColor = getResources().getColor(
                            R.color.color_pink_2);
                    ActivityQC.tertiaryColor = getResources().getColor(
                            R.color.color_pink_3);
                    ActivityQC.quaternaryColor = getResources().getColor(
                            R.color.color_pink_4);
                    ActivityQC.quinaryColor = getResources().getColor(
                            R.color.color_pink_5);
                    break;
                case 4:
                    themesText.setText(R.string.deep_purple);
                    settings.setValue("THEMES", "4");

                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_deep_purole_1);
                    ActivityQC.secondaryColor = getResources().getColor(
                            R.color.color_deep_purole_2);
                    ActivityQC.tertiaryColor = getResources().getColor(
                            R.color.color_deep_purole_3);
                    ActivityQC.quaternaryColor = getResources().getColor(
                            R.color.color_deep_purole_4);
                    ActivityQC.quinaryColor = getResources().getColor(
                            R.color.color_deep_purole_5);
                    break;
                case 5:
                    themesText.setText(R.string.cyan);
                    settings.setValue("THEMES", "5");

                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_cyan_1);
                    ActivityQC.secondaryColor = getResources().getColor(
                            R.color.color_cyan_2);
                    ActivityQC.tertiaryColor = getResources().getColor(
                            R.color.color_cyan_3);
                    ActivityQC.quaternaryColor = getResources().getColor(
                            R.color.color_cyan_4);
                    ActivityQC.quinaryColor = getResources().getColor(
                            R.color.color_cyan_5);
                    break;
                case 6:
                    themesText.setText(R.string.blue);
                    settings.setValue("THEMES", "6");

                    ActivityQC.primaryColor = getResources().getColor(
                            R.color.color_blue_1);
                    ActivityQC.secondaryColor = getResources().getColor(
                            R.color.color_blue_2);
                    ActivityQC.tertiaryColor = getResources().getColor(
                            R.color.color_blue_3);
                    ActivityQC.quaternaryColor = getResources().getColor(
                            R.color.color_blue_4);
                    ActivityQC.quinaryColor = getResources().getColor(
                            R.color.color_blue_5);
                    break;
            }
            // Sets the shared flag held in ActivityQC to mark that a theme change happened.
            ActivityQC.shouldRecreate = true;
            // Repaints this screen at once from the colours just loaded. applyTheme reads THEMES
            // again, so it finds the value stored above and loads the same palette.
            applyTheme();
        }
    }

    /**
     * Takes the level text as given; refreshSettings passes the raw BATTERY_SAVE_LEVEL value.
     */
    public void setSavingWhenText(String string) {
        savingWhenContent.setText(string);
    }

    /**
     * Applies the tertiary colour as a colour filter to the fixed set of row icons, looked up by
     * ID on each call. An icon added to the layout must be added here to follow the theme.
     */
    public void tintIcons() {
        ((ImageView) findViewById(R.id.img_get_pro)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_fast_charge)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_save_mode)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_themes)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_app_ignore)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_skill_app)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_language)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_button_widget)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_rate_us)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_share)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_more_app)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_help)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_temp)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_notification)).setColorFilter(ActivityQC.tertiaryColor);
        ((ImageView) findViewById(R.id.img_screen_lock)).setColorFilter(ActivityQC.tertiaryColor);
    }

    /**
     * Switches the app to the given language code, for example "fr" creates Locale("fr"), and
     * rebuilds the screen in it.
     */
    public void changeLanguage(String lang) {
        Locale myLocale = new Locale(lang);
        // Setting the JVM default locale as well affects code that formats with
        // Locale.getDefault().
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Updating the base context's resources makes later string lookups resolve against the new
        // locale.
        getBaseContext()
                .getResources()
                .updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
        // recreate() re-inflates this activity so its text is reloaded. The flag on the next line
        // is still set, because the method keeps running after recreate() returns.
        recreate();
        ActivityQC.shouldRecreate = true;

    }

    /**
     * Looks up the platform dimension status_bar_height in the "android" package. An identifier of
     * 0 means it was not found, and the method then returns 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Sends RESULT_OK with an empty intent to whoever started this screen. This must happen before
     * super.onBackPressed(), which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
        // Called after finishing, so it sets this screen's exit animation: slide out left, then
        // fade out.
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }

    /**
     * Order matters here. The store, the policy manager and all views must exist before
     * refreshSettings, tintIcons and applyTheme run, because each of them reads those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        // Built on the application context, so the store does not hold onto this activity.
        settings = new SettingsStore(getApplicationContext());

        devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Names this app's MyAdminReceiver as the device-admin component checked by
        // refreshSettings.
        adminComponent = new ComponentName(this, MyAdminReceiver.class);

        frameLayout = (FrameLayout) findViewById(R.id.frameview);
        getProLayout = (FrameLayout) findViewById(R.id.fl_get_pro);
        tempLayout = (FrameLayout) findViewById(R.id.fl_temp);
        fastChargeLayout = (FrameLayout) findViewById(R.id.fl_fast_charge);
        saveModeLayout = (FrameLayout) findViewById(R.id.fl_save_mode);
        skillAppLayout = (FrameLayout) findViewById(R.id.fl_skill_app);
        openNotificationLayout = (FrameLayout) findViewById(R.id.fl_open_notification);
        buttonWidgetLayout = (FrameLayout) findViewById(R.id.fl_button_widget);
        appIgnoreLayout = (FrameLayout) findViewById(R.id.fl_app_ignore);
        themesLayout = (FrameLayout) findViewById(R.id.fl_themes);
        languageLayout = (FrameLayout) findViewById(R.id.fl_language);
        rateUsLayout = (FrameLayout) findViewById(R.id.fl_rate_us);
        shareLayout = (FrameLayout) findViewById(R.id.fl_share);
        moreAppLayout = (FrameLayout) findViewById(R.id.fl_more_app);
        helpLayout = (FrameLayout) findViewById(R.id.fl_help);
        screenLockLayout = (FrameLayout) findViewById(R.id.fl_screen_lock);
        screenLockButtonLayout = (FrameLayout) findViewById(R.id.fl_screen_lock_btn);

        temperatureUnitText = (TextView) findViewById(R.id.tv_temperature_unit);
        themesText = (TextView) findViewById(R.id.tv_themes);

        backIconLayout = (FrameLayout) findViewById(R.id.icon_back);

        // Every row, including the back icon, shares one listener, so clicks are told apart by the
        // view they arrive on.
        getProLayout.setOnClickListener(clickListener);
        tempLayout.setOnClickListener(clickListener);
        fastChargeLayout.setOnClickListener(clickListener);
        saveModeLayout.setOnClickListener(clickListener);
        skillAppLayout.setOnClickListener(clickListener);
        openNotificationLayout.setOnClickListener(clickListener);
        buttonWidgetLayout.setOnClickListener(clickListener);
        appIgnoreLayout.setOnClickListener(clickListener);
        themesLayout.setOnClickListener(clickListener);
        languageLayout.setOnClickListener(clickListener);
        rateUsLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        moreAppLayout.setOnClickListener(clickListener);
        helpLayout.setOnClickListener(clickListener);
        screenLockLayout.setOnClickListener(clickListener);
        screenLockButtonLayout.setOnClickListener(clickListener);
        backIconLayout.setOnClickListener(clickListener);

        saveModeContent = (TextView) findViewById(R.id.tv_saving_mode_content);
        savingWhenContent = (TextView) findViewById(R.id.tv_saving_when_content);

        wifiOnLayout = (FrameLayout) findViewById(R.id.ll_wifi_on);
        brightnessOnLayout = (FrameLayout) findViewById(R.id.ll_brightness_on);
        autoStartOnLayout = (FrameLayout) findViewById(R.id.ll_auto_start_on);
        autoOpenOnLayout = (FrameLayout) findViewById(R.id.ll_auto_open_on);
        autoStartSaveModeLayout = (FrameLayout) findViewById(R.id.ll_auto_start_save_mode);

        savingModeContentLayout = (FrameLayout) findViewById(R.id.ll_saving_mode_content);
        savingWhenContentLayout = (FrameLayout) findViewById(R.id.ll_saving_when_content);
        autoOpenSaveModeLayout = (FrameLayout) findViewById(R.id.ll_auto_open_save_mode_on);

        wifiOnImage = (ImageView) findViewById(R.id.img_wifi_on);
        brightnessOnImage = (ImageView) findViewById(R.id.img_brightness_on);
        autoStartOnImage = (ImageView) findViewById(R.id.img_auto_start_on);
        autoOpenOnImage = (ImageView) findViewById(R.id.img_auto_open_on);
        autoStartSaveModeImage = (ImageView) findViewById(R.id.img_auto_start_save_mode);
        autoOpenSaveModeImage = (ImageView) findViewById(R.id.img_auto_open_save_mode_on);
        openSkillAppImage = (ImageView) findViewById(R.id.img_open_skill_app);
        openNotificationImage = (ImageView) findViewById(R.id.img_open_notification);
        screenLockImage = (ImageView) findViewById(R.id.img_screen_lock_btn);

        openNotificationToggleLayout = (FrameLayout) findViewById(R.id.fl_open_notification_btn_on_off);
        openNotificationToggleLayout.setOnClickListener(clickListener);

        wifiOnLayout.setOnClickListener(clickListener);
        brightnessOnLayout.setOnClickListener(clickListener);
        autoStartOnLayout.setOnClickListener(clickListener);
        autoOpenOnLayout.setOnClickListener(clickListener);
        autoStartSaveModeLayout.setOnClickListener(clickListener);
        savingModeContentLayout.setOnClickListener(clickListener);
        savingWhenContentLayout.setOnClickListener(clickListener);
        autoOpenSaveModeLayout.setOnClickListener(clickListener);

        batteryDoctorText = (TextView) findViewById(R.id.tv_battery_doctor);
        generalText = (TextView) findViewById(R.id.tv_general);
        otherText = (TextView) findViewById(R.id.tv_other);
        // The first paint of toggles and labels. applyTheme then overwrites the icon tint that
        // tintIcons set, using the current palette.
        refreshSettings();
        tintIcons();
        applyTheme();

        // The flag is cleared before the dialog is shown, so the dialog appears at most once even
        // if showing it fails or the activity is recreated.
        if (settings.getValue("FIRST_SHOW").equals("true")) {
            settings.setValue("FIRST_SHOW", "false");
            firstRunDialog = new BrightnessTimeoutDialog(SettingActivity.this);
            firstRunDialog.showDialog();
        }

        // The face loaded into medium is the light Roboto file and is applied to row titles and
        // descriptions. regular goes to the screen title and the three section headers.
        Typeface medium = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Light.ttf");
        Typeface regular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        ((TextView) findViewById(R.id.title_name)).setTypeface(regular);
        ((TextView) findViewById(R.id.tv_battery_doctor)).setTypeface(regular);
        ((TextView) findViewById(R.id.tv_general)).setTypeface(regular);
        ((TextView) findViewById(R.id.tv_other)).setTypeface(regular);
        ((TextView) findViewById(R.id.tv_get_pro_name)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_get_pro)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_fast_charge_extends)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_skip_wifi_on)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_turn_auto_brightness_on)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_auto_start)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_auto_open_app)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_mode_name_battery_save)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_auto_run_save_mode_content)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_saving_mode_title)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_saving_mode_content)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_saving_when_content)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_saving_when_title)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_auto_open_save_mode_content)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_skill_app)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_skill_app_content)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_app_ignore)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_app_ignore_content)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_show_notifi)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_show_notifi_content)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_boost_widget)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_boost_widget_content)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_temperature)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_temperature_unit)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_theme)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_themes)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_language_name)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_language)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_rate)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_rate_us)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_share_name)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_share)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_more_app_name)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_more_app)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_help_name)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_help)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_screen_lock)).setTypeface(medium);
        ((TextView) findViewById(R.id.tv_screen_lock_content)).setTypeface(medium);
    }

    /**
     * Runs after onCreate and on every return to this screen. It reapplies stored values and the
     * theme, so changes made elsewhere, such as device-admin state, show without restarting the
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshSettings();
        applyTheme();
    }
}
