package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Ad listener of the battery info screen's interstitial: AdStatusListener's behaviour.
 */
class InterstitialListener extends AdStatusListener {

    final BatteryInfoActivity activity;

    InterstitialListener(BatteryInfoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
