package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Pass-through subclass: onAdClosed and onAdFailedToLoad only forward to AdStatusListener.
 */
class CleanRAMProgressView extends AdStatusListener {
    final CleanRAMActivity activity;

    CleanRAMProgressView(CleanRAMActivity activity, Context context) {
        super(context);
        this.activity = activity;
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
