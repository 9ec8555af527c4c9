/*
 * Launches ActivityQC under Robolectric and prints its visible text. It prints the toolbar title,
 * then every non-empty TextView in the drawer panel, then the same for each home fragment. print
 * walks each view tree depth first.
 */
package com.tools.batterymaster;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches ActivityQC under Robolectric and prints what the main
 * screen shows. Not a test: Surefire's default includes leave it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreen {
    @Test
    public void show() {
        // Setup plus a looper idle lets the home fragments be attached before they are read.
        ActivityQC activity = Robolectric.buildActivity(ActivityQC.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== Toolbar: " + activity.getToolbar().getTitle());
        ViewGroup drawerLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of the content frame is taken as the drawer layout, and its second child
        // is printed as the drawer.
        drawerLayout = (ViewGroup) drawerLayout.getChildAt(0);
        System.out.println("== Drawer:");
        print(drawerLayout.getChildAt(1));
        System.out.println("== Home:");
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            print(fragment.getView());
        }
    }

    private static void print(View view) {
        // GONE views are skipped together with their whole subtree; INVISIBLE ones are still
        // printed.
        if (view == null || view.getVisibility() == View.GONE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
