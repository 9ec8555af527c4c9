/*
 * Stand-in for the ad service's listener (the ad service is not rebuilt here). It carries the
 * callbacks that the app overrides; none of them does anything by itself.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
