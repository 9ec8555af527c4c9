/*
 * Builds the app's main screen as a navigation drawer. On init it applies any saved language,
 * starts the background service if no instance is running, reads the battery capacity and inflates
 * a custom drawer header. It then loads a colour palette from settings into static fields and
 * registers the drawer sections. The colour fields and batteryCapacity are public static, so they
 * are shared and readable from any class. onActivityResult forwards results to hosted fragments
 * and reapplies the theme when settings screens return. onBackPressed either shows a dialog or
 * needs a second press within one second to exit.
 */
package com.tools.batterymaster;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tools.batterymaster.activity.BatterySaverActivity;
import com.tools.batterymaster.activity.CleanActivity;
import com.tools.batterymaster.activity.CoolDownCPUActivity;
import com.tools.batterymaster.activity.MonitorActivity;
import com.tools.batterymaster.activity.SettingActivity;
import com.tools.batterymaster.myservice.MyService;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.BatterySettings;

import java.util.Locale;

import it.neokree.materialnavigationdrawer.MaterialNavigationDrawer;

public class ActivityQC extends MaterialNavigationDrawer {
    /**
     * Set in init from readBatteryCapacity; it stays 0.0 when the reflective lookup fails.
     */
    public static double batteryCapacity
            = 0.0;
    /**
     * Five shades of the chosen palette, written by applyTheme; ints default to 0 until a theme
     * case matches.
     */
    public static int secondaryColor, tertiaryColor, quaternaryColor, quinaryColor, primaryColor;
    /**
     * shouldRecreate is cleared in init and checked in onActivityResult after request codes 10 or
     * 12, where true triggers recreate().
     */
    public static boolean shouldRecreate
            = false, keepAlive = false;
    /**
     * Container inside the custom drawer layout; applyTheme paints it, so it must be assigned
     * before applyTheme runs.
     */
    FrameLayout drawerHeader;
    BatterySettings batterySettings;
    SettingsStore settings;

