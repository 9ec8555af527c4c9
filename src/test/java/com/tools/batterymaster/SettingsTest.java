/*
 * Drives the settings screens under Robolectric by clicking rows, switches and list dialogs. Each
 * test then checks what SettingsStore holds, what the screen shows, and which intent was started
 * or broadcast. Many tests also build a fresh screen to see that the stored values are read back.
 * Dialogs are reached through ShadowDialog's latest dialog, so dialog and pick always act on the
 * one opened last. List rows are zero-based and map to stored strings; for example, row 2 of the
 * theme list stores 3.
 */
package com.tools.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import com.tools.batterymaster.activity.AddModeActivity;
import com.tools.batterymaster.activity.BatterySaverActivity;
import com.tools.batterymaster.activity.DeviceAdminActivity;
import com.tools.batterymaster.activity.FastChargeSettingActivity;
import com.tools.batterymaster.activity.IgnoreAppActivity;
import com.tools.batterymaster.activity.NotifiSettingActivity;
import com.tools.batterymaster.activity.SaveModeSettingActivity;
import com.tools.batterymaster.activity.SettingActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.SaveModeInfo;
import com.tools.batterymaster.widget.MyAdminReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsStore store = new SettingsStore(app);

    /**
     * Marks the tips as seen, so SettingActivity opens no tips dialog that would become the latest
     * dialog and get in the way of pick.
     */
    @Before
    public void seenTips() {
        store.setValue("FIRST_SHOW", "false");
    }

    /**
     * setupActivity creates, starts and resumes a new screen, so each call reads the store afresh.
     */
    private SettingActivity settings() {
        return Robolectric.setupActivity(SettingActivity.class);
    }

    /**
     * Returns the dialog shown most recently anywhere. After ShadowDialog.reset it gives null
     * until another dialog opens.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a row of the latest list dialog. */
    private static void pick(int row) {
        ((ListView) dialog().findViewById(R.id.dialog_list)).performItemClick(null, row, row);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the ImageView's drawable was created from. This tells setting_on from
     * setting_off, and checked radio icons from unchecked ones.
     */
    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Pops one intent from the started queue and names it by target class when explicit, otherwise
     * by action. This lets implicit intents such as share be compared too.
     */
    private String started(Activity a) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    @Test
    public void tipsShowOnFirstOpenOnlyAndStepThroughFour() {
        // Overrides the value set in seenTips, because this test needs the first-open case.
        store.setValue("FIRST_SHOW", "true");
        settings();
        Dialog tips = dialog();
        assertTrue(tips.isShowing());
        // The flag is cleared as soon as the dialog opens, not when it closes.
        assertEquals("false", store.getValue("FIRST_SHOW"));
        assertEquals(app.getString(R.string.healthy_charging_tips), text(tips, R.id.tip_title));
        int[] titles = {R.string.healthy_charging_tips_1, R.string.healthy_charging_tips_2, R.string.healthy_charging_tips_3};
        // There are four pages: the first title plus three more, each reached by next.
        for (int title : titles) {
            tips.findViewById(R.id.tip_next).performClick();
            assertEquals(app.getString(title), text(tips, R.id.tip_title));
        }
        tips.findViewById(R.id.tip_close).performClick();
        assertFalse(tips.isShowing());

        // Clearing the recorded dialogs makes the null below prove that the second opening shows
        // no tips.
        ShadowDialog.reset();
        settings();
        assertNull(dialog());
    }

    @Test
    public void tipsStayWithinOneToFourAndEachIconBelongsToOneTip() {
        settings().findViewById(R.id.fl_help).performClick();
        Dialog tips = dialog();
        View previous = tips.findViewById(R.id.tip_previous), next = tips.findViewById(R.id.tip_next);
        // Previous on page 1 stays there, so the content is still the first page's.
        previous.performClick();
        assertEquals(app.getString(R.string.healthy_charging_tips_content), text(tips, R.id.tip_content));
        // Page 2 shows icon one. Page 3 hides it and shows icon two, and going back to page 2
        // hides icon two again.
        next.performClick();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.tip_icon_one).getVisibility());
        next.performClick();
        assertEquals(View.GONE, tips.findViewById(R.id.tip_icon_one).getVisibility());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.tip_icon_two).getVisibility());
        previous.performClick();
        assertEquals(View.GONE, tips.findViewById(R.id.tip_icon_two).getVisibility());
        // Three nexts from page 2 reach page 4, and the third one stays there, so page 4 content
        // shows. Previous then returns to page 3 and its title.
        next.performClick();
        next.performClick();
        next.performClick();
        assertEquals(app.getString(R.string.healthy_charging_tips_3_content), text(tips, R.id.tip_content));
        previous.performClick();
        assertEquals(app.getString(R.string.healthy_charging_tips_2), text(tips, R.id.tip_title));
    }

    @Test
    public void themeThreeRecoloursThisScreenAndTheNextOnes() {
        SettingActivity a = settings();
        a.findViewById(R.id.fl_themes).performClick();
        // Row 2 is the third theme, stored as 3 and labelled pink.
        pick(2);
        int pink = app.getResources().getColor(R.color.color_pink_1);
        assertEquals("3", store.getValue("THEMES"));
        assertEquals(app.getString(R.string.pink), text(a, R.id.tv_themes));
        assertEquals(pink, ((ColorDrawable) a.findViewById(R.id.frameview).getBackground()).getColor());
        // The static flag on ActivityQC is set, and a screen created afterwards already uses the
        // pink background.
        assertTrue(ActivityQC.shouldRecreate);
        NotifiSettingActivity next = Robolectric.setupActivity(NotifiSettingActivity.class);
        assertEquals(pink, ((ColorDrawable) next.findViewById(R.id.frameview).getBackground()).getColor());
    }

    @Test
    public void frenchIsStoredAndShown() {
        SettingActivity a = settings();
        a.findViewById(R.id.fl_language).performClick();
        // Row 1 stores fr, and a SettingActivity created afterwards shows its titles in French.
        pick(1);
        assertEquals("fr", store.getValue("LANGUAGE"));
        SettingActivity shown = settings();
        assertEquals("Paramètres", text(shown, R.id.title_name));
        assertEquals("Général", text(shown, R.id.tv_general));
    }

    @Test
    public void fahrenheitIsShownHereAndSentOn() {
        SettingActivity a = settings();
        a.findViewById(R.id.fl_temp).performClick();
        // Row 1 of the unit list stores 2 for Fahrenheit.
        pick(1);
        assertEquals("2", store.getValue("TEMP_UNIT"));
        assertEquals(app.getString(R.string.fahrenheit), text(a, R.id.tv_temperature_unit));
        // The first broadcast sent is a NOTIFICATION_UPDATE, so the service redraws its
        // notification with the new unit.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("NOTIFICATION_UPDATE", sent.getAction());
        assertEquals(app.getString(R.string.fahrenheit), text(settings(), R.id.tv_temperature_unit));
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        SettingActivity a = settings();
        // The rows and what each must start are listed in the same order, and each click is
        // matched against the next started intent. The screen lock row asks for device admin
        // because no admin is active here.
        int[] rows = {R.id.fl_fast_charge, R.id.fl_save_mode, R.id.fl_open_notification, R.id.fl_app_ignore,
                R.id.fl_rate_us, R.id.fl_share, R.id.fl_screen_lock};
        String[] opened = {FastChargeSettingActivity.class.getName(), SaveModeSettingActivity.class.getName(),
                NotifiSettingActivity.class.getName(), IgnoreAppActivity.class.getName(), Intent.ACTION_VIEW,
                Intent.ACTION_CHOOSER, DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(opened[i], started(a));
        }
    }

    @Test
    public void screenLockRowRemovesAnActiveAdmin() {
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, MyAdminReceiver.class);
        // With MyAdminReceiver already active, the switch starts on.
        shadowOf(dpm).setActiveAdmin(admin);
        SettingActivity a = settings();
        assertEquals(R.drawable.setting_on, image(a, R.id.img_screen_lock_btn));
        // Clicking removes the admin instead of asking for one, and the switch turns off.
        a.findViewById(R.id.fl_screen_lock_btn).performClick();
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(R.drawable.setting_off, image(a, R.id.img_screen_lock_btn));
    }

    @Test
    public void togglesAreStoredAndShownAfterReopening() {
        SettingActivity a = settings();
        // Three switches are flipped from their defaults: SKILL_WHEN_TURN_OFF on, SKIP_WIFI_ON
        // off, and the notification switch off.
        a.findViewById(R.id.fl_skill_app).performClick();
        a.findViewById(R.id.ll_wifi_on).performClick();
        a.findViewById(R.id.fl_open_notification_btn_on_off).performClick();
        assertEquals("true", store.getValue("SKILL_WHEN_TURN_OFF"));
        assertEquals("false", store.getValue("SKIP_WIFI_ON"));
        // Turning the notification switch off sends NOTIFICATION_UPDATE with mode 2, the mode that
        // removes the notification in ServiceTest.
        assertEquals(2, shadowOf(app).getBroadcastIntents().get(0).getIntExtra("NOTIFICATION_UPDATE_MODE", 0));
        // A newly built screen reads the stored values back into its icons.
        SettingActivity again = settings();
        assertEquals(R.drawable.setting_on, image(again, R.id.img_open_skill_app));
        assertEquals(R.drawable.setting_off, image(again, R.id.img_wifi_on));
        assertEquals(R.drawable.setting_off, image(again, R.id.img_open_notification));

        FastChargeSettingActivity fast = Robolectric.setupActivity(FastChargeSettingActivity.class);
        // The fast-charge screen shows the same SKIP_WIFI_ON value, already off.
        assertEquals(R.drawable.setting_off, image(fast, R.id.img_wifi_on));
        fast.findViewById(R.id.ll_bluetooth_on).performClick();
        // After the bluetooth row is clicked, MEMORY_REMINDER reads 1, and a new fast-charge
        // screen shows that row off.
        assertEquals("1", store.getValue("MEMORY_REMINDER"));
        assertEquals(R.drawable.setting_off, image(Robolectric.setupActivity(FastChargeSettingActivity.class), R.id.img_bluetooth_on));

        // A switch turned on in another screen shows on when Settings resumes.
        ActivityController<SettingActivity> back = Robolectric.buildActivity(SettingActivity.class).setup();
        fast.findViewById(R.id.ll_auto_start_on).performClick();
        // The pause and resume cycle is what makes the already built screen pick up a value
        // changed elsewhere.
        back.pause().resume();
        assertEquals(R.drawable.setting_on, image(back.get(), R.id.img_auto_start_on));
    }

    @Test
    public void saveModeScreenShowsAndChangesModeAndLevel() {
        // Mode 2 is shown as the sleep mode, and the level row shows the default 20.
        store.setValue("SAVE_MODE_WILL_RUN", "2");
        SaveModeSettingActivity a = Robolectric.setupActivity(SaveModeSettingActivity.class);
        assertEquals(app.getString(R.string.mode_sleep), text(a, R.id.tv_saving_mode_content));
        assertEquals("20", text(a, R.id.tv_saving_when_content));

        a.findViewById(R.id.ll_saving_mode_content).performClick();
        Dialog modes = dialog();
        // Only the three fixed modes are listed, since no custom mode was saved.
        assertEquals(3, ((ListView) modes.findViewById(R.id.dialog_list)).getCount());
        // Row 2 is mode 3. Picking it opens a confirm dialog, which becomes the latest dialog
        // while modes still refers to the list.
        pick(2);
        Dialog apply = dialog();
        // Confirming closes both dialogs, stores 3 and relabels the row as the extra mode.
        apply.findViewById(R.id.dialog_btn_yes).performClick();
        assertFalse(apply.isShowing());
        assertFalse(modes.isShowing());
        assertEquals("3", store.getValue("SAVE_MODE_WILL_RUN"));
        assertEquals(app.getString(R.string.mode_extra), text(a, R.id.tv_saving_mode_content));

        a.findViewById(R.id.ll_saving_when_content).performClick();
        // Row 4 of the level list stores and shows 30.
        pick(4);
        assertEquals("30", store.getValue("BATTERY_SAVE_LEVEL"));
        assertEquals("30", text(a, R.id.tv_saving_when_content));
        // The auto-start switch stores true, and a new screen shows it on.
        a.findViewById(R.id.ll_auto_start_save_mode).performClick();
        assertEquals("true", store.getValue("AUTO_RUN_BATTERY_SAVE"));
        assertEquals(R.drawable.setting_on, image(Robolectric.setupActivity(SaveModeSettingActivity.class), R.id.img_auto_start_save_mode));
    }

    @Test
    public void notificationScreenStoresItsChoicesAndTellsTheService() {
        NotifiSettingActivity a = Robolectric.setupActivity(NotifiSettingActivity.class);
        // Each of the three clicks stores its choice and sends one broadcast, three in all.
        a.findViewById(R.id.btn_icon_notifi_type_2).performClick();
        a.findViewById(R.id.btn_notifi_type_2).performClick();
        a.findViewById(R.id.btn_notifi_on_off).performClick();
        assertEquals("2", store.getValue("NOTIFI_ICON_TYPE"));
        assertEquals("2", store.getValue("NOTIFI_TYPE"));
        assertEquals("false", store.getValue("SHOW_NOTIFI_TOOLBAR"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(3, sent.size());
        // The last broadcast, from switching the notification off, carries mode 2.
        assertEquals("NOTIFICATION_UPDATE", sent.get(2).getAction());
        assertEquals(2, sent.get(2).getIntExtra("NOTIFICATION_UPDATE_MODE", 0));
        NotifiSettingActivity again = Robolectric.setupActivity(NotifiSettingActivity.class);
        assertEquals(app.getString(R.string.off), text(again, R.id.tv_notifi_on_off));
        assertEquals(R.drawable.radio_button_checked, image(again, R.id.btn_icon_notifi_type_2_img));
        assertEquals(R.drawable.radio_button_checked, image(again, R.id.btn_notifi_type_2_img));
    }

    @Test
    public void modeDialogRunsAndOptionsDialogEditsAndDeletes() {
        SaveModeInfo night = new SaveModeInfo();
        night.setName("Night");
        // The saved custom mode follows the three fixed ones, at list position 3 with id 4.
        store.saveMode(night, false, 0);
        BatterySaverActivity a = Robolectric.setupActivity(BatterySaverActivity.class);
        ListView list = (ListView) a.findViewById(R.id.list_view_save_mode);
        // Tapping the row and confirming makes it the mode that will run.
        list.performItemClick(null, 3, 4);
        dialog().findViewById(R.id.dialog_btn_yes).performClick();
        assertEquals("4", store.getValue("SAVE_MODE_WILL_RUN"));

        // A long press opens the options dialog. Its yes button starts the editor with list
        // position 3.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 4);
        dialog().findViewById(R.id.dialog_btn_yes).performClick();
        assertEquals(3, shadowOf(a).getNextStartedActivity().getIntExtra("EDIT_MODE_POSITION", -1));
        list.getOnItemLongClickListener().onItemLongClick(list, null, 3, 4);
        // The neutral button deletes the mode and closes the dialog. Afterwards three modes remain
        // and SAVE_MODE_WILL_RUN reads 1 again.
        dialog().findViewById(R.id.dialog_btn_neutral).performClick();
        assertFalse(dialog().isShowing());
        assertEquals(3, store.getSaveModes().size());
        assertEquals("1", store.getValue("SAVE_MODE_WILL_RUN"));
    }

    @Test
    public void pickersHandTheChosenLabelToTheEditor() {
        AddModeActivity a = Robolectric.setupActivity(AddModeActivity.class);
        a.findViewById(R.id.fl_screen_time_out).performClick();
        // Row 1 of the timeout list is labelled 30 seconds and row 6 of the brightness list auto.
        // Each choice closes its picker and shows its label on the editor.
        pick(1);
        a.findViewById(R.id.fl_brightness).performClick();
        pick(6);
        assertEquals(app.getString(R.string.timeout_30s), text(a, R.id.timeoutText));
        assertEquals(app.getString(R.string.auto), text(a, R.id.brightnessText));
        assertFalse(dialog().isShowing());
    }

    @Test
    public void rateButtonStopsTheReminderAndOpensTheStore() {
        ActivityQC main = Robolectric.setupActivity(ActivityQC.class);
        // The rate dialog is shown on the main screen itself, so its yes button can finish that
        // screen.
        new BrightnessTimeoutDialog(main).showRateDialog(main);
        dialog().findViewById(R.id.dialog_btn_yes).performClick();
        // Yes stores 2 as TEMP_REMINDER_LEVEL, finishes the main screen and starts a view intent.
        assertEquals("2", store.getValue("TEMP_REMINDER_LEVEL"));
        assertTrue(main.isFinishing());
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceAdminScreenAsksThenCloses() {
        // Setup alone is enough: the screen starts the add-admin request for MyAdminReceiver and
        // is already finishing.
        DeviceAdminActivity a = Robolectric.setupActivity(DeviceAdminActivity.class);
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
        assertEquals(MyAdminReceiver.class.getName(),
                ((ComponentName) asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN)).getClassName());
        assertTrue(a.isFinishing());
    }
}
