/*
 * Manages which apps are ignored. It loads the stored package list, then starts a background load
 * of installed apps while a progress wheel spins. It wires two lists, and tapping an item in one
 * moves entries toward the other. Click, item-click and scroll handling live in separate listener
 * classes that receive this activity and use its public lists and adapters. The back key first
 * leaves the second list and only then closes the screen. On close, the lists are cleared only
 * when the load task could not be cancelled.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.AsyncTask;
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
import com.tools.batterymaster.adapter.AppListAdapter;
import com.tools.batterymaster.fab.FloatingActionButton;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.ProgressWheel;

import java.util.ArrayList;

public class IgnoreAppActivity extends Activity {

	SettingsStore	 settingsStore;

	public ArrayList ignoredApps = new ArrayList();
	public ArrayList pendingApps = new ArrayList();
	public ArrayList ignoredPackages = new ArrayList();

	LinearLayout backButton;
	FrameLayout frameView;

	FloatingActionButton addButton;

	ListView listView;
	ListView appListView;

	ProgressWheel progressWheel;

	TextView titleText;
	TextView emptyText;
	TextView appCountText;

	public AppListAdapter ignoredAppsAdapter;
	public AppListAdapter pendingAppsAdapter;

	/**
	 * True while the second app list is shown in place of the ignored list; onBackPressed reads it
	 * to return to the ignored list instead of closing the screen.
	 */
	boolean editMode = false;

	// first visible row of the ignored list at the last scroll
	int scrollPosition;

	View.OnClickListener clickListener = new IgnoreAppClickListener(this);

	int statusBarHeight;

	AsyncTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ignore_app_activity);


	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

	    	Window window = this.getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(ActivityQC.secondaryColor);

	    } else
	    	setStatusBarBackground(findViewById(R.id.statusBarBackground), ActivityQC.secondaryColor);

		// initViews must run before applyThemeColors, which tints the progress wheel and add
		// button that initViews looks up.
		initViews();
		applyThemeColors();

		settingsStore = new SettingsStore(getApplicationContext());
		// ignoredPackages starts from the stored list before the installed-app load task is launched.
		ignoredPackages = settingsStore.getAppList();

		loadTask = new com.tools.batterymaster.activity.InstalledAppsLoadTask(this).execute();
		progressWheel.resetCount();
		progressWheel.startSpinning();

		listView.setOnItemClickListener(new IgnoreAppToIgnoredItemClickListener(this));
		appListView.setOnItemClickListener(new IgnoredToIgnoreAppItemClickListener(this));
		listView.setOnScrollListener(new IgnoreAppScrollListener(this));
	}

	@Override
	public void onDestroy() {

		// While the load still runs its worker thread reads and fills these lists, so they are left
		// to it; cancelling keeps its result from being shown on this closed screen.
		if (loadTask.cancel(false)) {
			super.onDestroy();
			return;
		}

		// Reached only when cancel(false) returned false, meaning the task had already finished or
		// was cancelled earlier, so the lists are emptied and released here.
		if (ignoredPackages != null) {
			ignoredPackages.clear();
			ignoredPackages = null;
		}

		if (ignoredApps != null) {
			ignoredApps.clear();
			ignoredApps = null;
		}

		if (pendingApps != null) {
			pendingApps.clear();
			pendingApps = null;
		}

		super.onDestroy();
	}

	public void initViews() {

		// set font
		Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		backButton = (LinearLayout) findViewById(R.id.icon_back);
		backButton.setOnClickListener(clickListener);

		addButton = (FloatingActionButton) findViewById(R.id.fab_add);
		addButton.setOnClickListener(clickListener);

		progressWheel = (ProgressWheel) findViewById(R.id.progress_bar);
		listView = (ListView) findViewById(R.id.list_view);
		appListView = (ListView) findViewById(R.id.list_view_app);
		emptyText = (TextView) findViewById(R.id.tv_no_item);
		appCountText = (TextView) findViewById(R.id.app_count);

		titleText = (TextView) findViewById(R.id.title_name);

		emptyText.setTypeface(lightTypeface);

		appCountText.setTypeface(lightTypeface);
		titleText.setTypeface(regularTypeface);
	}

	private void applyThemeColors() {

		frameView = (FrameLayout) findViewById(R.id.frameview);

		frameView.setBackgroundColor(ActivityQC.primaryColor);
		progressWheel.setBarColor(ActivityQC.tertiaryColor);

		addButton.setColorNormal(ActivityQC.tertiaryColor);
		addButton.setColorPressed(ActivityQC.quaternaryColor);
		addButton.setColorRipple(ActivityQC.quinaryColor);
	}

	// moves user apps to the front of the list
	public ArrayList sortUserAppsFirst(ArrayList list) {

        // A user app found at index i is copied to index 0, which shifts the original to i + 1,
        // where it is removed. The loop then moves on to i + 1, which now holds the next unseen
        // item. Example: [S0, U1, S2] becomes [U1, S0, S2], and [U0, U1] becomes [U1, U0]. So user
        // apps end up in reverse order while the others keep theirs. The list is changed in place
        // and also returned.
        for (int i = 0; i < list.size(); i++) {

        	// The match is an exact, case-sensitive comparison with the text of R.string.user_app.
        	if (((AppInfo) list.get(i)).getAppType().equals(getString(R.string.user_app))) {

        		list.add(0, list.get(i));
        		list.remove(i + 1);
        	}
        }

        return list;
	}

	public void setStatusBarBackground(View statusBarView, int statusBarColor) {

	  // Below KitKat nothing happens, so the status bar background view keeps its layout height
	  // and colour.
	  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

	      getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
	                           WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

	      int statusBarHeight = getStatusBarHeight();
	      statusBarView.getLayoutParams().height = statusBarHeight;
	      statusBarView.setBackgroundColor(statusBarColor);

	  }
	}

	public int getStatusBarHeight() {

	   int result = 0;
	   // Looks up the platform dimension by name; when it is absent the id is 0 and the returned
	   // height stays 0.
	   int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

	   if (resourceId > 0)
	      result = getResources().getDimensionPixelSize(resourceId);

	   return result;
	}

	@Override
	public void onBackPressed() {

		if (editMode) {

			// Refreshes the ignored list and its count, since ignoredApps may have changed while
			// the second list was shown.
			ignoredAppsAdapter.notifyDataSetChanged();

			appCountText.setText(ignoredApps.size()+"");

			editMode = false;
			titleText.setText(R.string.app_ignore);
			emptyText.setVisibility(View.GONE);

			// With no ignored apps the empty text is shown instead, and listView keeps whatever
			// visibility it had.
			if (ignoredApps.size() > 0) {

				appListView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);

			} else {

				appListView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}

			addButton.show(true);
		}
		else {

			super.onBackPressed();
			// Called after super.onBackPressed so the exit uses these animations instead of the
			// default transition.
			overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out );
		}
	}
}
