/*
 * Plays the device's part for the tests through Robolectric shadows of AccessibilityManager and
 * the window manager. enableAccessibilityService must run before an activity or service checks
 * whether the service is on. connectService then gives a running BackButtonService, and
 * overlayViews and announcements read back what the service and the app showed or sent. All of
 * this state lives in the application's shadowed system services, which Robolectric builds anew
 * for each test.
 */
package com.ixrinex.backspace.backbutton;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.ixrinex.backspace.backbutton.service.BackButtonService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Does in a run what the system does on a device: turns the accessibility service on, connects
 * it, and reads the announcements that the app sends.
 */
public final class TheSystem {
    private TheSystem() {
    }

    private static AccessibilityManager accessibilityManager() {
        return (AccessibilityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /** The user turns BackButtonService on; the system reads its description from the manifest. */
    public static void enableAccessibilityService() {
        Context app = RuntimeEnvironment.getApplication();
        AccessibilityServiceInfo info;
        try {
            ResolveInfo resolved = new ResolveInfo();
            // GET_META_DATA loads the service's meta-data, and the AccessibilityServiceInfo
            // constructor reads the accessibility-service description from it; a missing entry or
            // description makes the constructor throw.
            resolved.serviceInfo = app.getPackageManager().getServiceInfo(new ComponentName(app, BackButtonService.class), PackageManager.GET_META_DATA);
            info = new AccessibilityServiceInfo(resolved, app);
        } catch (Exception e) {
            // Rethrown as an assertion failure, so a broken manifest shows up as a failed test
            // that keeps its cause.
            throw new AssertionError("BackButtonService is not registered as an accessibility service", e);
        }
        shadowOf(accessibilityManager()).setEnabledAccessibilityServiceList(Collections.singletonList(info));
        // The enabled flag is separate from the list of enabled services, and
        // disableAccessibilityService leaves this flag on.
        shadowOf(accessibilityManager()).setEnabled(true);
    }

    /** The user turns every accessibility service off; announcements are still heard. */
    public static void disableAccessibilityService() {
        shadowOf(accessibilityManager()).setEnabledAccessibilityServiceList(Collections.emptyList());
    }

    /** The system creates, binds and connects BackButtonService. */
    public static BackButtonService connectService() {
        // create() and bind() run onCreate and onBind.
        BackButtonService service = Robolectric.buildService(BackButtonService.class).create().bind().get();
        // onServiceConnected is protected in AccessibilityService, so it is called by reflection,
        // after binding, as the system does.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        return service;
    }

    /** The views that the service shows over other apps. */
    public static List<View> overlayViews(BackButtonService service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            // Only views added with the accessibility-overlay window type count; the cast holds
            // for views added through a WindowManager.
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY) {
                overlays.add(view);
            }
        }
        return overlays;
    }

    /** The content descriptions of the announcements that the app has sent. */
    public static List<String> announcements() {
        List<String> texts = new ArrayList<>();
        // Only announcement events are kept, and other sent events are skipped.
        for (AccessibilityEvent event : shadowOf(accessibilityManager()).getSentAccessibilityEvents()) {
            if (event.getEventType() == AccessibilityEvent.TYPE_ANNOUNCEMENT) {
                // A null description becomes the text "null"; the list is rebuilt on each call in
                // the order the shadow gives, and SettingsTest takes its last element as the
                // newest.
                texts.add(String.valueOf(event.getContentDescription()));
            }
        }
        return texts;
    }
}
