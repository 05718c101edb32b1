package nu.talrolor.common;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Utilities for reporting errors
 */
public class ErrorReporter {
    /**
     * Report a caught exception.
     *
     * @param context the context
     * @param t the exception or error
     */
    public static void reportException(final Context context, final Throwable t) {
        try {
            Crashlytics.logException(t);
        } catch (Exception ex) {
            // If logging fails, Crashlytics is set up through Fabric with this context and the log
            // is tried once more.
            try {
                Fabric.with(context, new Crashlytics());
                Crashlytics.logException(t);
            } catch (Exception | Error ex2) {
                // Do nothing
            }
        }
    }
}
