/*
 * Robolectric tests of ActivityQC's main screen. They check that it starts MyService, shows one
 * home fragment, and sends each drawer entry to its activity or intent. They also check that the
 * theme and language come from values stored before launch, and how Back behaves. Back depends on
 * the stored reminder level and on whether a network is active. Each test launches through
 * start(), and any SettingsStore value must be written before that call so the activity reads it
 * while it is created.
 */
package com.tools.batterymaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.tools.batterymaster.activity.BatterySaverActivity;
import com.tools.batterymaster.activity.SettingActivity;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.myservice.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActivityQCTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() drives the activity through create, start and resume; idling the main looper then
     * runs work posted during those steps, so the screen is complete before any assertion.
     */
    private ActivityQC start() {
        ActivityQC activity = Robolectric.buildActivity(ActivityQC.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. It returns
     * null when nothing matches, so a missing drawer entry fails the calling test with a
     * NullPointerException on performClick. contentEquals is used because getText returns a
     * CharSequence that may be styled, not a String.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void mainScreenStartsServiceAndOpensEachDrawerEntry() {
        ActivityQC activity = start();
        // getNextStartedService removes and returns the oldest recorded service start, so this is
        // the first service the activity started.
        assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        View root = activity.getWindow().getDecorView();
        assertEquals(activity.getString(R.string.battery_doctor), activity.getToolbar().getTitle().toString());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());

        // Each click records one started activity, and getNextStartedActivity takes them off in
        // order, so every assertion checks the intent of the click just before it.
        find(root, activity.getString(R.string.saving_mode)).performClick();
        assertEquals(BatterySaverActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        find(root, activity.getString(R.string.setting)).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        find(root, activity.getString(R.string.rate)).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate intent is a VIEW whose URI ends in "id=" plus the app_package string.
        assertTrue(rate.getDataString().endsWith("id=" + activity.getString(R.string.app_package)));
        find(root, activity.getString(R.string.feedback)).performClick();
        assertEquals("mailto", shadowOf(activity).getNextStartedActivity().getData().getScheme());
    }

    @Test
    public void appliesSavedThemeAndLanguage() {
        SettingsStore store = new SettingsStore(app);
        // Stored theme "3" is expected to select the pink colour, read back through the static
        // primaryColor.
        store.setValue("THEMES", "3");
        store.setValue("LANGUAGE", "fr");
        ActivityQC activity = start();
        assertEquals(activity.getResources().getColor(R.color.color_pink_1), ActivityQC.primaryColor);
        assertEquals("fr", Locale.getDefault().getLanguage());
        // Locale.setDefault is global to the JVM, so it is reset to US here so later tests do not
        // run in French.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void backShowsRateDialogWhileReminderIsOneAndOnline() {
        // A reminder level of "1" is what makes Back offer the rate dialog while online.
        new SettingsStore(app).setValue("TEMP_REMINDER_LEVEL", "1");
        ActivityQC activity = start();
        activity.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the dialog shows, the activity stays open.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void backOfflineNeedsASecondPressToExit() {
        new SettingsStore(app).setValue("TEMP_REMINDER_LEVEL", "1");
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityQC activity = start();
        activity.onBackPressed();
        // Offline there is no dialog; a toast asks for a second press instead.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(activity.getString(R.string.press_once_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        // The second press is the one that finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
