/*
 * Stand-in for a third-party SDK that MainActivity starts; it does nothing here.
 */
package com.sweettand;

import android.content.Context;

public final class ZAndroidSDK {
    private ZAndroidSDK() {
    }

    public static void init(Context context) {
    }
}
