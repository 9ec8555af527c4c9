package com.tools.batterymaster.activity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.tools.batterymaster.R;
import com.tools.batterymaster.widget.MyAdminReceiver;

/**
 * Opened by the lock widget while the app is no device admin: asks the system to make
 * MyAdminReceiver one, then closes.
 */
public class DeviceAdminActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, MyAdminReceiver.class));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.st_screen_lock_content));
        startActivity(intent);
        finish();
    }
}
