/*
 * Drives ActionThread directly with numeric action codes against a connected BackButtonService,
 * then checks the effects through Robolectric shadows. The effects are global actions recorded on
 * the service, activities started on the application, toasts, and the Wi-Fi state. Each action
 * runs on the test thread, and the main looper is idled afterwards so anything posted there, such
 * as a toast, has run before the assertions. The last test checks the device admin receiver's
 * manifest entry and SecurityChecks.isDeviceAdminActive.
 */
package com.ixrinex.backspace.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.provider.Settings;

import com.ixrinex.backspace.backbutton.activity.WelcomeActivity;
import com.ixrinex.backspace.backbutton.service.BackButtonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The actions of ActionThread, and the device admin. Action 2 runs from the button in
 * BackButtonServiceTest.
 */
@RunWith(RobolectricTestRunner.class)
public class ActionsTest {
    private Application app;
    private BackButtonService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own connected service, whose shadow records the global actions
        // performed.
        service = TheSystem.connectService();
    }

    private void run(int action) {
        // Calling run() rather than start() executes the action on this thread, so it has finished
        // when the call returns.
        new ActionThread(service, action).run();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void globalActionCodes() {
        int[] codes = {-3, -2, -1, 1, 3, 4, 5, 11, 12};
        // Nine codes produce seven recorded actions, and the recorded list keeps the order in
        // which the codes ran.
        for (int code : codes) {
            run(code);
        }
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_BACK, AccessibilityService.GLOBAL_ACTION_HOME,
                        AccessibilityService.GLOBAL_ACTION_RECENTS, AccessibilityService.GLOBAL_ACTION_POWER_DIALOG,
                        AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN, AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS,
                        AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS),
                shadowOf(service).getGlobalActionsPerformed());
        // 1 and 5 do nothing
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void activityCodesStartTheirScreens() {
        int[] codes = {6, 9, 13, 14, 15};
        String[] actions = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_VOICE_COMMAND, Intent.ACTION_DIAL,
                Intent.ACTION_VIEW, Settings.ACTION_SETTINGS};
        for (int i = 0; i < codes.length; i++) {
            run(codes[i]);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(actions[i], started.getAction());
            // Every intent must carry FLAG_ACTIVITY_NEW_TASK, since an activity started from
            // outside an activity needs a new task.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        run(16);
        assertEquals(new ComponentName(app, WelcomeActivity.class), shadowOf(app).getNextStartedActivity().getComponent());

        ComponentName chosen = new ComponentName("org.example.notes", "org.example.notes.Main");
        // The three-argument constructor supplies the component that action 17 launches. The plain
        // run(17) below has none.
        new ActionThread(service, 17, chosen).run();
        ShadowLooper.idleMainLooper();
        assertEquals(chosen, shadowOf(app).getNextStartedActivity().getComponent());
        // without a component, 17 does nothing
        run(17);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aToastTellsWhenNothingHandlesTheIntent() {
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when no activity resolves the intent, and that is what brings out the toast.
        shadowOf(app).checkActivities(true);
        run(6);
        assertEquals("Your device doesn't support camera.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webSearchNeedsASearchApp() {
        run(10);
        assertEquals("Your device doesn't support web search.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Action 10 proceeds only once some activity resolves the GOOGLE_SEARCH intent. The intent
        // it then starts is ACTION_WEB_SEARCH, not that one.
        ResolveInfo search = new ResolveInfo();
        search.activityInfo = new ActivityInfo();
        search.activityInfo.packageName = "org.example.search";
        search.activityInfo.name = "Search";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.android.googlequicksearchbox.GOOGLE_SEARCH"), search);
        run(10);
        assertEquals(Intent.ACTION_WEB_SEARCH, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void wifiTogglesWithAToast() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Starting from enabled, two runs of action 8 turn Wi-Fi off and then on. Each run shows
        // its own string resource as a toast.
        wifi.setWifiEnabled(true);
        run(8);
        assertFalse(wifi.isWifiEnabled());
        assertEquals(app.getString(R.string.toast_wifi_disabled), ShadowToast.getTextOfLatestToast());
        run(8);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(app.getString(R.string.toast_wifi_enabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminReceiverIsRegisteredWithTheLockPolicy() throws Exception {
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        ResolveInfo receiver = new ResolveInfo();
        // GET_META_DATA loads the receiver's meta-data, from which DeviceAdminInfo reads the
        // policy list.
        receiver.activityInfo = app.getPackageManager().getReceiverInfo(admin, PackageManager.GET_META_DATA);
        assertEquals(Manifest.permission.BIND_DEVICE_ADMIN, receiver.activityInfo.permission);
        assertTrue(new DeviceAdminInfo(app, receiver).usesPolicy(DeviceAdminInfo.USES_POLICY_FORCE_LOCK));

        assertFalse(SecurityChecks.isDeviceAdminActive(app));
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Another app's active admin is not enough; only the AdminReceiver component counts.
        shadowOf(dpm).setActiveAdmin(new ComponentName(app, "org.example.OtherAdmin"));
        assertFalse(SecurityChecks.isDeviceAdminActive(app));
        shadowOf(dpm).setActiveAdmin(admin);
        assertTrue(SecurityChecks.isDeviceAdminActive(app));
    }
}
