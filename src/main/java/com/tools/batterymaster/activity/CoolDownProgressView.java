package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Pass-through subclass: onAdClosed and onAdFailedToLoad only forward to AdStatusListener, as in
 * CleanRAMProgressView.
 */
class CoolDownProgressView extends AdStatusListener {
    final CoolDownCPUActivity activity;

    CoolDownProgressView(CoolDownCPUActivity coolDownCPUActivity, Context context) {
        super(context);
        this.activity = coolDownCPUActivity;
    }
    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }
    @Override
    public void onAdFailedToLoad(int progress) {
        super.onAdFailedToLoad(progress);
    }
}
