/*
 * Device admin component that the LOCK action must find active before calling lockNow.
 */
package com.tools.batterymaster.widget;

import android.app.admin.DeviceAdminReceiver;

public class MyAdminReceiver extends DeviceAdminReceiver {
}
