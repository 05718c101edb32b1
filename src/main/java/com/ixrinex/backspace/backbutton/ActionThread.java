/*
 * Carries out one numbered action on a background thread, using the accessibility service both for
 * system global actions and as the context for system services and activity launches. The action
 * code fixed at construction picks one branch in run(). Negative codes press back, home or
 * recents. Positive codes lock the screen, open system panels, show the volume panel, toggle Wi-Fi
 * or start an activity. Each activity launch and each toast is posted to the service's main looper
 * through a Handler, while global actions, lockNow(), the volume call and the Wi-Fi switch run
 * directly on this thread. The component is read only by action 17.
 */
package com.ixrinex.backspace.backbutton;

import android.accessibilityservice.AccessibilityService;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import com.ixrinex.backspace.backbutton.activity.WelcomeActivity;

/**
 * Each instance performs a single action: start() calls run() on a new thread, and since a Thread
 * can be started only once, a new ActionThread is needed for each action.
 */
public class ActionThread extends Thread {
    /**
     * The accessibility service. We use it for {@link AccessibilityService#performGlobalAction(int)} method.
     * We also use it for actions which requires a context.
     */
    private final AccessibilityService service;
    /**
     * The action to perform.
     */
    private final int action;
    /**
     * The component to launch.
     */
    private ComponentName component = null;

    /**
     * Constructor when context is available (i.e. accessibility service).
     *
     * @param service     The accessibility service.
     * @param action      The action to perform.
     */
    public ActionThread(AccessibilityService service, int action) {
        // Leaves component null, so action 17 started through this constructor launches nothing
        // and shows no message.
        this.service = service;
        this.action = action;
    }

    /**
     * Constructor when context is available (i.e. accessibility service) and component info is not null.
     *
     * @param service     The accessibility service.
     * @param action      The action to perform.
     * @param component   The component name.
     */
    public ActionThread(AccessibilityService service, int action, ComponentName component) {
        // The component is used only when action is 17; with any other code it is ignored.
        this.service = service;
        this.action = action;
        this.component = component;
    }

