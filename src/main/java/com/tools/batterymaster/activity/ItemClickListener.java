/*
 * Callback for taps and long presses on list rows, given the row view and its adapter position.
 */
package com.tools.batterymaster.activity;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int position);
    public void onItemLongClick(View v, int position);
}
