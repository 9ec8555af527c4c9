/*
 * Part of the stand-in for the navigation drawer library (not served by any registry): one drawer
 * entry, which shows a fragment in the content frame or starts an intent.
 */
package it.neokree.materialnavigationdrawer;

import android.content.Intent;
import android.support.v4.app.Fragment;

public class MaterialSection {
    final String title;
    final int icon;
    final Fragment fragment;
    final Intent intent;
    int sectionColor;

    MaterialSection(String title, int icon, Fragment fragment, Intent intent) {
        this.title = title;
        this.icon = icon;
        this.fragment = fragment;
        this.intent = intent;
    }

    public MaterialSection setSectionColor(int color) {
        this.sectionColor = color;
        return this;
    }

    public String getTitle() {
        return title;
    }
}
