/*
 * Sorts apps alphabetically by the text of their labels, ignoring case.
 */
package com.tools.batterymaster;

import com.tools.batterymaster.adapter.AppInfo;

import java.util.Comparator;

/**
 * Orders apps by label, ignoring case.
 */
public class AppInfoComparator implements Comparator<AppInfo> {

	@Override
	public int compare(AppInfo first, AppInfo second) {
		// Labels that differ only in case compare equal and give 0.
		return first.getLabel().toString().compareToIgnoreCase(second.getLabel().toString());
	}
}