    @Override
    public void run() {
        // Codes with no case here, such as 0 or anything above 17, fall out of the switch and do
        // nothing, as do 1 and 5.
        switch (action) {
            // Action that sends a back button press to the system.
            case -3:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            // Action that sends a home button press to the system.
            case -2:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                break;
            // Action that sends a recents button press to the system.
            case -1:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case 1:
                // Do nothing.
                break;
            // Action that locks the device.
            case 2:
                // isDeviceAdminActive asks DevicePolicyManager whether this app's AdminReceiver is
                // an active admin; lockNow() is only called when it is, otherwise the user is
                // asked to enable it.
                if (SecurityChecks.isDeviceAdminActive(service)) {
                    DevicePolicyManager mDPM = (DevicePolicyManager) service.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    // A missing policy manager ends the action silently, without a message.
                    if (mDPM == null)
                        break;
                    mDPM.lockNow();
                } else {
                    // A Toast needs a thread with a Looper, so the message is posted to the
                    // service's main looper instead of being shown from this worker thread.
                    new Handler(service.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ActionThread.this.service.getApplicationContext(), "Please enable device administrator to allow locking screen.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                break;
            // Action that opens the power dialog.
            case 3:
                // GLOBAL_ACTION_POWER_DIALOG exists from API 21; on older releases this action
                // does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                }
                break;
            // Action that toggles split screen.
            case 4:
                // GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN exists from API 24; earlier releases skip it
                // silently.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                }
                break;
            case 5:
                // Do nothing.
                break;
            // Camera
            case 6:
                // The service is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
                // startActivity to succeed. If no app handles the capture intent, the exception is
                // caught and turned into a short toast. The same pattern is used for actions 9 and
                // 13 to 17.
                new Handler(service.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionThread.this.service.startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(ActionThread.this.service, "Your device doesn't support camera.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Action that shows the volume panel.
            case 7:
                // retrieve audio manager
                AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
                // No audio manager means no volume panel and no message.
                if (audioManager == null)
                    break;
                // ADJUST_SAME leaves the volume level unchanged, while FLAG_SHOW_UI makes the
                // system draw its volume panel, so the call only shows the panel.
                audioManager.adjustVolume(AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
                break;
            // WiFi switch
            case 8:
                // retrieve wifi manager
                final WifiManager wifiManager = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // The manager is taken from the application context; if it is null the switch is
                // skipped without feedback.
                if (wifiManager == null)
                    break;
                // Reads the current state and requests the opposite one, then posts a toast naming
                // the requested state. For example, when Wi-Fi is on, it is switched off and the
                // disabled message is shown. The boolean that setWifiEnabled returns is not read.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    new Handler(service.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(service, R.string.toast_wifi_disabled, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    wifiManager.setWifiEnabled(true);
                    new Handler(service.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(service, R.string.toast_wifi_enabled, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            // Voice Search (Voice command)
            case 9:
                // ACTION_VOICE_COMMAND is launched the same way as the camera; a device with no
                // handler gets the voice-command toast.
                new Handler(service.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(Intent.ACTION_VOICE_COMMAND);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionThread.this.service.startActivity(i);
                        } catch (Exception e) {
                            Toast.makeText(ActionThread.this.service, "Your device doesn't support voice command.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Web search
            case 10:
                new Handler(service.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // check if google search is installed
                        Intent intent = new Intent("com.google.android.googlequicksearchbox.GOOGLE_SEARCH");
                        // Web search is started only when at least one activity matches the Google
                        // search action under MATCH_DEFAULT_ONLY. The intent actually launched is
                        // the generic ACTION_WEB_SEARCH. If no activity matches, or if the launch
                        // throws, the same message appears.
                        if (service.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            Intent i = new Intent(Intent.ACTION_WEB_SEARCH);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ActionThread.this.service.startActivity(i);
                            } catch (Exception | Error e) {
                                Toast.makeText(ActionThread.this.service, "Your device doesn't support web search.", Toast.LENGTH_SHORT).show();
                            }
                        } else
                            Toast.makeText(ActionThread.this.service, "Your device doesn't support web search.", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Action that opens the notification shade.
            case 11:
                // Runs directly on this thread, like the other global actions, because
                // performGlobalAction needs no Looper.
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            // Action that opens the quick settings.
            case 12:
                // GLOBAL_ACTION_QUICK_SETTINGS is available from API 17; older releases do
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                    service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                break;
            // Dialer
            case 13:
                new Handler(service.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // ACTION_DIAL opens a dialer screen without placing a call, so it needs no
                        // call permission.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionThread.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionThread.this.service, "Your device doesn't support dialer.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Browser
            case 14:
                new Handler(service.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Viewing an about:blank URI lets whichever app claims that intent open,
                        // usually a browser; with none, the browser toast appears.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("about:blank"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionThread.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionThread.this.service, "Your device doesn't support web browser.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Settings
            case 15:
                new Handler(service.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Opens the system Settings screen in a new task.
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionThread.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionThread.this.service, "Your device doesn't support settings.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Opens the app's welcome activity.
            case 16:
                new Handler(service.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An explicit intent for this app's own WelcomeActivity, using the service
                        // as the context that resolves the package.
                        Intent intent = new Intent(service, WelcomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            ActionThread.this.service.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(ActionThread.this.service, "Your device doesn't support calling activity.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            // Opens the given component.
            case 17:
                new Handler(service.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs inside the posted runnable; a null component starts
                        // nothing and shows no toast, unlike the other launch actions.
                        if (component != null) {
                            Intent intent = new Intent();
                            // Setting the component makes the intent explicit, so the class named
                            // by the caller is started directly without an action or intent
                            // filter.
                            intent.setComponent(component);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                ActionThread.this.service.startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(ActionThread.this.service, "Your device doesn't support calling activity.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                break;
        }
    }
}
