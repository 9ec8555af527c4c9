/*
 * Shows and edits the notification bar settings. onCreate creates SettingsStore, finds the views,
 * applies fonts and theme colours, then draws the current settings. updateSettingViews reads three
 * stored strings: an on/off flag, an icon type and a notification type. From them it sets the
 * switch text and image, the radio marks and the tints. The back button and the five setting
 * buttons all go to one click listener given this activity, and leaving by back returns RESULT_OK
 * to the caller.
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
import com.tools.batterymaster.R;
import com.tools.batterymaster.data.SettingsStore;

public class NotifiSettingActivity extends Activity {
	 
	SettingsStore  settingsStore;
	 
	private LinearLayout              backButton;
	private FrameLayout               notifiOnOffButton;
	
	LinearLayout          iconType1Button;
	LinearLayout          iconType2Button;
	LinearLayout          notifiType1Button;
	LinearLayout          notifiType2Button;
	
	private TextView          notifiOnOffText;
	private ImageView          notifiOnOffImage;
	
	private ImageView          iconType1Image;
	private ImageView          iconType2Image;
	
	private ImageView          notifiType1Image;
	private ImageView          notifiType2Image;
	
	private FrameLayout frameView;
	
	/**
	 * Created together with the activity and shared by all six buttons wired in initViews.
	 */
	View.OnClickListener clickListener = new NotifiSettingClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.notifi_setting_activity);
		
        // settingsStore must exist before updateSettingViews. initViews must run before
        // applyFontsAndColors, which colours the frameView found there.
        settingsStore = new SettingsStore(getApplicationContext());

		initViews();
		applyFontsAndColors();	
		updateSettingViews();
	}
	
	public void applyFontsAndColors() {

		// set font
		Typeface lightTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		((TextView) findViewById(R.id.tv_notifi_on_off)).setTypeface(lightTypeface);
		((TextView) findViewById(R.id.tv_icon_notifi_type)).setTypeface(lightTypeface);
		((TextView) findViewById(R.id.btn_icon_notifi_type_1_tv)).setTypeface(lightTypeface); 
		((TextView) findViewById(R.id.btn_icon_notifi_type_2_tv)).setTypeface(lightTypeface); 

		((TextView) findViewById(R.id.tv_notifi_type)).setTypeface(lightTypeface);

		((TextView) findViewById(R.id.title_name)).setTypeface(regularTypeface);
		
	    // On LOLLIPOP and above the window colours the status bar itself. Below that, a
	    // placeholder view sized to the bar is coloured instead, and only from KitKat on.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	    	Window window = this.getWindow();
	        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        window.setStatusBarColor(ActivityQC.secondaryColor);
	    } else
	    	setStatusBarBackground(findViewById(R.id.statusBarBackground), ActivityQC.secondaryColor);
	    
	    // Needs frameView, which initViews sets, so this method must not run before initViews.
	    frameView.setBackgroundColor(ActivityQC.primaryColor);
	    ((TextView) findViewById(R.id.tv_icon_notifi_type)).setTextColor(ActivityQC.tertiaryColor);
	    ((TextView) findViewById(R.id.tv_notifi_type)).setTextColor(ActivityQC.tertiaryColor);
	}
	
	public void setStatusBarBackground(View statusBarView, int statusBarColor) {
		
	  int statusBarHeight;
		
	  // Below KitKat the placeholder view keeps its layout height and colour.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    statusBarHeight = getStatusBarHeight();
	    statusBarView.getLayoutParams().height = statusBarHeight;
	    statusBarView.setBackgroundColor(statusBarColor);
	  }
	}
	
	public int getStatusBarHeight() {
		int result = 0;
		// Returns 0 when the platform has no status_bar_height dimension, which leaves the
		// placeholder view at zero height.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0)
			result = getResources().getDimensionPixelSize(resourceId);

		return result;
	}

	public void initViews() {
		
		frameView = (FrameLayout) findViewById(R.id.frameview);

		// set icon button
		backButton = (LinearLayout) findViewById(R.id.icon_back);
		backButton.setOnClickListener(clickListener);
		
		notifiOnOffButton = (FrameLayout) findViewById(R.id.btn_notifi_on_off);
		iconType1Button = (LinearLayout) findViewById(R.id.btn_icon_notifi_type_1);
		iconType2Button = (LinearLayout) findViewById(R.id.btn_icon_notifi_type_2);
		notifiType1Button = (LinearLayout) findViewById(R.id.btn_notifi_type_1);
		notifiType2Button = (LinearLayout) findViewById(R.id.btn_notifi_type_2);
		
		notifiOnOffButton.setOnClickListener(clickListener);
		iconType1Button.setOnClickListener(clickListener);
		iconType2Button.setOnClickListener(clickListener);
		notifiType1Button.setOnClickListener(clickListener);
		notifiType2Button.setOnClickListener(clickListener);
		
		
		notifiOnOffText = (TextView) findViewById(R.id.tv_notifi_on_off);
		notifiOnOffImage = (ImageView) findViewById(R.id.img_notifi_on_off);
		
		iconType1Image = (ImageView) findViewById(R.id.btn_icon_notifi_type_1_img);
		iconType2Image = (ImageView) findViewById(R.id.btn_icon_notifi_type_2_img);
		
		notifiType1Image = (ImageView) findViewById(R.id.btn_notifi_type_1_img);
		notifiType2Image = (ImageView) findViewById(R.id.btn_notifi_type_2_img);
	}
	
	public void updateSettingViews() {
		
		// 알림표시바
		if (settingsStore.getValue("SHOW_NOTIFI_TOOLBAR").equals("false")) {
			
			// Only the exact string "false" shows the bar as off; any other value shows it on. Off
			// greys all four option icons, keeps their selection marks as stored and stops their
			// buttons taking taps.
			notifiOnOffText.setText(R.string.off);
			notifiOnOffText.setTextColor(getResources().getColor(R.color.color_black));
			notifiOnOffImage.setImageResource(R.drawable.setting_off);
			
			iconType1Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
			iconType2Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
			
			notifiType1Image.setColorFilter(getResources().getColor(R.color.color_text_gray));
			notifiType2Image.setColorFilter(getResources().getColor(R.color.color_text_gray));

			iconType1Button.setClickable(false);
			iconType2Button.setClickable(false);
			notifiType1Button.setClickable(false);
			notifiType2Button.setClickable(false);
		}
		else {
			
			// Any value other than "false" lands here: the switch shows on and all four option
			// icons take the theme tint, while the option buttons keep the clickable state they
			// already have.
			notifiOnOffText.setText(R.string.on);
			notifiOnOffText.setTextColor(ActivityQC.tertiaryColor);
			notifiOnOffImage.setImageResource(R.drawable.setting_on);
			
			iconType1Image.setColorFilter(ActivityQC.tertiaryColor);
			iconType2Image.setColorFilter(ActivityQC.tertiaryColor);
			
			notifiType1Image.setColorFilter(ActivityQC.tertiaryColor);
			notifiType2Image.setColorFilter(ActivityQC.tertiaryColor);
		}
		
		// 아이콘 종류
		if (settingsStore.getValue("NOTIFI_ICON_TYPE").equals("1")) {
			
			// Exactly "1" selects icon type 1 and any other stored value marks type 2, so one of
			// the two radio marks is always checked.
			iconType1Image.setImageResource(R.drawable.radio_button_checked);
			iconType2Image.setImageResource(R.drawable.radio_button_uncheck);
		}
		else {
			
			iconType1Image.setImageResource(R.drawable.radio_button_uncheck);
			iconType2Image.setImageResource(R.drawable.radio_button_checked);
		}
		
		// 알림 종류
		if (settingsStore.getValue("NOTIFI_TYPE").equals("1")) {
			
			// Same rule as the icon type: "1" checks notification type 1, anything else checks
			// type 2.
			notifiType1Image.setImageResource(R.drawable.radio_button_checked);
			notifiType2Image.setImageResource(R.drawable.radio_button_uncheck);
		}
		else {
			
			notifiType1Image.setImageResource(R.drawable.radio_button_uncheck);
			notifiType2Image.setImageResource(R.drawable.radio_button_checked);
		}
	}
	
	@Override  
	public void onBackPressed() {
		
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives RESULT_OK with an empty intent.
		setResult(RESULT_OK, new Intent());
		super.onBackPressed();
		// Called after the default back handling so the exit uses these animations.
		overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out );
	} 
}
