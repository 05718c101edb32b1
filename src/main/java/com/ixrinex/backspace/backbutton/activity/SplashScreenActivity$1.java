/*
 * A Runnable posted by SplashScreenActivity's Handler; it only hands the remaining work to the UI
 * thread.
 */
package com.ixrinex.backspace.backbutton.activity;

class SplashScreenActivity$1 implements Runnable {
    final SplashScreenActivity this$0;

    SplashScreenActivity$1(SplashScreenActivity this$0) {
        this.this$0 = this$0;
    }

    /**
     * Runs once the splash's wait ends and hands SplashScreenActivity$1$1 to the UI thread.
     */
    public void run() {
        this.this$0.runOnUiThread(new SplashScreenActivity$1$1(this));
    }
}
