/*
 * Ad event listener whose load, open, close, leave-application and failure callbacks all have
 * empty bodies, so none of these events triggers anything.
 */
package com.tools.batterymaster;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdStatusListener extends AdListener {
    private Context context;

    public AdStatusListener(Context context) {
        this.context = context;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }
}
