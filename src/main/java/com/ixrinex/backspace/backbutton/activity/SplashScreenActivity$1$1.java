/*
 * Runnable that calls proceed() on the enclosing SplashScreenActivity through the outer anonymous
 * class.
 */
package com.ixrinex.backspace.backbutton.activity;

class SplashScreenActivity$1$1 implements Runnable {
    final SplashScreenActivity$1 owner;

    SplashScreenActivity$1$1(SplashScreenActivity$1 this$1) {
        this.owner = this$1;
    }

    public void run() {
        this.owner.this$0.proceed();
    }
}