    @Override
    public void init(Bundle savedState) {
        // Created first because the language, theme and back-press logic all read from it.
        settings = new SettingsStore(getApplicationContext());
        String language = settings.getValue("LANGUAGE");
        // "N/A" means no language was saved, so the system locale stays. Any other value is
        // applied before the getString calls below, so section titles use that language.
        if (!language.equals("N/A")) setLocale(language);
        shouldRecreate = false;

        // The service is started only when no running service has a matching class name.
        if (!isServiceRunning(MyService.class))
            startService(new Intent(ActivityQC.this, MyService.class));

        this.batterySettings = new BatterySettings(this);
        // Stores into the static field; the local variable inside readBatteryCapacity shadows it.
        batteryCapacity = readBatteryCapacity();
        // Inflated without a parent, then handed to the drawer as its header.
        View drawerView = LayoutInflater.from(this).inflate(R.layout.my_custom_drawer, null);
        this.drawerHeader = (FrameLayout) drawerView.findViewById(R.id.view_drawer);
        setDrawerHeaderCustom(drawerView);
        // Must follow the header assignment above, and come before the first section, which reads
        // primaryColor for its section colour.
        applyTheme();
        addSection(newSection(getString(R.string.battery_doctor), new QuickChargerFragment(this)).setSectionColor(primaryColor));
        addSection(newSection(getString(R.string.saving_mode), new Intent(this, BatterySaverActivity.class)));
        addSection(newSection(getString(R.string.mode_name_monitor), new Intent(this, MonitorActivity.class)));
        Intent cooler = new Intent(this, CoolDownCPUActivity.class);
        // Both the cooler and the clean-up screens are opened from the drawer with KILL set to
        // false.
        cooler.putExtra("KILL", false);
        addSection(newSection(getString(R.string.device_cooler), cooler));
        Intent clean = new Intent(this, CleanActivity.class);
        clean.putExtra("KILL", false);
        addSection(newSection(getString(R.string.clean_up), clean));
        addSubheader(getString(R.string.other));
        // The sections under this subheader carry explicit icons.
        addSection(newSection(getString(R.string.setting), R.drawable.ic_settings, new Intent(this, SettingActivity.class)));
        // The store listing address is built from the app_package string resource.
        addSection(newSection(getString(R.string.rate), R.drawable.ic_like, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getString(R.string.app_package)))));
        // ACTION_SENDTO with a mailto URI offers only apps that handle email, with the subject
        // prefilled.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@devmail.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback about Battery Master");
        addSection(newSection(getString(R.string.feedback), R.drawable.ic_help, intent));
        addBottomSection(newSection("© Example Labs    Related by 2016", new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"))));
    }

    /**
     * Asks ActivityManager for up to Integer.MAX_VALUE running services, which means no practical
     * cap. It compares fully qualified class names and returns true on the first match, or false
     * if none match.
     */
    public boolean isServiceRunning(Class<?> serviceClass) {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    /**
     * Sets the JVM default locale and the base context's resource configuration, so later string
     * lookups resolve in that language. For example, "fr" becomes Locale("fr"). The new
     * Configuration carries only the locale.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * THEMES must parse as an integer, or parseInt throws NumberFormatException. Values 1 to 6
     * each pick five shades. Any other number leaves the colours at their previous values, which
     * are 0 on a first run.
     */
    private void applyTheme() {
        switch (Integer.parseInt(this.settings.getValue("THEMES"))) {
            case 1:
                primaryColor = getResources().getColor(R.color.color_blue_grey_1);
                secondaryColor = getResources().getColor(R.color.color_blue_grey_2);
                tertiaryColor = getResources().getColor(R.color.color_blue_grey_3);
                quaternaryColor = getResources().getColor(R.color.color_blue_grey_4);
                quinaryColor = getResources().getColor(R.color.color_blue_grey_5);
                break;
            case 2:
                primaryColor = getResources().getColor(R.color.color_idigo_1);
                secondaryColor = getResources().getColor(R.color.color_idigo_2);
                tertiaryColor = getResources().getColor(R.color.color_idigo_3);
                quaternaryColor = getResources().getColor(R.color.color_idigo_4);
                quinaryColor = getResources().getColor(R.color.color_idigo_5);
                break;
            case 3:
                primaryColor = getResources().getColor(R.color.color_pink_1);
                secondaryColor = getResources().getColor(R.color.color_pink_2);
                tertiaryColor = getResources().getColor(R.color.color_pink_3);
                quaternaryColor = getResources().getColor(R.color.color_pink_4);
                quinaryColor = getResources().getColor(R.color.color_pink_5);
                break;
            case 4:
                primaryColor = getResources().getColor(R.color.color_deep_purole_1);
                secondaryColor = getResources().getColor(R.color.color_deep_purole_2);
                tertiaryColor = getResources().getColor(R.color.color_deep_purole_3);
                quaternaryColor = getResources().getColor(R.color.color_deep_purole_4);
                quinaryColor = getResources().getColor(R.color.color_deep_purole_5);
                break;
            case 5:
                primaryColor = getResources().getColor(R.color.color_cyan_1);
                secondaryColor = getResources().getColor(R.color.color_cyan_2);
                tertiaryColor = getResources().getColor(R.color.color_cyan_3);
                quaternaryColor = getResources().getColor(R.color.color_cyan_4);
                quinaryColor = getResources().getColor(R.color.color_cyan_5);
                break;
            case 6:
                primaryColor = getResources().getColor(R.color.color_blue_1);
                secondaryColor = getResources().getColor(R.color.color_blue_2);
                tertiaryColor = getResources().getColor(R.color.color_blue_3);
                quaternaryColor = getResources().getColor(R.color.color_blue_4);
                quinaryColor = getResources().getColor(R.color.color_blue_5);
                break;
        }
        // The toolbar and status-bar styling run for every theme value, including unmatched ones.
        changeToolbarColor(primaryColor, secondaryColor);
        // Both the flag and setStatusBarColor exist only from API 21. The flag is required for the
        // window to draw the status-bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        this.getToolbar().collapseActionView();
        // drawerHeader must already be set by init, or this throws NullPointerException.
        this.drawerHeader.setBackgroundColor(primaryColor);
    }

    /**
     * Does not call super; the title goes to the toolbar instead of the window.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.getToolbar().setTitle(title);
    }

    /**
     * Loads the hidden PowerProfile class by reflection, builds it with this context and calls
     * getAveragePower("battery.capacity"). If construction fails, powerProfile stays null and the
     * invoke also throws. Each failure is printed and the result stays 0.0.
     */
    public double readBatteryCapacity() {
        Object powerProfile = null;
        try {
            powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        double batteryCapacity = 0.0;
        try {
            batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryCapacity;
    }

    /**
     * Any non-null active network info counts as available.
     */
    public boolean isNetworkAvailable() {
        return ((ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    /**
     * Request 11 forwards the result to every fragment unconditionally. For requests 10 or 12 the
     * theme is reapplied first and the activity recreated if flagged. The fragments then get the
     * result only when data is non-null.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("app.debug", "requestCode = " + requestCode);
        if (requestCode == 11) {
            for (android.support.v4.app.Fragment fragment : this.getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        if (requestCode == 10 || requestCode == 12) {
            this.applyTheme();
            if (shouldRecreate) this.recreate();
            if (data != null) {
                for (android.support.v4.app.Fragment fragment : this.getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Time of the previous back press in milliseconds; starting at 0 keeps the first press outside
     * the one-second window.
     */
    long lastBackPressTime = 0;

    /**
     * With a network and TEMP_REMINDER_LEVEL equal to 1, each press shows the rate dialog instead
     * of exiting. Otherwise two presses within 1000 ms exit. For example, with the last press at
     * 5000, a press at 5800 exits (6000 > 5800) and a press at 6200 shows the toast. The timestamp
     * is updated on every path.
     */
    public void onBackPressed() {
        if (isNetworkAvailable() && Integer.parseInt(settings.getValue("TEMP_REMINDER_LEVEL")) == 1)
            new BrightnessTimeoutDialog(this).showRateDialog(this);
        else if (lastBackPressTime + 1000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), R.string.press_once_again_to_exit,
                    Toast.LENGTH_LONG).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        batterySettings = null;
        settings = null;
        // After the activity is destroyed, the app's own process is ended, which also stops
        // anything else running in it.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
