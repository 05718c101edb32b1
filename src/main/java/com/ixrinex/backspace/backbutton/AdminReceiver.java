package com.ixrinex.backspace.backbutton;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin, with the force-lock policy (res/xml/device_admin.xml), so that action 2
 * can lock the screen.
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
