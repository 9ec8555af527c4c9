/*
 * Mutable holder for one app row, filled by the caller and read by the list adapters. It carries
 * label, package, type text, icon, process id and sizes, plus state flags. Each adapter reads only
 * the fields its row needs. The clean list shows size and checked for cache rows, and memory and
 * selected for running apps. The running-app list shows memory and uses checked for its toggle.
 */
package com.tools.batterymaster.adapter;

import android.graphics.drawable.Drawable;

/**
 * One app row: a running app (pid, memory in kB), an app cache (size in kB) or an installed app
 * for the ignore list.
 */
public class AppInfo {
    private String label;
    private String packageName;
    private String appType;
    private Drawable icon;
    private int pid;
    /**
     * Memory in kB; both CleanItemAdapter and ProcessListAdapter scale it from kB.
     */
    private int memory;
    /**
     * Cache size in kB, shown instead of memory when cacheItem is set.
     */
    private int size;
    private int state;
    private boolean running;
    private boolean selected;
    /**
     * The tick state of cache rows; ProcessListAdapter sets it true for each row and shows it as
     * the running toggle.
     */
    private boolean checked;
    private boolean selectable;
    private boolean ignored;
    private boolean visible;
    private boolean appProcess;
    /**
     * Decides which size and which tick flag CleanItemAdapter shows.
     */
    private boolean cacheItem;

    public String getLabel() {
        return label;
    }

    /**
     * Takes any CharSequence, such as a PackageManager label, and stores it as a String; null
     * stays null.
     */
    public void setLabel(CharSequence label) {
        this.label = label == null ? null : label.toString();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getMemory() {
        return memory;
    }

    public void setMemory(int memory) {
        this.memory = memory;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setAppProcess(boolean appProcess) {
        this.appProcess = appProcess;
    }

    public boolean isCacheItem() {
        return cacheItem;
    }

    public void setCacheItem(boolean cacheItem) {
        this.cacheItem = cacheItem;
    }
}
