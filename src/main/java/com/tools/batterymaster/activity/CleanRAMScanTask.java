/*
 * Scans running apps for the clean-RAM screen off the UI thread. Above Lollipop it groups running
 * services by package; on older releases it walks the running app processes. Each kept entry
 * becomes an AppInfo with a label, icon, user or system type, and a selected flag. The flag is
 * cleared when the package is in ignoredPackages. Memory is then read in one getProcessMemoryInfo
 * call, and the PSS of selected apps is added to selectedMemory. When the scan is done, the UI
 * thread sorts the list, installs an animated adapter, and chains the slide-out of the percentage
 * into ScanListFadeInListener.
 */
package com.tools.batterymaster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.tools.batterymaster.AppComparator;
import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.adapter.CleanItemAdapter;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

class CleanRAMScanTask extends AsyncTask<String, Void, String> {
    /**
     * The latest percent as a bare number string; updateProgress adds the % sign.
     */
    String progress;
    final CleanRAMActivity activity;

    CleanRAMScanTask(CleanRAMActivity cleanRAMActivity) {
        this.activity = cleanRAMActivity;
    }

    /**
     * Runs on the background thread and writes the activity's lists and selectedMemory directly.
     * selectedMemory is not reset here, so sizes are added to its current value.
     */
    protected String scanProcesses(String... params) {
        int i;
        activity.runningApps.clear();
        activity.sortedApps.clear();
        activity.packageManager = activity.getPackageManager();
        // LOLLIPOP is API 21, so this branch covers API 22 and up; API 21 and below use
        // getRunningAppProcesses.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Hashtable<String, List<ActivityManager.RunningServiceInfo>> servicesByPackage = new Hashtable();
            // Integer.MAX_VALUE asks for every running service. Grouping by package makes an app
            // with several services appear once, and it takes its pid and process name from the
            // first service.
            for (ActivityManager.RunningServiceInfo service : ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
                String packageName = service.service.getPackageName();
                if (servicesByPackage.get(packageName) == null) {
                    List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
                    list.add(service);
                    servicesByPackage.put(packageName, list);
                } else {
                    servicesByPackage.get(packageName).add(service);
                }
            }
            int packageIndex = 0;
            Iterator<String> it = servicesByPackage.keySet().iterator();
            while (it.hasNext()) {
                // publishProgress only posts to the UI thread. updateProgress reads the progress
                // field when it runs, so it shows whatever value was stored last by then.
                publishProgress();
                // Progress is split into three equal phases: reading apps, collecting pids,
                // reading memory. With 10 packages, packageIndex=4 reports round(4/30*100)=13.
                setProgress(String.valueOf(Math.round(((float) packageIndex) / (servicesByPackage.size() * 3) * 100.0f)));
                List<ActivityManager.RunningServiceInfo> services = servicesByPackage.get(it.next());
                AppInfo appInfo = new AppInfo();
                appInfo.setPid(services.get(0).pid);
                // A process name such as "pkg:remote" is cut at the first ':' so the package part
                // is used for the name and the lookups.
                appInfo.setPackageName(services.get(0).process.split(":")[0]);
                appInfo.setRunning(true);
                appInfo.setSelected(true);
                CharSequence label = null;
                // If the package is not found, label stays null, and that entry is dropped below.
                try {
                    label = activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo(services.get(0).process.split(":")[0], PackageManager.GET_META_DATA));
                    appInfo.setLabel(label);
                } catch (PackageManager.NameNotFoundException e) {
                }
                try {
                    appInfo.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo(services.get(0).process.split(":")[0], PackageManager.GET_META_DATA)));
                } catch (PackageManager.NameNotFoundException e) {
                }
                // The app's own package, compared case-insensitively, is never listed, and neither
                // is any entry without a label.
                boolean createNew = false;
                if (appInfo.getPackageName().equalsIgnoreCase(activity.getString(R.string.app_package))) {
                    createNew = false;
                } else if (label != null) {
                    createNew = true;
                }
                if (createNew) {
                    int existing = 0;
                    // The map keys are service packages, but the stored name comes from the
                    // process name, so two keys can produce the same name; only the first is kept.
                    while (true) {
                        if (existing >= activity.runningApps.size()) {
                            break;
                        } else if (appInfo.getPackageName().equalsIgnoreCase(activity.runningApps.get(existing).getPackageName().toString())) {
                            createNew = false;
                            break;
                        } else {
                            existing++;
                        }
                    }
                    if (createNew) {
                        // The match against ignoredPackages is exact and case-sensitive, unlike
                        // the own-package check; a match leaves the app listed but unselected.
                        for (int ignored = 0; ignored < activity.ignoredPackages.size(); ignored++) {
                            if (appInfo.getPackageName().equals(activity.ignoredPackages.get(ignored))) {
                                appInfo.setSelected(false);
                            }
                        }

                        try {
                            // A clear FLAG_SYSTEM bit marks a user app. Any exception leaves the
                            // app type unset, but the app is still added.
                            if ((activity.packageManager.getApplicationInfo(services.get(0).process.split(":")[0], PackageManager.GET_META_DATA).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                appInfo.setAppType(activity.getString(R.string.user_app));
                            } else {
                                appInfo.setAppType(activity.getString(R.string.system_app));
                            }
                        } catch (Exception e) {
                        }
                        activity.runningApps.add(appInfo);
                    }

                }
                try {
                    // The 10 ms pause per package paces the progress display.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                packageIndex++;
            }
            servicesByPackage.clear();
            try {
                activity.memoryActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                // pids[i] lines up with runningApps[i]. getProcessMemoryInfo returns its results
                // in the same order as the pids, and the memory loop depends on that.
                int[] pids = new int[activity.runningApps.size()];
                for (i = 0; i < activity.runningApps.size(); i++) {
                    publishProgress();
                    // The second phase covers (n + i) / (3n); with n = 10 apps, i = 5 reports
                    // round(15 / 30 * 100) = 50.
                    setProgress(String.valueOf(Math.round((float) (activity.runningApps.size() + i) / (activity.runningApps.size() * 3) * 100.0f)));
                    pids[i] = activity.runningApps.get(i).getPid();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Debug.MemoryInfo[] processMemoryInfo = activity.memoryActivityManager.getProcessMemoryInfo(pids);
                for (i = 0; i < processMemoryInfo.length; i++) {
                    publishProgress();
                    setProgress(String.valueOf(Math.round((float) ((activity.runningApps.size() * 2) + i) / (activity.runningApps.size() * 3) * 100.0f)));
                    // getTotalPss is in KB. Every app stores its own value, and only selected apps
                    // add theirs to selectedMemory.
                    activity.runningApps.get(i).setMemory(processMemoryInfo[i].getTotalPss());
                    if (activity.runningApps.get(i).isSelected()) {
                        activity.selectedMemory += processMemoryInfo[i].getTotalPss();
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {

            }
        } else {
            // Pre-API 22 path: each running app process is a candidate, not each service.
            activity.processActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            activity.runningProcesses = activity.processActivityManager.getRunningAppProcesses();
            // A null process list ends the scan with runningApps empty; showResults still runs
            // afterwards.
            if (activity.runningProcesses == null) {
                return null;
            }
            for (i = 0; i < activity.runningProcesses.size(); i++) {
                publishProgress();
                // The first phase reports i / (3m), where m is the number of processes.
                setProgress(String.valueOf(Math.round(((float) i) / (activity.runningProcesses.size() * 3) * 100.0f)));
                ActivityManager.RunningAppProcessInfo process = activity.runningProcesses.get(i);
                AppInfo appInfo = new AppInfo();
                // processName is used as is. A name with a ':' suffix does not resolve as a
                // package, gets no label, and is skipped.
                appInfo.setPackageName(process.processName);
                appInfo.setPid(process.pid);
                appInfo.setAppProcess(true);
                appInfo.setRunning(true);
                appInfo.setSelected(true);
                CharSequence label = null;
                try {
                    label = activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo(process.processName, PackageManager.GET_META_DATA));
                    appInfo.setLabel(label);
                } catch (PackageManager.NameNotFoundException e) {
                }
                try {
                    appInfo.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo(process.processName, PackageManager.GET_META_DATA)));
                } catch (PackageManager.NameNotFoundException e) {
                }
                boolean createNew = false;
                if (process.processName.equalsIgnoreCase(activity.getString(R.string.app_package))) {
                    createNew = false;
                } else if (label != null) {
                    createNew = true;
                }
                // This path has no duplicate check; every labelled, non-own process is added.
                if (createNew) {
                    for (int ignored = 0; ignored < activity.ignoredPackages.size(); ignored++) {
                        if (appInfo.getPackageName().equals(activity.ignoredPackages.get(ignored))) {
                            appInfo.setSelected(false);
                        }
                    }

                    try {
                        if ((activity.packageManager.getApplicationInfo(appInfo.getPackageName(), PackageManager.GET_META_DATA).flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                            appInfo.setAppType(activity.getString(R.string.user_app));
                        } else {
                            appInfo.setAppType(activity.getString(R.string.system_app));
                        }
                    } catch (Exception e) {

                    }
                    activity.runningApps.add(appInfo);
                }
                try {
                    Thread.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            try {
                activity.memoryActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                int[] pids = new int[activity.runningApps.size()];
                for (i = 0; i < activity.runningApps.size(); i++) {
                    publishProgress();
                    // The percent is based on the process count while the loop runs over the
                    // filtered app list. For example, with 20 processes and 8 apps, the last step
                    // reports round(27 / 60 * 100) = 45.
                    setProgress(String.valueOf(Math.round((float) (activity.runningProcesses.size() + i) / (activity.runningProcesses.size() * 3) * 100.0f)));
                    pids[i] = activity.runningApps.get(i).getPid();
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // As in the newer path, result i belongs to runningApps[i].
                Debug.MemoryInfo[] processMemoryInfo = activity.memoryActivityManager.getProcessMemoryInfo(pids);
                for (i = 0; i < processMemoryInfo.length; i++) {
                    publishProgress();
                    setProgress(String.valueOf(Math.round((float) ((activity.runningProcesses.size() * 2) + i) / (activity.runningProcesses.size() * 3) * 100.0f)));
                    activity.runningApps.get(i).setMemory(processMemoryInfo[i].getTotalPss());
                    if (activity.runningApps.get(i).isSelected()) {
                        activity.selectedMemory = activity.selectedMemory + processMemoryInfo[i].getTotalPss();
                    }
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Throwable e) {

            }
        }
        return null;
    }

    /**
     * Sorts a clone with AppComparator and returns another clone, so the list passed in keeps its
     * order.
     */
    public ArrayList sortByMemory(ArrayList apps) {
        ArrayList sorted = (ArrayList) apps.clone();
        Collections.sort(sorted, new AppComparator());
        return (ArrayList) sorted.clone();
    }

    public void setProgress(String value) {
        this.progress = value;
    }

    /**
     * Runs on the UI thread for each publishProgress. The null check allows for percentText being
     * absent.
     */
    protected void updateProgress(Void... params) {
        if (activity.percentText != null) {
            activity.percentText.setText(progress + "%");
        }
    }

    /**
     * Runs on the UI thread after the scan. sortedApps is replaced by the sorted copy, which the
     * item click listener indexes by position.
     */
    protected void showResults(String result) {
        activity.scanProgressView.stopSpinning();
        activity.scanProgressView.setVisibility(View.GONE);
        activity.sortedApps = sortByMemory(activity.runningApps);
        if (activity.sortedApps != null && activity.getApplicationContext() != null) {
            activity.appAdapter = new CleanItemAdapter(activity, R.layout.clean_ram_item, activity.sortedApps);
            activity.animationAdapter = new AlphaInAnimationAdapter(activity.appAdapter);
            // setFirstOnly(true) fades rows in only the first time they are shown, not when they
            // are rebound while scrolling.
            activity.animationAdapter.setFirstOnly(true);
            // Each row fades over 500 ms with an overshoot tension of 0.5.
            activity.animationAdapter.setDuration(500);
            activity.animationAdapter.setInterpolator(new OvershootInterpolator(.5f));
            activity.appList.setAdapter(activity.animationAdapter);

            activity.updateSummary();
            activity.percentText.setVisibility(View.INVISIBLE);
            Animation slide_out = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.slide_out);
            activity.percentText.startAnimation(slide_out);
            // When the percentage has slid out, ScanListFadeInListener brings in the result panel.
            slide_out.setAnimationListener(new ScanListFadeInListener( this));
            // The boost button becomes clickable only here, once the list and adapter exist.
            activity.boostButton.setClickable(true);
            super.onPostExecute(result);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        return scanProcesses(params);
    }

    @Override
    protected void onPostExecute(String result) {
        showResults(result);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        updateProgress(values);
    }
}
