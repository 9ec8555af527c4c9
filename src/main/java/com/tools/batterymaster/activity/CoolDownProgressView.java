package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Pass-through subclass: behaviour is exactly AdStatusListener's, as in CleanRAMProgressView.
 */
class CoolDownProgressView extends AdStatusListener {
    final CoolDownCPUActivity activity;

    CoolDownProgressView(CoolDownCPUActivity coolDownCPUActivity, Context context) {
        super(context);
        this.activity = coolDownCPUActivity;
    }
}
