package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Pass-through subclass: reset and setProgress only forward to AdStatusListener, as in
 * CleanRAMProgressView.
 */
class CoolDownProgressView extends AdStatusListener {
    final CoolDownCPUActivity activity;

    CoolDownProgressView(CoolDownCPUActivity coolDownCPUActivity, Context context) {
        super(context);
        this.activity = coolDownCPUActivity;
    }
    @Override
    public void reset() {
        super.reset();
    }
    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);
    }
}
