/*
 * Shows running apps and updates one entry's checked state after returning from another screen.
 * onCreate starts a background load of running apps behind a spinning progress wheel. For request
 * code 4, onActivityResult rebuilds processList from the system and asks BatterySettings about the
 * app selected in ProcessListAdapter. The answer sets the matching toggle item and refreshes the
 * adapter. ProcessListAdapter's static selectedApp and selectedPosition connect the two steps. The
 * lists and adapter are public, and both the load task and the click listener receive this
 * activity.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.R;
import com.tools.batterymaster.adapter.AppInfo;
import com.tools.batterymaster.adapter.ProcessListAdapter;
import com.tools.batterymaster.util.BatterySettings;
import com.tools.batterymaster.util.ProgressWheel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

public class MonitorActivity extends Activity {
	
	PackageManager              packageManager;
	ActivityManager             activityManager;
	ActivityManager             memoryActivityManager;
	List                        runningProcesses;
	BatterySettings  batterySettings;
	
	/**
	 * processList holds one AppInfo per running package found in onActivityResult; toggleItems
	 * holds the entries whose checked state is updated at index
	 * ProcessListAdapter.selectedPosition.
	 */
	public ArrayList processList  = new ArrayList();
	public ArrayList toggleItems  = new ArrayList();
	
	LinearLayout backButton;
	FrameLayout frameView;

	public ProcessListAdapter adapter;
	
	ProgressWheel progressWheel;
	ListView listView;

	View.OnClickListener clickListener = new MonitorClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_monitor);
		
		Typeface typeface1 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		TextView titleText = (TextView) findViewById(R.id.title_name);
		titleText.setTypeface(typeface1);

	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	Window window = this.getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(ActivityQC.secondaryColor);
	    } 
	    else
	    	setStatusBarBackground(findViewById(R.id.statusBarBackground), ActivityQC.secondaryColor);
		
		listView = (ListView) findViewById(R.id.list_view);
		progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
		progressWheel.setBarColor(ActivityQC.tertiaryColor);
		
		// The task is handed this activity; the wheel is reset and started right after launch so
		// it spins while loading.
		new com.tools.batterymaster.activity.RunningAppsLoadTask(this).execute();
		progressWheel.resetCount();
		progressWheel.startSpinning();

		batterySettings = new BatterySettings(this);

		// back button
		backButton = (LinearLayout) findViewById(R.id.icon_back);
		backButton.setOnClickListener(clickListener);
		
		applyThemeColors();
	}
	
	@Override
	public void onDestroy() {

		// Each list is null-checked before it is emptied; runningProcesses has no initial value
		// and starts out null.
		if (processList != null) {
			processList.clear();
			processList = null;
		}

		if (toggleItems != null) {
			toggleItems.clear();
			toggleItems = null;
		}
		
		if (runningProcesses != null) {
			runningProcesses.clear();
			runningProcesses = null;
		}
		
		super.onDestroy();
	}
	
	private void applyThemeColors() {
		
		frameView = (FrameLayout) findViewById(R.id.frameview);
		frameView.setBackgroundColor(ActivityQC.primaryColor);
	}
	
	public void setStatusBarBackground(View statusBarView, int statusBarColor) {
		
	  int statusBarHeight;
		
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    statusBarHeight = getStatusBarHeight();
	    statusBarView.getLayoutParams().height = statusBarHeight;
	    statusBarView.setBackgroundColor(statusBarColor);
	  }
	}
	
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			result = getResources().getDimensionPixelSize(resourceId);

		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
	     // Only request code 4 is handled; any other result leaves the lists untouched.
	     if (requestCode == 4) {

			activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			packageManager = getPackageManager();
			// processList is rebuilt from scratch on every such result, before checkRunningState
			// reads it.
			processList.clear();
			
			// On API levels above LOLLIPOP, running services are read instead of running app
			// processes, grouped by the package that owns each service.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
				   
				// group running services by package
				Hashtable servicesByPackage = new Hashtable();
			    List<RunningServiceInfo> runningServices = ((ActivityManager)getSystemService(ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
			    for (RunningServiceInfo rsInfo:runningServices) {
			        String packname=rsInfo.service.getPackageName();
			        List<RunningServiceInfo> serviceInfos=(List<RunningServiceInfo>)servicesByPackage.get(packname);
			        if (serviceInfos==null) {
			            serviceInfos=new ArrayList<RunningServiceInfo>();
			            serviceInfos.add(rsInfo);
			            servicesByPackage.put(packname, serviceInfos);
			        } else {
			            serviceInfos.add(rsInfo);
			        }
			    }
			 
			    Set<String> keys = servicesByPackage.keySet();

			    for (String key:keys) {
			        List<RunningServiceInfo> services=(List<RunningServiceInfo>)servicesByPackage.get(key);
			        AppInfo item = new AppInfo();
			        // The name comes from the first service's process name up to any colon, so a
			        // process named "a.b:remote" yields "a.b".
			        item.setPackageName(services.get(0).process.split(":")[0]);
			        
			        boolean isNew = true;
			        
			        // This app's own package, from R.string.app_package, is left out. A name
			        // already in processList, compared case-insensitively, is not added again,
			        // since service packages that share a process give the same name.
			        if (!item.getPackageName().equalsIgnoreCase(getString(R.string.app_package))) {
			        
			        for (int n = 0; n < processList.size(); n++) {
			        	if (item.getPackageName().equalsIgnoreCase(((AppInfo) processList.get(n)).getPackageName().toString()))
			        		isNew = false;
			        	
			        }
			        
			        	if (isNew)
			        		processList.add(item);
			        }
			    }

			} else {			
				runningProcesses = activityManager.getRunningAppProcesses();
				
				// Here each process name is used as the package name as it stands, with no
				// filtering of this app or of duplicates; the null check keeps an absent result
				// from failing the loop.
				if(runningProcesses != null) {
				
	                for (int i = 0; i < runningProcesses.size(); i++) {
	                    RunningAppProcessInfo info = (RunningAppProcessInfo) runningProcesses.get(i);
	                    AppInfo item = new AppInfo();
	                    item.setPackageName(info.processName);
	
	                    processList.add(item);
	                }
				}
			}
            		
			// The result code decides the toggle: 1 checks the entry at selectedPosition, 2
			// unchecks it and sets its state to 0, and any other value changes nothing.
			int result = batterySettings.checkRunningState(processList, ProcessListAdapter.selectedApp);

			if (result == 1) {
				 
				((AppInfo)toggleItems.get(ProcessListAdapter.selectedPosition)).setChecked(true);
				adapter.notifyDataSetChanged();
				 
			}			

			if (result == 2) {
				
				((AppInfo)toggleItems.get(ProcessListAdapter.selectedPosition)).setChecked(false);
				((AppInfo)toggleItems.get(ProcessListAdapter.selectedPosition)).setState(0);
				adapter.notifyDataSetChanged();
				 
			}			    
	    }
             
	}
	
	@Override  
	public void onBackPressed() {
	    super.onBackPressed();
	    // Called after the default back handling so the exit uses these animations.
	    overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out );

	} 
	
	@Override
	public void onResume() {
		super.onResume();

		// Clears the shared static flag each time this screen comes back to the foreground.
		ActivityQC.keepAlive = false;
	}
}
