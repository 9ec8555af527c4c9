/*
 * Handles each click on the settings screen with one switch on the view id. Toggle rows flip a
 * stored flag through the static toggle, which the save-mode listener also calls. The notification
 * toggle also broadcasts NOTIFICATION_UPDATE, and the screen-lock rows add or remove device-admin
 * rights. The other rows open app screens, Play Store pages, a share chooser or
 * BrightnessTimeoutDialog choosers. Ids not listed are ignored.
 */
package com.tools.batterymaster.activity;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.tools.batterymaster.BrightnessTimeoutDialog;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;

/**
 * Every row of the settings screen. The toggles flip a "true"/"false" string in the store and show
 * the new state; the other rows open a screen, a dialog or a store page.
 */
class SettingClickListener implements View.OnClickListener {
    /**
     * The settings screen whose store, image fields and admin component the cases read and update.
     */
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Any stored value other than "false" counts as on, so a click switches it off. The save-mode
     * screen's toggles use it too.
     */
    static void toggle(SettingsStore store, String key, ImageView image) {
        // The image is set from the new value, not read back, so the row matches the store after
        // each click. For example, "false" becomes "true" with the on image, and "true" becomes
        // "false" with the off image.
        if (store.getValue(key).equals("false")) {
            store.setValue(key, "true");
            image.setImageResource(R.drawable.setting_on);
        } else {
            store.setValue(key, "false");
            image.setImageResource(R.drawable.setting_off);
        }
    }

    /**
     * Instance shortcut bound to the settings screen's own store.
     */
    private void toggle(String key, ImageView image) {
        toggle(activity.settings, key, image);
    }

    private void open(Class<?> screen) {
        // startActivity is called on the activity, so no new-task flag is needed even though the
        // intent is built from the application context.
        activity.startActivity(new Intent(activity.getApplicationContext(), screen));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.fade_out);
    }

    private void openStore(String query) {
        // The query is appended to the Play Store apps URL; for example, "details?id=" plus a
        // package name opens that app's page.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + query)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_back:
                activity.onBackPressed();
                break;
            case R.id.fl_get_pro:
                openStore("details?id=" + activity.getString(R.string.pro_package));
                break;
            case R.id.fl_more_app:
                openStore("developer?id=ExampleDeveloper");
                break;
            case R.id.fl_rate_us:
                openStore("details?id=" + activity.getString(R.string.app_package));
                break;
            case R.id.fl_share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The shared text is st_share_text formatted with this app's package name.
                share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.st_share_text, activity.getString(R.string.app_package)));
                activity.startActivity(Intent.createChooser(share, activity.getString(R.string.st_share)));
                break;
            case R.id.fl_temp:
                new BrightnessTimeoutDialog(activity).showTemperatureDialog(activity);
                break;
            case R.id.fl_themes:
                new BrightnessTimeoutDialog(activity).showThemeDialog(activity);
                break;
            case R.id.fl_language:
                new BrightnessTimeoutDialog(activity).showLanguageDialog(activity);
                break;
            case R.id.fl_help:
                new BrightnessTimeoutDialog(activity).showDialog();
                break;
            case R.id.fl_fast_charge:
                open(FastChargeSettingActivity.class);
                break;
            case R.id.fl_save_mode:
            case R.id.ll_saving_mode_content:
                // The mode-list dialog belongs to the save-mode screen; onResume shows the choice.
                open(SaveModeSettingActivity.class);
                break;
            case R.id.fl_open_notification:
                open(NotifiSettingActivity.class);
                break;
            case R.id.fl_app_ignore:
                open(IgnoreAppActivity.class);
                break;
            case R.id.fl_button_widget:
                Toast.makeText(activity, R.string.st_widget_help, Toast.LENGTH_LONG).show();
                break;
            case R.id.fl_skill_app:
                toggle("SKILL_WHEN_TURN_OFF", activity.openSkillAppImage);
                break;
            case R.id.fl_open_notification_btn_on_off:
                toggle("SHOW_NOTIFI_TOOLBAR", activity.openNotificationImage);
                // Mode 1 redraws the notification, mode 2 removes it.
                Intent update = new Intent("NOTIFICATION_UPDATE");
                // Read after the toggle, so it reflects the new state: a stored "false" sends mode
                // 2, and anything else sends mode 1.
                update.putExtra("NOTIFICATION_UPDATE_MODE", activity.settings.getValue("SHOW_NOTIFI_TOOLBAR").equals("false") ? 2 : 1);
                activity.sendBroadcast(update);
                break;
            case R.id.fl_screen_lock:
            case R.id.fl_screen_lock_btn:
                // Removal takes effect at once, so the off image is set right away. Adding needs
                // the user's consent in the system screen.
                if (activity.devicePolicyManager.isAdminActive(activity.adminComponent)) {
                    activity.devicePolicyManager.removeActiveAdmin(activity.adminComponent);
                    activity.screenLockImage.setImageResource(R.drawable.setting_off);
                } else {
                    // The system asks the user; refreshSettings shows the answer on return.
                    Intent admin = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    admin.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, activity.adminComponent);
                    admin.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getString(R.string.st_screen_lock_content));
                    activity.startActivity(admin);
                }
                break;
            // These four keys are the fast-charge flags that FastChargeSettingActivity also shows.
            // The activity must expose the matching image fields.
            case R.id.ll_wifi_on:
                toggle("SKIP_WIFI_ON", activity.wifiOnImage);
                break;
            case R.id.ll_brightness_on:
                toggle("AUTO_BRIGHTESS_ON", activity.brightnessOnImage);
                break;
            case R.id.ll_auto_start_on:
                toggle("AUTO_RUN_FAST_CHARGE", activity.autoStartOnImage);
                break;
            case R.id.ll_auto_open_on:
                toggle("AUTO_OPEN_BATTERY_DOCTTOR", activity.autoOpenOnImage);
                break;
            // Same keys as the save-mode screen's toggles, so either screen changes one shared
            // value.
            case R.id.ll_auto_start_save_mode:
                toggle("AUTO_RUN_BATTERY_SAVE", activity.autoStartSaveModeImage);
                break;
            case R.id.ll_auto_open_save_mode_on:
                toggle("AUTO_OPEN_BATTERY_SAVE", activity.autoOpenSaveModeImage);
                break;
            case R.id.ll_saving_when_content:
                // Unlike on the save-mode screen, this dialog is not kept on the activity.
                new BrightnessTimeoutDialog(activity).showSaveLevelDialog(new BrightnessTimeoutDialog.ValueCallback() {
                    public void onValue(String value) {
                        activity.setSavingWhenText(value);
                    }
                });
                break;
        }
    }
}
