package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Pass-through subclass: reset and setProgress only forward to AdStatusListener.
 */
class CleanRAMProgressView extends AdStatusListener {
    final CleanRAMActivity activity;

    CleanRAMProgressView(CleanRAMActivity activity, Context context) {
        super(context);
        this.activity = activity;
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
