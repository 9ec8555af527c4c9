/*
 * Collects running apps in the background into the activity's processList, each with a pid,
 * package, label, icon and memory figure, then shows a sorted copy through a ProcessListAdapter.
 * Above Lollipop the list is built from running services grouped by package; on Lollipop and below
 * it comes from getRunningAppProcesses. Both paths drop this app's own package and any entry whose
 * label lookup fails, then fill in memory with a single getProcessMemoryInfo call over all the
 * pids. doInBackground and onPostExecute only forward to collectRunningApps and showRunningApps.
 */
package com.tools.batterymaster.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Debug;
import android.view.View;

import com.tools.batterymaster.AppInfoComparator;
import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.adapter.ProcessListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

class RunningAppsLoadTask extends AsyncTask
{
	final MonitorActivity activity;

	RunningAppsLoadTask(MonitorActivity activity)
	{
		this.activity = activity;
	}

	protected String collectRunningApps(String... param)
	{
		int i;
		// Both lists are cleared so that a repeated run does not add to the previous results.
		activity.processList.clear();
		activity.toggleItems.clear();
		activity.packageManager = activity.getPackageManager();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
		{
			// group the running services by their package
			Hashtable<String, List<ActivityManager.RunningServiceInfo>> servicesByPackage = new Hashtable<>();
			// Passing Integer.MAX_VALUE requests every running service.
			for (ActivityManager.RunningServiceInfo serviceInfo : ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE))
			{
				String packName = serviceInfo.service.getPackageName();
				// The first service seen for a package starts that package's list; later ones are
				// appended to it.
				if (servicesByPackage.get(packName) == null)
				{
					List<ActivityManager.RunningServiceInfo> packageServices = new ArrayList<>();
					packageServices.add(serviceInfo);
					servicesByPackage.put(packName, packageServices);
				}
				else
				{
					servicesByPackage.get(packName).add(serviceInfo);
				}
			}
			List<ActivityManager.RunningServiceInfo> services;
			CharSequence appName;
			// Hashtable key order is not defined, so processList is in no particular order until
			// sortByName runs.
			for (String packageKey : servicesByPackage.keySet())
			{
				services = servicesByPackage.get(packageKey);
				AppInfo app = new AppInfo();
				// The pid and package come from the first service in each group. The package is
				// the process name up to the first ':', so "com.example:remote" gives
				// "com.example".
				app.setPid(services.get(0).pid);
				app.setPackageName(services.get(0).process.split(":")[0]);
				app.setSelectable(true);
				app.setVisible(true);
				appName = null;
				try
				{
					// If the package is not found, appName stays null and the entry is left out by
					// the check below.
					appName = activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo(services.get(0).process.split(":")[0], PackageManager.GET_META_DATA));
					app.setLabel(appName);
				}
				catch (PackageManager.NameNotFoundException ignored)
				{
				}
				try
				{
					app.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo(services.get(0).process.split(":")[0], PackageManager.GET_META_DATA)));
				}
				catch (PackageManager.NameNotFoundException ignored)
				{
				}
				// Two service packages can share a process prefix, so the scan keeps only the
				// first entry for each package name.
				if (!app.getPackageName().equalsIgnoreCase(activity.getString(R.string.app_package)) && appName != null)
				{
					boolean isNew = true;
					int index = 0;
					while (true)
					{
						if (index >= activity.processList.size())
						{
							break;
						}
						else if (app.getPackageName().equalsIgnoreCase(((AppInfo) activity.processList.get(index)).getPackageName().toString()))
						{
							isNew = false;
							break;
						}
						index++;
					}
					if (isNew)
						activity.processList.add(app);
				}
				try
				{
					// Each package group adds a 20 ms pause, so 30 groups add about 600 ms.
					Thread.sleep(20L);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			servicesByPackage.clear();
			try
			{
				activity.memoryActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
				// The pid array follows processList order, so memoryInfos[i] belongs to
				// processList entry i. If the call throws, the memory fields stay unset.
				int pid[] = new int[activity.processList.size()];
				for (i = 0; i < activity.processList.size(); i++)
					pid[i] = ((AppInfo) activity.processList.get(i)).getPid();
				Debug.MemoryInfo[] memoryInfos = activity.memoryActivityManager.getProcessMemoryInfo(pid);
				for (i = 0; i < memoryInfos.length; i++)
					((AppInfo) activity.processList.get(i)).setMemory(memoryInfos[i].getTotalPss());
			}
			catch (Throwable ignored)
			{
			}
		}
		else
		{
			activity.activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
			activity.runningProcesses = activity.activityManager.getRunningAppProcesses();
			// A null result skips the whole path and leaves processList empty.
			if (activity.runningProcesses != null)
			{
				for (i = 0; i < activity.runningProcesses.size(); i++)
				{
					ActivityManager.RunningAppProcessInfo processInList = (ActivityManager.RunningAppProcessInfo) activity.runningProcesses.get(i);
					AppInfo found = new AppInfo();
					// This path uses the full process name without splitting at ':', so a name
					// such as "pkg:remote" fails the label lookup and is dropped. It has no
					// duplicate check.
					found.setPackageName(processInList.processName);
					found.setPid(processInList.pid);
					found.setVisible(true);
					found.setSelectable(true);
					CharSequence appName = null;
					try
					{
						appName = activity.packageManager.getApplicationLabel(activity.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) activity.runningProcesses.get(i)).processName, PackageManager.GET_META_DATA));
						found.setLabel(appName);
					}
					catch (PackageManager.NameNotFoundException ignored)
					{
					}
					try
					{
						found.setIcon(activity.packageManager.getApplicationIcon(activity.packageManager.getApplicationInfo(((ActivityManager.RunningAppProcessInfo) activity.runningProcesses.get(i)).processName, PackageManager.GET_META_DATA)));
					}
					catch (PackageManager.NameNotFoundException ignored)
					{
					}
					if (!processInList.processName.equalsIgnoreCase(activity.getString(R.string.app_package)) && appName != null)
						activity.processList.add(found);
				}
				try
				{
					activity.memoryActivityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
					int pid[] = new int[activity.processList.size()];
					for (i = 0; i < activity.processList.size(); i++)
						pid[i] = ((AppInfo) activity.processList.get(i)).getPid();
					Debug.MemoryInfo[] memoryInfos = activity.memoryActivityManager.getProcessMemoryInfo(pid);
					for (i = 0; i < memoryInfos.length; i++)
						((AppInfo) activity.processList.get(i)).setMemory(memoryInfos[i].getTotalPss());
				}
				catch (Throwable ignored)
				{
				}
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public ArrayList sortByName(ArrayList oldList)
	{
		// The caller's list is cloned and the clone is sorted with AppInfoComparator, so the
		// caller's own order is not changed.
		ArrayList newList = (ArrayList)oldList.clone();
		Collections.sort(newList, new AppInfoComparator());
		oldList = (ArrayList)newList.clone();
		return oldList;
	}

	protected void showRunningApps(String result)
	{
		activity.progressWheel.stopSpinning();
		activity.progressWheel.setVisibility(View.GONE);
		// toggleItems gets the sorted copy, while processList keeps the order in which it was
		// collected.
		activity.toggleItems = sortByName(activity.processList);
		// The adapter is built and super.onPostExecute is called only when getApplicationContext
		// returns non-null.
		if (activity.toggleItems != null && activity.getApplicationContext() != null)
		{
			activity.adapter = new ProcessListAdapter(activity, R.layout.item_running_app, activity.toggleItems);
			activity.listView.setAdapter(activity.adapter);
			super.onPostExecute(result);
		}
	}

	@Override
	protected Object doInBackground(Object... param)
	{
		return collectRunningApps(); // execute() hands an Object[], which is no String[]
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showRunningApps((String) result);
	}
}
