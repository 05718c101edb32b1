/*
 * Routes the launch. When the accessibility service is already enabled, it forwards to the splash
 * screen or straight to MainActivity and finishes itself, so Back does not return here. Otherwise
 * it shows EnableAccessibilityFragment in flPreference. The check runs once per creation only.
 */
package com.ixrinex.backspace.backbutton.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.ixrinex.backspace.backbutton.R;
import com.ixrinex.backspace.backbutton.SecurityChecks;
import com.ixrinex.backspace.backbutton.fragments.EnableAccessibilityFragment;
import nu.talrolor.common.AdUtils;

public class WelcomeActivity extends AppCompatActivity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        if (SecurityChecks.isAccessibilityServiceEnabled(this)) {
            // Reads the default shared preferences, not the private "app" file used by the other
            // screens.
            if (AdUtils.shouldShowAdNow(PreferenceManager.getDefaultSharedPreferences(this))) {
                startActivity(new Intent(this, SplashScreenActivity.class));
            } else {
                Intent main = new Intent(this, MainActivity.class);
                main.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(main);
            }
            finish();
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.down_to_up, R.anim.right_to_left).add(R.id.flPreference, new EnableAccessibilityFragment()).commit();
        }
    }
}
