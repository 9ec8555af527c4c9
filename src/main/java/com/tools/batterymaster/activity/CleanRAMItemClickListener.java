/*
 * Toggles an app's selection when its row in the clean list is tapped. It keeps selectedMemory
 * equal to the running sum of selected apps' memory, adds a deselected package to ignoreStore, and
 * removes a reselected one. After each toggle it refreshes the summary and the list.
 */
package com.tools.batterymaster.activity;

import android.view.View;

import com.tools.batterymaster.adapter.AppInfo;

class CleanRAMItemClickListener implements ItemClickListener {
    final CleanRAMActivity activity;

    CleanRAMItemClickListener(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes sortedApps, the same list that showResults gave to the adapter.
        if (((AppInfo) activity.sortedApps.get(position)).isSelected()) {
            ((AppInfo) activity.sortedApps.get(position)).setSelected(false);
            // Memory is subtracted on deselect and added on select so the total stays in step. For
            // example, 300000 KB selected minus a 50000 KB app leaves 250000.
            activity.selectedMemory = activity.selectedMemory - ((AppInfo) activity.sortedApps.get(position)).getMemory();
            activity.ignoreStore.addIgnoredApp(((AppInfo) activity.sortedApps.get(position)).getPackageName());
        } else {
            ((AppInfo) activity.sortedApps.get(position)).setSelected(true);
            activity.selectedMemory = activity.selectedMemory + ((AppInfo) activity.sortedApps.get(position)).getMemory();
            activity.ignoreStore.removeIgnoredApp(((AppInfo) activity.sortedApps.get(position)).getPackageName());
        }
        activity.updateSummary();
        activity.appAdapter.notifyDataSetChanged();
    }

    /**
     * Long presses are ignored on this screen.
     */
    @Override
    public void onItemLongClick(View v, int position) {
    }
}
