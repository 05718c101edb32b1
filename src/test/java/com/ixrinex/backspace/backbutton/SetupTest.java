/*
 * Checks the app's entry flow with Robolectric. WelcomeActivity either shows the
 * enable-accessibility screen and starts CheckPermissionService, or forwards to MainActivity, or
 * forwards to SplashScreenActivity when an ad is due. CheckPermissionService polls until TheSystem
 * turns the service on, then restarts WelcomeActivity in a fresh task and stops itself. Timed
 * steps are run by moving the paused main looper's clock forward.
 */
package com.ixrinex.backspace.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.ixrinex.backspace.backbutton.activity.MainActivity;
import com.ixrinex.backspace.backbutton.activity.SplashScreenActivity;
import com.ixrinex.backspace.backbutton.activity.WelcomeActivity;
import com.ixrinex.backspace.backbutton.fragments.EnableAccessibilityFragment;
import com.ixrinex.backspace.backbutton.service.CheckPermissionService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The setup gate, the permission polling and the splash.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * Null-safe, so a test that expects a start fails on its assert rather than with a
     * NullPointerException.
     */
    private static ComponentName componentOf(Intent intent) {
        return intent == null ? null : intent.getComponent();
    }

    @Test
    public void welcomeWithTheServiceOffShowsTheSetupScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs posted work so that the setup fragment and its images are in place.
        ShadowLooper.idleMainLooper();

        assertTrue(welcome.getFragmentManager().findFragmentById(R.id.flPreference) instanceof EnableAccessibilityFragment);
        assertNotNull(((ImageView) welcome.findViewById(R.id.ivBackground)).getDrawable());
        assertNotNull(((ImageView) welcome.findViewById(R.id.ivStep1)).getDrawable());
        assertNotNull(((ImageView) welcome.findViewById(R.id.ivStep2)).getDrawable());
        // With the service off, the welcome screen starts the polling service.
        assertEquals(new ComponentName(welcome, CheckPermissionService.class), componentOf(shadowOf(welcome).getNextStartedService()));

        welcome.findViewById(R.id.btnGoToSettings).performClick();
        // The button sends the user to the system accessibility settings.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(welcome).getNextStartedActivity().getAction());
    }

    @Test
    public void welcomeWithTheServiceOnGoesToTheMainScreen() {
        TheSystem.enableAccessibilityService();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        // With the service on and fresh preferences, welcome goes straight to MainActivity and
        // finishes.
        assertEquals(new ComponentName(welcome, MainActivity.class), componentOf(shadowOf(welcome).getNextStartedActivity()));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void welcomeGoesToTheSplashWhenAnAdIsDue() {
        Application app = RuntimeEnvironment.getApplication();
        // Opened before, at an hour that is not this one.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("first_open", false).putInt("last_hour", 25).apply();
        // Hour 25 lies outside 0 to 23, so it differs from the current hour whatever the clock
        // says.
        TheSystem.enableAccessibilityService();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(new ComponentName(welcome, SplashScreenActivity.class), componentOf(shadowOf(welcome).getNextStartedActivity()));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void permissionPollingBringsWelcomeBackOnceTheServiceIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // startCommand(0, 1) delivers one start with no flags and start id 1.
        ServiceController<CheckPermissionService> controller = Robolectric.buildService(CheckPermissionService.class).create().startCommand(0, 1);

        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // Two seconds of polling while the service is off start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        TheSystem.enableAccessibilityService();
        // To pass, the service must notice the change within 300 ms.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Intent welcome = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, WelcomeActivity.class), componentOf(welcome));
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION;
        // The flags are masked before comparing, so the intent may carry further flags.
        assertEquals(flags, welcome.getFlags() & flags);
        // The service stops itself once it has restarted the welcome screen.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void splashOpensTheMainScreenAfterItsWait() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing starts at once, because the switch waits on a delayed task.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The splash's wait must be at most two seconds.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(new ComponentName(splash, MainActivity.class), componentOf(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }
}
