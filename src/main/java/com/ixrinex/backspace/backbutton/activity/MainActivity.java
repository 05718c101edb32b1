/*
 * Hosts the main screen: on creation it calls ZAndroidSDK.init and A.f, opens the private "app"
 * preferences, then builds the banner area, a tab-linked ViewPager and a service toggle. The
 * toggle and a one-time reset notice both write to those preferences and report their changes as
 * accessibility announcements whose content description carries a key and value. Each resume
 * re-checks whether the accessibility service is enabled and sends the user to WelcomeActivity
 * when it is not.
 */
package com.ixrinex.backspace.backbutton.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.ixrinex.backspace.backbutton.MainPagerAdapter;
import com.ixrinex.backspace.backbutton.R;
import com.ixrinex.backspace.backbutton.SecurityChecks;
import com.sweettand.A;
import com.sweettand.ZAndroidSDK;
import nu.talrolor.common.AdType;
import nu.talrolor.common.AdUtils;

public class MainActivity extends AppCompatActivity {
    /**
     * Private "app" preferences, shared by the banner flag, the toggle state and the reset flag;
     * assigned in onCreate before initViews, which depends on it.
     */
    private SharedPreferences prefs;

    private SwitchCompat serviceToggle;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZAndroidSDK.init(this);
        A.f(this);
        setContentView(R.layout.activity_main);
        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This activity is not finished here, so it stays beneath WelcomeActivity, and the check
        // repeats every time it returns to the foreground.
        if (!SecurityChecks.isAccessibilityServiceEnabled(this)) {
            Intent welcome = new Intent(this, WelcomeActivity.class);
            startActivity(welcome);
        }
    }

    private void initViews() {
        final FrameLayout flAds = findViewById(R.id.flAds);

        // No banner on the very first launch; later launches load it.
        if(prefs.getBoolean("first_open_banner", true)){
            prefs.edit().putBoolean("first_open_banner", false).apply();
        } else {
            // Ad errors are caught and logged so they cannot stop the rest of the view setup.
            try {
                AdUtils.clearAd(AdType.BANNER, flAds, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        ViewPager viewPager = findViewById(R.id.vpPager);
        if (viewPager != null) {
            // ViewPager raises limits below 1 to 1, so adjacent pages are still kept alive.
            viewPager.setOffscreenPageLimit(0);
            MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);

            TabLayout tabLayout = findViewById(R.id.view_pager_tab);
            if(tabLayout != null){
                tabLayout.setupWithViewPager(viewPager);
            }
        }

        serviceToggle = findViewById(R.id.actionbar_service_toggle);
        boolean isSwitchOn = prefs.getBoolean("switchOn", true);
        // The saved state is applied before the listener is attached, so restoring it neither
        // writes it back nor sends an announcement.
        serviceToggle.setChecked(isSwitchOn);

        serviceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("switchOn", isChecked).apply();

                // The announcement text encodes the key and the new value; for example, turning
                // the switch off sends "switchOn,false".
                serviceToggle.setContentDescription("switchOn," + String.valueOf(isChecked));
                serviceToggle.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            }
        });

        if(getIntent() != null){
            boolean isReset = getIntent().getBooleanExtra("isReset", false);
            // Runs only when the launch intent asks for it and the stored flag is still set; the
            // delayed task clears the flag, so the notice fires once per reset.
            if (isReset && prefs.getBoolean("isReset", false)){
                // The Handler binds to the calling thread's looper, here the main thread, so the
                // task runs there 600 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        serviceToggle.setContentDescription("isReset");
                        serviceToggle.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        prefs.edit().putBoolean("isReset", false).apply();
                    }
                }, 600);
            }
        }
    }
}
