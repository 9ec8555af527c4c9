/*
 * Builds the base class from the given Context and keeps the owning CleanRAMActivity in a
 * package-visible field.
 */
package com.tools.batterymaster.activity;

import android.content.Context;

import com.tools.batterymaster.AdStatusListener;

/**
 * Pass-through subclass: behaviour is exactly AdStatusListener's.
 */
class CleanRAMProgressView extends AdStatusListener {
    final CleanRAMActivity activity;

    CleanRAMProgressView(CleanRAMActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
}
