/*
 * Checks the floating button that BackButtonService adds as an accessibility overlay. Each test
 * writes the preferences it needs to the "app" SharedPreferences file before connecting the
 * service. Touches are dispatched straight to the overlay view. Actions run on the button's
 * ActionThread, so their results are polled with await while the main looper is idled. Size,
 * position and drags are checked in pixels. Announcements from this app's package change the
 * button and its preferences live, while those from other packages change nothing.
 */
package com.ixrinex.backspace.backbutton;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.ixrinex.backspace.backbutton.drawable.ButtonShapeDrawable;
import com.ixrinex.backspace.backbutton.service.BackButtonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The floating button of BackButtonService, connected as the system connects it. The screen
 * is 320 x 470 px.
 */
@RunWith(RobolectricTestRunner.class)
public class BackButtonServiceTest {
    private SharedPreferences prefs;
    private BackButtonService service;
    private long downTime;

    @Before
    public void setUp() {
        // This is the file the service reads, so values written here before connectService()
        // decide how the button starts.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    private ImageView button() {
        // Exactly one overlay, the button, is expected; the assertion fails if the service added
        // none or several.
        List<View> overlays = TheSystem.overlayViews(service);
        assertEquals(1, overlays.size());
        return (ImageView) overlays.get(0);
    }

    private WindowManager.LayoutParams params() {
        return (WindowManager.LayoutParams) button().getLayoutParams();
    }

    private void touch(int action, float x, float y, long at) {
        if (action == MotionEvent.ACTION_DOWN) {
            // All events of one gesture share the down time of its ACTION_DOWN, so it is kept for
            // the moves and the up that follow.
            downTime = at;
        }
        MotionEvent event = MotionEvent.obtain(downTime, at, action, x, y, 0);
        button().dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(long at) {
        touch(MotionEvent.ACTION_DOWN, 5, 5, at);
        // The up comes 50 ms after the down, which makes a short press.
        touch(MotionEvent.ACTION_UP, 5, 5, at + 50);
    }

    /** Drags the button from (5, 5) to (x, y). */
    private void drag(float x, float y) {
        long now = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, 5, 5, now);
        // Two moves, then the up at the last point. Only the net offset from (5, 5) shows in the
        // final position, as the drag tests check.
        touch(MotionEvent.ACTION_MOVE, 50, 80, now + 20);
        touch(MotionEvent.ACTION_MOVE, x, y, now + 40);
        touch(MotionEvent.ACTION_UP, x, y, now + 60);
    }

    /** Waits up to five seconds for the button's ActionThread, running what it posts. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms give the five seconds. Idling in each round runs whatever
        // ActionThread has posted to the main looper, such as toasts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The global action that the button's ActionThread performs. */
    private int awaitGlobalAction() throws InterruptedException {
        List<Integer> performed = shadowOf(service).getGlobalActionsPerformed();
        await(() -> !performed.isEmpty());
        // Exactly one action is allowed, so a touch must not run its action twice.
        assertEquals(1, performed.size());
        return performed.get(0);
    }

