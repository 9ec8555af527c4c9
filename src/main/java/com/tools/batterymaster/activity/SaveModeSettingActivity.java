/*
 * Shows and edits the battery saving mode settings. onCreate creates SettingsStore, finds the
 * views, applies fonts and colours, then fills the views from stored values. updateSettingViews
 * turns the auto-start and auto-open flags into switch images. It also shows the chosen save mode
 * by name and the stored BATTERY_SAVE_LEVEL value as text, and the two public setters let other
 * code replace those two texts. All five buttons share one click listener given this activity, and
 * back returns RESULT_OK.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.BrightnessTimeoutDialog;
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;
import com.tools.batterymaster.util.SaveModeInfo;

public class SaveModeSettingActivity extends Activity {
	 
	SettingsStore  settingsStore;
	   
	BrightnessTimeoutDialog            dialog;
	 
	LinearLayout              backButton;
	
	FrameLayout               autoStartButton;
	FrameLayout               savingModeButton;
	FrameLayout               savingWhenButton;
	FrameLayout               autoOpenButton;
	FrameLayout frameView;
	
	ImageView          autoStartImage;
	ImageView          autoOpenImage;
	
	TextView          savingModeText;
	TextView          savingWhenText;
	 
	View.OnClickListener clickListener = new SaveModeClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.save_mode_setting_activity);
		
        settingsStore = new SettingsStore(getApplicationContext());

		// initViews runs first because applyFontsAndColors colours frameView and
		// updateSettingViews writes to the views that initViews finds.
		initViews();
		applyFontsAndColors();	
		updateSettingViews();
	}
	
	public void applyFontsAndColors() {

		// set font
		Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		 
		((TextView) findViewById(R.id.tv_auto_run_save_mode_content)).setTypeface(lightTypeface);

		((TextView) findViewById(R.id.tv_saving_mode_title)).setTypeface(lightTypeface);
		((TextView) findViewById(R.id.tv_saving_mode_content)).setTypeface(lightTypeface);

		((TextView) findViewById(R.id.tv_saving_when_content)).setTypeface(lightTypeface);
		((TextView) findViewById(R.id.tv_saving_when_title)).setTypeface(lightTypeface);

		((TextView) findViewById(R.id.tv_auto_open_save_mode_content)).setTypeface(lightTypeface);

		((TextView) findViewById(R.id.title_name)).setTypeface(regularTypeface);
		
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	Window window = this.getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(ActivityQC.secondaryColor);
	    } else
	    	setStatusBarBackground(findViewById(R.id.statusBarBackground), ActivityQC.secondaryColor);
	    
	    // Relies on frameView having been found by initViews.
	    frameView.setBackgroundColor(ActivityQC.primaryColor);
	}
	
	public void setStatusBarBackground(View statusBarView, int statusBarColor) {
		
	  int statusBarHeight;
		
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	    // Only from KitKat on is the status bar made translucent and the placeholder view sized
	    // and coloured; its height is 0 if the platform dimension is missing.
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

	public void initViews() {

		frameView = (FrameLayout) findViewById(R.id.frameview);

		// set icon button
		backButton = (LinearLayout) findViewById(R.id.icon_back);
		autoStartButton = (FrameLayout) findViewById(R.id.ll_auto_start_save_mode);
		savingModeButton = (FrameLayout) findViewById(R.id.ll_saving_mode_content);
		savingWhenButton = (FrameLayout) findViewById(R.id.ll_saving_when_content);
		autoOpenButton = (FrameLayout) findViewById(R.id.ll_auto_open_save_mode_on);
		
		savingModeText = (TextView) findViewById(R.id.tv_saving_mode_content);
		savingWhenText = (TextView) findViewById(R.id.tv_saving_when_content);
		
		autoStartImage = (ImageView) findViewById(R.id.img_auto_start_save_mode);
		autoOpenImage = (ImageView) findViewById(R.id.img_auto_open_save_mode_on);
		
		backButton.setOnClickListener(clickListener);
		autoStartButton.setOnClickListener(clickListener);
		savingModeButton.setOnClickListener(clickListener);
		savingWhenButton.setOnClickListener(clickListener);
		autoOpenButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Switch images are set to off only when the stored value is exactly "false"; otherwise they
	 * keep the image from the layout. SAVE_MODE_WILL_RUN must hold an integer string, or
	 * Integer.parseInt throws. 1, 2 and 3 map to the built-in normal, sleep and extra mode names.
	 * Any other number is looked up with getSaveModeList, so "5" shows the name of
	 * getSaveModeList("5").get(0).
	 */
	public void updateSettingViews() {
		
		// 자동실행
		if (settingsStore.getValue("AUTO_RUN_BATTERY_SAVE").equals("false"))
			autoStartImage.setImageResource(R.drawable.setting_off);
		
		// 절전모드
		if (Integer.parseInt(settingsStore.getValue("SAVE_MODE_WILL_RUN")) == 1)
			setSavingModeText(getString(R.string.mode_normal));
		else if (Integer.parseInt(settingsStore.getValue("SAVE_MODE_WILL_RUN")) == 2)
			setSavingModeText(getString(R.string.mode_sleep));
		else if (Integer.parseInt(settingsStore.getValue("SAVE_MODE_WILL_RUN")) == 3)
			setSavingModeText(getString(R.string.mode_extra));
		else {
			
			// Needs getSaveModeList to return at least one entry for the stored value, since
			// get(0) on an empty list throws.
			setSavingModeText(((SaveModeInfo) settingsStore.getSaveModeList(settingsStore.getValue("SAVE_MODE_WILL_RUN")).get(0)).getName());
		}
		
		// 절전모드 실행시점
		
		setSavingWhenText(settingsStore.getValue("BATTERY_SAVE_LEVEL"));
		
		
		// AUTO_OPEN_BATTERY_SAVE follows the same rule as the auto-start switch.
		if (settingsStore.getValue("AUTO_OPEN_BATTERY_SAVE").equals("false"))
			autoOpenImage.setImageResource(R.drawable.setting_off);
	}

	public void setSavingModeText(String text) {

		savingModeText.setText(text);
	}

	public void setSavingWhenText(String text) {

		savingWhenText.setText(text);
	}
	
	@Override  
	public void onBackPressed() {
		
		// Set before super.onBackPressed finishes the activity, so the caller receives RESULT_OK.
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out );
	} 
}
