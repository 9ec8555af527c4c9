package com.tools.batterymaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tools.batterymaster.activity.BatteryInfoActivity;
import com.tools.batterymaster.activity.CleanRAMActivity;
import com.tools.batterymaster.activity.FastChargeActivity;
import com.tools.batterymaster.util.FactoryFileReader;
import com.tools.batterymaster.util.ProgressWheel;

/**
 * Battery doctor home: the battery level and state from the sticky battery broadcast, memory use,
 * and buttons for battery info, RAM boost and fast charge. They are started through the activity
 * so ActivityQC.onActivityResult sees the codes: 10 battery info and 12 fast charge (the theme may
 * have changed there), 11 RAM boost (it returns RESULT_MODE 11).
 */
public class QuickChargerFragment extends Fragment implements View.OnClickListener {

    Activity activity;
    ProgressWheel levelWheel;
    TextView levelText, stateText, memoryText;

    public QuickChargerFragment() {
    }

    public QuickChargerFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quick_charger, container, false);
        levelWheel = (ProgressWheel) view.findViewById(R.id.qc_level_wheel);
        levelText = (TextView) view.findViewById(R.id.qc_level);
        stateText = (TextView) view.findViewById(R.id.qc_state);
        memoryText = (TextView) view.findViewById(R.id.qc_memory);
        int[] buttons = {R.id.qc_btn_battery_info, R.id.qc_btn_ram_boost, R.id.qc_btn_fast_charge};
        for (int id : buttons) {
            View button = view.findViewById(id);
            button.setBackgroundColor(ActivityQC.primaryColor);
            button.setOnClickListener(this);
        }
        levelWheel.setBarColor(ActivityQC.primaryColor);
        levelText.setTextColor(ActivityQC.tertiaryColor);
        refresh();
        return view;
    }

    /**
     * Reads the level, state and memory use again.
     */
    public void refresh() {
        // A null receiver only returns the sticky intent; it is null before any battery broadcast.
        Intent battery = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = 0, plugged = 0, status = -1;
        if (battery != null) {
            level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                    / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        }
        levelText.setText(level + "%");
        levelWheel.setProgress(level * 360 / 100);
        if (status == BatteryManager.BATTERY_STATUS_FULL) {
            stateText.setText(R.string.battery_full);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
            stateText.setText(R.string.charging_status_usb_charge);
        } else if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
            stateText.setText(R.string.charging_status_ac_charge);
        } else if (plugged != 0) {
            stateText.setText(R.string.battery_status_charging);
        } else {
            stateText.setText(R.string.batrery_status_discharging);
        }
        memoryText.setText(getString(R.string.qc_memory_used, FactoryFileReader.getMemoryUsagePercent(activity)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qc_btn_battery_info:
                activity.startActivityForResult(new Intent(activity, BatteryInfoActivity.class), 10);
                break;
            case R.id.qc_btn_ram_boost:
                activity.startActivityForResult(new Intent(activity, CleanRAMActivity.class).putExtra("KILL", false), 11);
                break;
            case R.id.qc_btn_fast_charge:
                activity.startActivityForResult(new Intent(activity, FastChargeActivity.class), 12);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityQC hands results to every fragment, also while this one has no view.
        if (levelText != null) refresh();
    }
}