    private void announce(String packageName, String description) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(packageName);
        event.setContentDescription(description);
        // Delivered directly, as the system would pass an announcement event to the service.
        service.onAccessibilityEvent(event);
    }

    @Test
    public void serviceIsRegisteredToHearTheAppsAnnouncements() {
        TheSystem.enableAccessibilityService();
        AccessibilityManager manager = (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // get(0) assumes this service is the only enabled one.
        AccessibilityServiceInfo info = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK).get(0);
        assertEquals(AccessibilityEvent.TYPE_ANNOUNCEMENT, info.eventTypes);
        assertArrayEquals(new String[]{"com.ixrinex.backspace.backbutton"}, info.packageNames);
    }

    @Test
    public void buttonIsSizedColouredAndPlacedFromThePreferences() {
        prefs.edit().putInt("sbHeight", 50).putInt("bgType", 4).putInt("colorBtn", 0x80FF0000)
                .putInt("backIconIndex", 3).putFloat("percentX", 0).putFloat("percentY", 50).apply();
        service = TheSystem.connectService();

        // 50 % of 320 / 4
        assertEquals(40, params().width);
        assertEquals(40, params().height);
        assertEquals(0, params().x);
        // percentY 50 puts the button halfway along its free travel: (470 - 40) / 2 = 215.
        assertEquals((470 - 40) / 2, params().y);
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, params().type);
        assertTrue(button().getBackground() instanceof ButtonShapeDrawable);
        // The image alpha follows the alpha byte of colorBtn, 0x80 in 0x80FF0000.
        assertEquals(0x80, button().getImageAlpha());
        assertEquals(View.VISIBLE, button().getVisibility());
    }

    @Test
    public void tapRunsTheShortPressAction() throws InterruptedException {
        service = TheSystem.connectService();
        // With no preferences written, a tap runs GLOBAL_ACTION_BACK as the short-press action.
        tap(SystemClock.uptimeMillis());
        assertEquals(AccessibilityService.GLOBAL_ACTION_BACK, awaitGlobalAction());
    }

    @Test
    public void longPressRunsItsActionAndVibrates() throws InterruptedException {
        prefs.edit().putInt("backLongValue", -2).putBoolean("isVibrate", true).apply();
        service = TheSystem.connectService();
        touch(MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
        // Moving the main looper's clock on by a second lets the pending long-press callback fire
        // while the finger is still down. No ACTION_UP is ever sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(AccessibilityService.GLOBAL_ACTION_HOME, awaitGlobalAction());
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is also awaited, since it comes from the action's thread; 50 ms is the
        // length expected with isVibrate on.
        await(() -> shadowOf(vibrator).getMilliseconds() == 50);
    }

    @Test
    public void lockActionLocksTheScreenOnlyWithThisAppsDeviceAdmin() throws InterruptedException {
        prefs.edit().putInt("backShortValue", 2).apply();
        service = TheSystem.connectService();
        tap(SystemClock.uptimeMillis());
        // Without this app's device admin active, action 2 only shows a toast.
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Please enable device administrator to allow locking screen.", ShadowToast.getTextOfLatestToast());

        DevicePolicyManager dpm = (DevicePolicyManager) service.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(service, AdminReceiver.class));
        // A second tap after the admin is set. Locking the keyguard shows that the screen was
        // locked.
        tap(SystemClock.uptimeMillis() + 1000);
        KeyguardManager keyguard = (KeyguardManager) service.getSystemService(Context.KEYGUARD_SERVICE);
        await(keyguard::isKeyguardLocked);
    }

    @Test
    public void doubleTapRunsItsActionWhenOn() throws InterruptedException {
        prefs.edit().putBoolean("isDoubleTap", true).putInt("backDoubleValue", -1).apply();
        service = TheSystem.connectService();
        long now = SystemClock.uptimeMillis();
        tap(now);
        // The second tap starts 150 ms after the first. With isDoubleTap on, the pair runs
        // backDoubleValue -1, which is recents. awaitGlobalAction also confirms that neither
        // single tap ran an action of its own.
        tap(now + 150);
        assertEquals(AccessibilityService.GLOBAL_ACTION_RECENTS, awaitGlobalAction());
    }

    @Test
    public void dragMovesTheButtonAndSavesItsPosition() {
        prefs.edit().putFloat("percentX", 0).putFloat("percentY", 0).apply();
        service = TheSystem.connectService();
        drag(145, 220);

        // From percent 0 the button sits at (0, 0). The drag from (5, 5) to (145, 220) moves it by
        // 140 and 215.
        assertEquals(140, params().x);
        assertEquals(215, params().y);
        // percentages of the free travel: 140 / (320 - 32) and 215 / (470 - 32)
        assertEquals(100f * 140 / 288, prefs.getFloat("percentX", 0), 0.01f);
        assertEquals(100f * 215 / 438, prefs.getFloat("percentY", 0), 0.01f);
    }

    @Test
    public void lockedButtonDoesNotMove() {
        prefs.edit().putBoolean("isLockMove", true).putFloat("percentX", 0).putFloat("percentY", 0).apply();
        service = TheSystem.connectService();
        drag(145, 220);

        // isLockMove keeps the button where it started.
        assertEquals(0, params().x);
        assertEquals(0, params().y);
    }

    @Test
    public void dragStopsAtTheScreenEdge() {
        prefs.edit().putFloat("percentX", 100).putFloat("percentY", 100).apply();
        service = TheSystem.connectService();
        drag(205, 305);

        // Starting at percent 100, the button is at (288, 438). A further drag of 200 and 300 px
        // is held at that corner.
        assertEquals(320 - 32, params().x);
        assertEquals(470 - 32, params().y);
    }

    @Test
    public void rotationPlacesTheButtonAgain() {
        service = TheSystem.connectService();
        // percentX 100 keeps it at the right edge
        assertEquals(320 - 32, params().x);

        // Landscape swaps the screen to 470 x 320. Applying percentX 100 again gives 470 - 32 =
        // 438.
        RuntimeEnvironment.setQualifiers("+land");
        service.onConfigurationChanged(new Configuration(service.getResources().getConfiguration()));
        assertEquals(470 - 32, params().x);
    }

    @Test
    public void announcementsFromTheAppApplyLive() throws InterruptedException {
        service = TheSystem.connectService();
        String app = service.getPackageName();
        // sbHeight 60 gives 60 % of 320 / 4 = 48 px, and the value is saved as well as applied.
        announce(app, "sbHeight,60");
        assertEquals(48, params().width);
        assertEquals(60, prefs.getInt("sbHeight", 0));

        // colorBtn's alpha of 0x40 reaches the button's image alpha.
        announce(app, "bgType,5");
        announce(app, "colorBtn," + Color.argb(0x40, 0, 0, 0));
        assertEquals(5, prefs.getInt("bgType", 0));
        assertEquals(0x40, button().getImageAlpha());

        // Action code 17 carries a package and a class. The package is saved under short_app_pkg,
        // and the next tap launches that component.
        announce(app, "backShortValue,17,org.example.notes,org.example.notes.Main");
        assertEquals("org.example.notes", prefs.getString("short_app_pkg", null));
        tap(SystemClock.uptimeMillis());
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.notes", "org.example.notes.Main"), launched.getComponent());

        announce(app, "switchOn,false");
        assertEquals(View.GONE, button().getVisibility());
        announce(app, "switchOn,true");
        assertEquals(View.VISIBLE, button().getVisibility());

        // isReset restores sbHeight 40, which gives 40 % of 320 / 4 = 32 px.
        announce(app, "isReset");
        assertEquals(32, params().width);
        assertEquals(40, prefs.getInt("sbHeight", 0));
    }

    @Test
    public void announcementsFromOtherAppsChangeNothing() {
        service = TheSystem.connectService();
        announce("org.example.other", "sbHeight,90");
        announce("org.example.other", "switchOn,false");
        assertEquals(32, params().width);
        assertEquals(View.VISIBLE, button().getVisibility());
        // contains() shows that nothing was written, not just that the button looks unchanged.
        assertEquals(false, prefs.contains("sbHeight"));
    }

    @Test
    public void unbindRemovesTheButton() {
        service = TheSystem.connectService();
        // Asserts that the overlay exists before unbinding, so the empty list afterwards proves it
        // was removed.
        button();
        service.onUnbind(new Intent());
        assertTrue(TheSystem.overlayViews(service).isEmpty());
    }
}
