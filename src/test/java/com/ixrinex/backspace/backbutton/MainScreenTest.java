/*
 * Exercises MainActivity under Robolectric, with the accessibility service enabled before each
 * test. It covers the two tabs, the service toggle in the action bar, the redirect to
 * WelcomeActivity when the service is off, the delayed isReset announcement, and the theme tab's
 * shape and icon choices. Changes are checked in the "app" SharedPreferences file and in
 * TheSystem.announcements(), where each setting appears as "key,value".
 */
package com.ixrinex.backspace.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixrinex.backspace.backbutton.activity.MainActivity;
import com.ixrinex.backspace.backbutton.activity.WelcomeActivity;
import com.ixrinex.backspace.backbutton.fragments.SettingsFragment;
import com.ixrinex.backspace.backbutton.fragments.ThemeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * The main screen and the theme tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private SharedPreferences prefs;

    @Before
    public void serviceOn() {
        // Enabled first so that MainActivity's resume check finds the service on.
        // serviceOffOnResumeOpensWelcomeOnTop turns it off again.
        TheSystem.enableAccessibilityService();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    private static MainActivity launch(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Idling runs whatever the activity posted during setup before the test looks at its
        // views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void mainScreenShowsBothTabsAndTheServiceSwitch() {
        MainActivity main = launch();
        ViewGroup tabs = main.findViewById(R.id.view_pager_tab);
        assertEquals("SETTINGS", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("THEME", ((TextView) tabs.getChildAt(1)).getText().toString());
        // SETTINGS is the first tab, so its fragment fills vpPager at launch.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.vpPager) instanceof SettingsFragment);
        // no banner on the first launch; later launches clear flAds
        assertFalse(prefs.getBoolean("first_open_banner", true));

        tabs.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.vpPager) instanceof ThemeFragment);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());

        CompoundButton toggle = main.findViewById(R.id.actionbar_service_toggle);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(prefs.getBoolean("switchOn", true));
        assertEquals("switchOn,false", TheSystem.announcements().get(TheSystem.announcements().size() - 1));
        // the service is on, so nothing is started on top
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void serviceOffOnResumeOpensWelcomeOnTop() {
        TheSystem.disableAccessibilityService();
        MainActivity main = launch();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // WelcomeActivity opens over the main screen, which stays open beneath it.
        assertFalse(main.isFinishing());
    }

    @Test
    public void resetRestartAnnouncesIsReset() {
        prefs.edit().putBoolean("isReset", true).apply();
        // Launched with both the isReset extra and the saved isReset flag.
        launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isReset", true));
        assertFalse(TheSystem.announcements().contains("isReset"));
        // Nothing is announced right after launch. After 600 ms of main-looper time the
        // announcement has gone out and the flag has been cleared.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(TheSystem.announcements().contains("isReset"));
        assertFalse(prefs.getBoolean("isReset", true));
    }

    @Test
    public void themeTapSelectsOneShapeAndOneIcon() {
        MainActivity main = launch();
        ((ViewGroup) main.findViewById(R.id.view_pager_tab)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        int[] shapes = {R.id.bg1, R.id.bg2, R.id.bg3, R.id.bg4, R.id.bg5, R.id.bg6};
        // bg2 and btn1 are the selections under default preferences.
        assertTrue(main.findViewById(R.id.bg2).isSelected());
        assertTrue(main.findViewById(R.id.btn1).isSelected());

        main.findViewById(R.id.bg4).performClick();
        main.findViewById(R.id.btn12).performClick();

        for (int id : shapes) {
            assertEquals(id == R.id.bg4, main.findViewById(id).isSelected());
        }
        assertFalse(main.findViewById(R.id.btn1).isSelected());
        assertTrue(main.findViewById(R.id.btn12).isSelected());
        // bg4 saves bgType 4, while btn12 saves backIconIndex 11. Shape ids match their number,
        // and icon ids are one above their index.
        assertEquals(4, prefs.getInt("bgType", 0));
        assertEquals(11, prefs.getInt("backIconIndex", 0));
        // Each choice is also announced as "key,value" so that the running service applies it.
        assertTrue(TheSystem.announcements().containsAll(Arrays.asList("bgType,4", "backIconIndex,11")));
    }
}
