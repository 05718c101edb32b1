/*
 * Waits in the background until SecurityChecks reports the accessibility service as enabled, then
 * reopens WelcomeActivity in a fresh task and stops itself.
 */
package com.ixrinex.backspace.backbutton.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.ixrinex.backspace.backbutton.SecurityChecks;
import com.ixrinex.backspace.backbutton.activity.WelcomeActivity;

public class CheckPermissionService extends Service {

    private Handler handler;
    private Runnable checkRunnable;

    @Override
    public void onCreate() {
        handler = new Handler();
        // Poll until the accessibility service is enabled, then return to the app
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                // The first check runs 500 ms after creation and then every 300 ms. The runnable
                // reposts itself on the same handler until the check passes.
                if (SecurityChecks.isAccessibilityServiceEnabled(CheckPermissionService.this)) {
                    Intent i = new Intent(CheckPermissionService.this, WelcomeActivity.class);
                    // CLEAR_TASK together with NEW_TASK replaces the app's existing task; NEW_TASK
                    // is also needed to start an activity from a service.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                    stopSelf();
                } else {
                    handler.postDelayed(checkRunnable, 300);
                }
            }
        };
        handler.postDelayed(checkRunnable, 500);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not restarted if it is killed; polling starts in onCreate, not here.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
