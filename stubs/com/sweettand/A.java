/*
 * Stand-in for a part of the same third-party SDK as ZAndroidSDK; it does nothing here.
 */
package com.sweettand;

import android.content.Context;

public final class A {
    private A() {
    }

    public static void f(Context context) {
    }
}
