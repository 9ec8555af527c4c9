/*
 * Fills a form from a saving mode: either the mode handed over for editing or a new SaveModeInfo
 * with its constructor's values. The mode, the edit flag and the list position stay in fields. One
 * shared click listener handles back, done and the two picker rows.
 */
package com.tools.batterymaster.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.tools.batterymaster.ActivityQC;
import com.tools.batterymaster.BrightnessTimeoutDialog;
import com.tools.batterymaster.R;
import com.tools.batterymaster.util.SaveModeInfo;

/**
 * Adds a saving mode, or edits the one passed in EDIT_MODE (at list position EDIT_MODE_POSITION).
 * The toggles are wifi, bluetooth, sync, mobile data, ringer (vibrate, off: silent) and haptic
 * feedback; the timeout and brightness rows open pickers whose callbacks set the row labels.
 * AddModeClickListener saves the mode and returns the result.
 */
public class AddModeActivity extends Activity {
    /**
     * Stored timeout codes; index i pairs with TIMEOUT_LABELS[i], so "1m" shows the timeout_1m
     * text.
     */
    private static final String[] TIMEOUTS = {"15s", "30s", "1m", "2m", "5m", "10m", "30m"};
    private static final int[] TIMEOUT_LABELS = {R.string.timeout_15s, R.string.timeout_30s, R.string.timeout_1m,
            R.string.timeout_2m, R.string.timeout_5m, R.string.timeout_10m, R.string.timeout_30m};

    EditText nameInput;
    CompoundButton wifiToggle, bluetoothToggle, syncToggle, mobileDataToggle, ringerToggle, hapticToggle;
    TextView timeoutText, brightnessText;
    /**
     * mode is the mode the form shows; when editing, it is the same object as editedMode.
     */
    SaveModeInfo mode, editedMode;
    boolean isEditing;
    /**
     * Defaults to 0 when the extra is absent.
     */
    int modePosition;

    /**
     * Writes the picked label into the timeout row; nothing is stored at this point.
     */
    public BrightnessTimeoutDialog.ValueCallback timeoutCallback = new BrightnessTimeoutDialog.ValueCallback() {
        public void onValue(String value) {
            timeoutText.setText(value);
        }
    };
    /**
     * The picked label, such as "50%" or the auto text, goes straight into the brightness row.
     */
    public BrightnessTimeoutDialog.ValueCallback brightnessCallback = new BrightnessTimeoutDialog.ValueCallback() {
        public void onValue(String value) {
            brightnessText.setText(value);
        }
    };
    /**
     * A single listener instance is attached to back, done and both picker rows.
     */
    View.OnClickListener clickListener = new AddModeClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mode);
        // The colours come from ActivityQC's static theme fields, so this screen follows the
        // current theme.
        getWindow().setStatusBarColor(ActivityQC.secondaryColor);
        findViewById(R.id.frameview).setBackgroundColor(ActivityQC.primaryColor);

        nameInput = (EditText) findViewById(R.id.nameInput);
        wifiToggle = (CompoundButton) findViewById(R.id.firstToggle);
        bluetoothToggle = (CompoundButton) findViewById(R.id.secondToggle);
        syncToggle = (CompoundButton) findViewById(R.id.thirdToggle);
        mobileDataToggle = (CompoundButton) findViewById(R.id.fourthToggle);
        ringerToggle = (CompoundButton) findViewById(R.id.fifthToggle);
        hapticToggle = (CompoundButton) findViewById(R.id.sixthToggle);
        timeoutText = (TextView) findViewById(R.id.timeoutText);
        brightnessText = (TextView) findViewById(R.id.brightnessText);
        findViewById(R.id.icon_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_done).setOnClickListener(clickListener);
        findViewById(R.id.fl_screen_time_out).setOnClickListener(clickListener);
        findViewById(R.id.fl_brightness).setOnClickListener(clickListener);

        // Null when adding a mode, which makes isEditing false.
        editedMode = (SaveModeInfo) getIntent().getSerializableExtra("EDIT_MODE");
        isEditing = editedMode != null;
        modePosition = getIntent().getIntExtra("EDIT_MODE_POSITION", 0);
        mode = isEditing ? editedMode : new SaveModeInfo();

        nameInput.setText(mode.getName());
        // Any value other than "0" counts as on, so "1" or any other code checks the toggle.
        wifiToggle.setChecked(!mode.getWifi().equals("0"));
        bluetoothToggle.setChecked(!mode.getBluetooth().equals("0"));
        syncToggle.setChecked(!mode.getSync().equals("0"));
        mobileDataToggle.setChecked(!mode.getMobileData().equals("0"));
        ringerToggle.setChecked(!mode.getRingerMode().equals("0"));
        hapticToggle.setChecked(!mode.getHapticFeedback().equals("0"));
        // If no code matches, the timeout row keeps the layout's own text.
        for (int i = 0; i < TIMEOUTS.length; i++) {
            if (TIMEOUTS[i].equals(mode.getScreenTimeout()))
                timeoutText.setText(getString(TIMEOUT_LABELS[i]));
        }
        // The value "1000" is shown as the auto label; any other value is shown as stored, for
        // example "50" with no percent sign.
        if (mode.getBrightness().equals("1000"))
            brightnessText.setText(getString(R.string.auto));
        else brightnessText.setText(mode.getBrightness());
    }

    @Override
    public void onBackPressed() {
        // The slide transition is set after super, so it replaces the default closing animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_out_left, R.anim.fade_out);
    }
}
