/*
 * Stand-in for Fabric, which sets up the remote Crashlytics service: it writes to the log.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public final class Fabric {
    private Fabric() {
    }

    /**
     * This stub takes one Crashlytics kit, where Fabric takes a varargs list of kits, and it only
     * writes to the log.
     */
    public static void with(Context context, Crashlytics kit) {
        Log.i(Crashlytics.TAG, "set up for " + context.getPackageName());
    }
}
