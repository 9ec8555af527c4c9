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
        switch (errorCode) {
            default:
        }
    }

    /**
     * This override and the three below are left empty.
     */
    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
