/*
 * Stand-in for Crashlytics, a remote crash-reporting service: it writes the report to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "reported", throwable);
    }
}
