/*
 * Shows the logo alone for SPLASH_DELAY milliseconds, then opens MainActivity and finishes itself.
 */
package com.ixrinex.backspace.backbutton.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.ixrinex.backspace.backbutton.R;

/**
 * Splash shown when an ad is due. After a short wait, SplashScreenActivity$1 hands
 * SplashScreenActivity$1$1 to the UI thread, which calls proceed(). This class must hold no
 * anonymous class, since javac would name the first one SplashScreenActivity$1.
 */
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * How long the splash shows, in milliseconds.
     */
    static final long SPLASH_DELAY = 1500;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.ic_back1_60dp);
        logo.setBackgroundResource(R.drawable.background);
        setContentView(logo);
        // The Handler binds to the looper of the thread running onCreate. Nothing here removes the
        // posted callback if the splash is closed before 1500 ms.
        new Handler().postDelayed(new SplashScreenActivity$1(this), SPLASH_DELAY);
    }

    /**
     * Opens the main screen and closes the splash.
     */
    void proceed() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return to it.
        finish();
    }
}
