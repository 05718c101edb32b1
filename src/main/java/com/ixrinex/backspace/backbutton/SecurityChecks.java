package com.ixrinex.backspace.backbutton;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.crashlytics.android.Crashlytics;

import java.util.List;

/**
 * Static checks that gate the actions: whether this app's accessibility service and device admin
 * are enabled.
 */
public class SecurityChecks {
    /**
     * Check for whether or not our accessibility service is enabled.
     * Use {@link AccessibilityServiceInfo#getId() } since we included our package name in our accessibility service name.
     *
     * @param context The context.
     * @return {@code TRUE} if our accessibility service is currently enabled.
     */
    public static boolean isAccessibilityServiceEnabled(Context context) {
        // Any exception during the lookup is logged to Crashlytics and reported as not enabled. A
        // match is any enabled service whose id merely contains the package_name string.
        try {
            // retrieve the accessibility manager
            final AccessibilityManager mAccessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // get our package name
            final String PACKAGE_NAME = context.getString(R.string.package_name);
            // check if the accessibility manager instance is not null
            if (mAccessibilityManager != null) {
                // retrieve a list of enabled accessibility services
                List<AccessibilityServiceInfo> installedServices = mAccessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                // null check
                if (installedServices != null && installedServices.size() > 0) {
                    // loop through all the services to check if our service is enabled
                    for (AccessibilityServiceInfo service : installedServices) {
                        // use only id since it includes the package name
                        if (service != null && service.getId().contains(PACKAGE_NAME))
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Reached when the manager is missing, no services are enabled, no id matches, or an
        // exception was caught.
        return false;
    }

    /**
     * Check whether device admin is active.
     *
     * @param context The context.
     * @return If the admin is active.
     */
    public static boolean isDeviceAdminActive(Context context) {
        // A null context and a missing device policy service both report inactive rather than
        // throw.
        if (context == null)
            return false;

        DevicePolicyManager mDPM = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (mDPM == null)
            return false;

        // Only this app's AdminReceiver component counts.
        return mDPM.isAdminActive(new ComponentName(context, AdminReceiver.class));
    }
}
