/*
 * Sorts apps largest first by memory, and breaks ties by size in the same direction.
 */
package com.tools.batterymaster;

import com.tools.batterymaster.adapter.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by memory, then by cache size, largest first.
 */
public class AppComparator implements Comparator<AppInfo> {
    @Override
    public int compare(AppInfo first, AppInfo second) {
        if (first.getMemory() != second.getMemory()) {
            // Returning 1 when second is larger puts second first, so an app with 500 sorts before
            // one with 300; equal memory falls through to size.
            return second.getMemory() > first.getMemory() ? 1 : -1;
        }
        return second.getSize() > first.getSize() ? 1 : (second.getSize() < first.getSize() ? -1 : 0);
    }
}
