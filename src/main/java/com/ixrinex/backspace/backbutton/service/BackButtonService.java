/*
 * Keeps a floating button on screen as an accessibility overlay and turns taps, long presses and
 * double taps on it into actions run by ActionThread. Settings are loaded from the private "app"
 * preferences when the service connects. They are then changed live by accessibility events from
 * the companion package, and each event updates a field, the visible view and the stored value.
 * createButton builds the view, its gesture handling and its window parameters from the current
 * fields. It is called again when the view is missing or a window update fails. The button's
 * position is stored as percentages of free screen space, so it carries over across rotation and
 * resizing.
 */
package com.ixrinex.backspace.backbutton.service;

import android.accessibilityservice.AccessibilityService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.ixrinex.backspace.backbutton.ActionThread;
import com.ixrinex.backspace.backbutton.ButtonIcons;
import com.ixrinex.backspace.backbutton.R;
import com.ixrinex.backspace.backbutton.drawable.ButtonShapeDrawable;

public class BackButtonService extends AccessibilityService implements View.OnTouchListener {

    /**
     * Window x and y of the button when a touch went down; a drag adds the finger's total movement
     * to these.
     */
    private int initialY;
    private int initialX;
    /**
     * Raw screen coordinates of the finger at touch down, the reference point for drag offsets.
     */
    private float touchDownRawX;
    private float touchDownRawY;
    private boolean vibrateEnabled = false;
    private boolean moveLocked = false;
    private boolean enabled = true;
    /**
     * Set when a scroll moves the button during the current touch; on finger up it decides whether
     * the new position is saved.
     */
    private boolean dragged = false;
    private boolean doubleTapEnabled = false;
    private int bgColor = Color.argb(180, 44, 55, 77);
    private int btnColor = Color.WHITE;
    /**
     * Shape code handed to ButtonShapeDrawable and ButtonIcons.applyPadding; 2 is also the default
     * used by the reset case and loadSettings.
     */
    private int bgType = 2;
    /**
     * Action codes passed to ActionThread for each gesture. Code 17 makes the gesture launch the
     * matching ComponentName field instead.
     */
    private int longPressAction = 1;
    private int shortPressAction = 1;
    private int doublePressAction = 1;
    private int iconIndex = 0;
    /**
     * This is a size setting, not pixels. The pixel edge is buttonSize * smallest screen side /
     * 400, so 40 on a 1080-pixel side gives 108 px.
     */
    private int buttonSize = 40;
    /**
     * Accessibility events are read as settings only when their package equals this value;
     * loadSettings fills it in.
     */
    private String targetPackage;
    private ComponentName longComponent = null;
    private ComponentName shortComponent = null;
    private ComponentName doubleComponent = null;
    private GestureDetector gestureDetector;
    private ImageView floatButton;

    /**
     * Gives a 50 ms vibration, using VibrationEffect from API 26 and the older millisecond call
     * below that. Any Exception or Error is caught here, so a failed vibration does not propagate
     * out of the thread.
     */
    private final Runnable vibrateRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (v != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        v.vibrate(50);
                    }
                }
            } catch (Exception | Error ignore) { }
        }
    };

    /**
     * After a configuration change the screen width and height may swap. For that reason x and y
     * are recomputed from the stored percentages rather than kept as pixels. If there is no button
     * yet, a full build is done instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (floatButton == null) {
            createButton();
        } else {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatButton.getLayoutParams();
            restorePosition(layoutParams);
            updateLayout(layoutParams);
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Settings changes arrive from the app as "key,value[,pkg,class]" in the content description
        if (event == null || event.getPackageName() == null || !event.getPackageName().equals(targetPackage))
            return;
        // A null description carries no setting, and the event is ignored.
        CharSequence description = event.getContentDescription();
        if (description != null) {
            // The text is split on commas. Field 0 selects the setting, and field 1 holds its
            // value as text that each case parses.
            String[] opcoes = description.toString().split(",");
            SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
            switch (opcoes[0]) {
                case "switchOn":
                    boolean habilitado = opcoes[1].equals("true");
                    // Visibility and the enabled flag change only when there is a button to show
                    // or hide. The value written to preferences below is the current enabled
                    // field, which stays unchanged when there is no button.
                    if (enabled != habilitado) {
                        if (floatButton != null) {
                            if (habilitado) {
                                loadSettings(true);
                                floatButton.setVisibility(View.VISIBLE);
                            } else {
                                floatButton.setVisibility(View.GONE);
                            }
                            enabled = habilitado;
                        }
                    }
                    prefs.edit().putBoolean("switchOn", enabled).apply();
                    break;
                case "sbHeight":
                    // resizeButton recomputes the pixel size and also rewrites the stored position
                    // percentages.
                    buttonSize = Integer.valueOf(opcoes[1]);
                    resizeButton(buttonSize);
                    prefs.edit().putInt("sbHeight", buttonSize).apply();
                    break;
                case "isVibrate":
                    vibrateEnabled = opcoes[1].equals("true");
                    prefs.edit().putBoolean("isVibrate", vibrateEnabled).apply();
                    break;
                case "isLockMove":
                    moveLocked = opcoes[1].equals("true");
                    prefs.edit().putBoolean("isLockMove", moveLocked).apply();
                    break;
                case "isDoubleTap":
                    doubleTapEnabled = opcoes[1].equals("true");
                    prefs.edit().putBoolean("isDoubleTap", doubleTapEnabled).apply();
                    break;
                case "bgType":
                    bgType = Integer.parseInt(opcoes[1]);
                    if (floatButton != null) {
                        floatButton.setBackground(new ButtonShapeDrawable(bgType, bgColor, this));
                        // Padding depends on both the shape and the current pixel width, so it is
                        // reapplied with the new shape.
                        ButtonIcons.applyPadding(floatButton, ((WindowManager.LayoutParams) floatButton.getLayoutParams()).width, bgType);
                        floatButton.invalidate();
                    }
                    prefs.edit().putInt("bgType", bgType).apply();
                    break;
                case "colorBg":
                    // The color arrives as a decimal int. It is negative for colors whose alpha
                    // byte is 128 or more, and parseInt accepts that.
                    bgColor = Integer.parseInt(opcoes[1]);
                    if (floatButton != null) {
                        floatButton.setBackground(new ButtonShapeDrawable(bgType, bgColor, this));
                        floatButton.invalidate();
                    }
                    prefs.edit().putInt("colorBg", bgColor).apply();
                    break;
                case "colorBtn":
                    btnColor = Integer.parseInt(opcoes[1]);
                    if (floatButton != null) {
                        floatButton.setColorFilter(btnColor);
                        // Icon transparency follows the alpha byte of btnColor. The default, white,
                        // is opaque.
                        floatButton.setImageAlpha(Color.alpha(btnColor));
                    }
                    prefs.edit().putInt("colorBtn", btnColor).apply();
                    break;
                case "backLongValue":
                    longPressAction = Integer.parseInt(opcoes[1]);
                    prefs.edit().putInt("backLongValue", longPressAction).apply();
                    // Action 17 launches a chosen app component
                    if (longPressAction == 17) {
                        // Entries 2 and 3 hold the package and class of the component to launch.
                        // They are read only for action 17; any other action clears the in-memory
                        // component.
                        prefs.edit().putString("long_app_pkg", opcoes[2]).apply();
                        prefs.edit().putString("long_app_class", opcoes[3]).apply();
                        longComponent = new ComponentName(opcoes[2], opcoes[3]);
                    } else longComponent = null;
                    break;
                case "backShortValue":
                    shortPressAction = Integer.parseInt(opcoes[1]);
                    prefs.edit().putInt("backShortValue", shortPressAction).apply();
                    // This case uses the same layout as the long-press case, with the short-press
                    // keys.
                    if (shortPressAction == 17) {
                        prefs.edit().putString("short_app_pkg", opcoes[2]).apply();
                        prefs.edit().putString("short_app_class", opcoes[3]).apply();
                        shortComponent = new ComponentName(opcoes[2], opcoes[3]);
                    } else shortComponent = null;
                    break;
                case "backDoubleValue":
                    doublePressAction = Integer.parseInt(opcoes[1]);
                    prefs.edit().putInt("backDoubleValue", doublePressAction).apply();
                    if (doublePressAction == 17) {
                        prefs.edit().putString("double_app_pkg", opcoes[2]).apply();
                        prefs.edit().putString("double_app_class", opcoes[3]).apply();
                        doubleComponent = new ComponentName(opcoes[2], opcoes[3]);
                    } else doubleComponent = null;
                    break;
                case "backIconIndex":
                    iconIndex = Integer.parseInt(opcoes[1]);
                    prefs.edit().putInt("backIconIndex", iconIndex).apply();
                    if (floatButton != null) {
                        // The icon is swapped on the existing view. Size and padding are left as
                        // they are, so no rebuild is done.
                        floatButton.setImageResource(ButtonIcons.getIconResource(iconIndex));
                        floatButton.invalidate();
                    }
                    break;
                case "isReset":
                    // Reset writes every default in one edit, including a position of 100% across
                    // and 50% down, which is the right edge at vertical middle. The fields are
                    // then set to the same values; enabled is left untouched.
                    prefs.edit()
                            .putBoolean("isVibrate", false)
                            .putBoolean("isDoubleTap", false)
                            .putBoolean("isLockMove", false)
                            .putInt("colorBtn", Color.WHITE)
                            .putInt("colorBg", Color.argb(180, 44, 55, 77))
                            .putInt("bgType", 2)
                            .putInt("sbHeight", 40)
                            .putInt("backLongValue", 1)
                            .putInt("backShortValue", -3)
                            .putInt("backDoubleValue", 1)
                            .putInt("backIconIndex", 0)
                            .putFloat("percentX", 100)
                            .putFloat("percentY", 50)
                            .apply();
                    vibrateEnabled = false;
                    moveLocked = false;
                    doubleTapEnabled = false;
                    btnColor = Color.WHITE;
                    bgColor = Color.argb(180, 44, 55, 77);
                    bgType = 2;
                    buttonSize = 40;
                    longPressAction = 1;
                    longComponent = null;
                    // -3 matches the short-press default that loadSettings uses.
                    shortPressAction = -3;
                    shortComponent = null;
                    doublePressAction = 1;
                    doubleComponent = null;
                    iconIndex = 0;
                    // The rebuild applies all the defaults at once and reads the reset position
                    // back from preferences.
                    createButton();
                    break;
            }
        }
    }

    /**
     * Reads every setting from the "app" preferences, using the same defaults as the reset case.
     * The three components are rebuilt from the stored package and class strings whatever the
     * actions are, but they are used only when an action is 17. With just_load true the existing
     * button is resized to match. onServiceConnected passes false because it builds the button
     * right after.
     */
    private void loadSettings(boolean just_load) {
        targetPackage = getString(R.string.package_name);
        SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
        enabled = prefs.getBoolean("switchOn", true);
        vibrateEnabled = prefs.getBoolean("isVibrate", false);
        moveLocked = prefs.getBoolean("isLockMove", false);
        doubleTapEnabled = prefs.getBoolean("isDoubleTap", false);
        buttonSize = prefs.getInt("sbHeight", 40);
        bgColor = prefs.getInt("colorBg", Color.argb(180, 44, 55, 77));
        bgType = prefs.getInt("bgType", 2);
        btnColor = prefs.getInt("colorBtn", Color.WHITE);
        longPressAction = prefs.getInt("backLongValue", 1);
        shortPressAction = prefs.getInt("backShortValue", -3);
        doublePressAction = prefs.getInt("backDoubleValue", 1);
        String pkg = prefs.getString("long_app_pkg", "");
        String cls = prefs.getString("long_app_class", "");
        longComponent = new ComponentName(pkg, cls);
        pkg = prefs.getString("short_app_pkg", "");
        cls = prefs.getString("short_app_class", "");
        shortComponent = new ComponentName(pkg, cls);
        pkg = prefs.getString("double_app_pkg", "");
        cls = prefs.getString("double_app_class", "");
        doubleComponent = new ComponentName(pkg, cls);
        iconIndex = prefs.getInt("backIconIndex", 0);
        if (just_load) {
            resizeButton(buttonSize);
        }
    }

    /**
     * Applies params to the overlay. If the button is missing or not attached to a window (it has
     * no window token), it is rebuilt first. A failed update also falls back to a full rebuild,
     * which takes its position from preferences rather than from params.
     */
    private void updateLayout(WindowManager.LayoutParams layoutParams) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return;
        if (floatButton == null || floatButton.getWindowToken() == null)
            createButton();
        try {
            windowManager.updateViewLayout(floatButton, layoutParams);
        } catch (Exception ignored) {
            createButton();
        }
    }

    private void resizeButton(int newSize) {
        if (floatButton == null) {
            createButton();
        } else {
            // The smaller screen side is used so the pixel size stays the same in portrait and
            // landscape.
            int[] dim = getScreenSize();
            int smallestDim = (dim[0] > dim[1]) ? dim[1] : dim[0];
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatButton.getLayoutParams();
            // Multiplying as float before dividing keeps precision until the final cast; for
            // example, 50 on a 720-pixel side gives 90.
            int size = (int) ((1.0f * newSize * smallestDim / 400.0f));
            params.height = size;
            params.width = size;
            // The position is re-saved as percentages of the free space left by the new size,
            // before the layout update, so later restores use that space.
            savePosition(params);
            ButtonIcons.applyPadding(floatButton, size, bgType);
            updateLayout(params);
        }
    }

    @Override
    protected void onServiceConnected() {
        loadSettings(false);
        createButton();
    }

    /**
     * Removes any existing overlay and builds a fresh one from the current fields. The old view is
     * hidden and detached through the window manager, or through its parent view if that throws,
     * and then the reference is dropped.
     */
    private void createButton() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager == null)
            return;
        if (floatButton != null) {
            try {
                floatButton.setVisibility(View.GONE);
                windowManager.removeView(floatButton);
            } catch (Exception ignored) {
                try {
                    ((ViewManager) floatButton.getParent()).removeView(floatButton);
                } catch (Exception ignored1) {
                }
            }
            floatButton = null;
        }
        int[] dim = getScreenSize();
        int smallestDim = dim[0] > dim[1] ? dim[1] : dim[0];
        int size = (int) ((1.0f * buttonSize * smallestDim / 400.0f));
        floatButton = new ImageView(this);
        ButtonIcons.applyPadding(floatButton, size, bgType);
        floatButton.setBackground(new ButtonShapeDrawable(bgType, bgColor, this));
        floatButton.setScaleType(ImageView.ScaleType.FIT_XY);
        floatButton.setImageResource(ButtonIcons.getIconResource(iconIndex));
        floatButton.setColorFilter(btnColor);
        floatButton.setImageAlpha(Color.alpha(btnColor));

        // The detector turns raw touches into gestures. Its callbacks read the current fields, so
        // setting changes take effect without rebuilding it.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // Action 17 carries the component to launch; other codes are passed on their own.
                if (longPressAction == 17) {
                    new ActionThread(BackButtonService.this, longPressAction, longComponent).start();
                } else {
                    new ActionThread(BackButtonService.this, longPressAction).start();
                }
                vibrateIfEnabled();
                if (floatButton != null) {
                    // Restores the normal background as soon as the long press fires, undoing the
                    // pressed grey that onDown set.
                    floatButton.setBackground(new ButtonShapeDrawable(bgType, bgColor, BackButtonService.this));
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With double tap on, the short action waits until the detector confirms that no
                // second tap followed, so a double tap does not also fire it.
                if (doubleTapEnabled) {
                    if (shortPressAction == 17) {
                        new ActionThread(BackButtonService.this, shortPressAction, shortComponent).start();
                    } else {
                        new ActionThread(BackButtonService.this, shortPressAction).start();
                    }
                    vibrateIfEnabled();
                }
                return super.onSingleTapConfirmed(e);
            }


            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With double tap off, the short action fires at once on finger up, and the
                // confirmed-tap callback above does nothing in this mode, so each tap runs it
                // once.
                if (!doubleTapEnabled) {
                    if (shortPressAction == 17) {
                        new ActionThread(BackButtonService.this, shortPressAction,
                                shortComponent).start();
                    } else {
                        new ActionThread(BackButtonService.this, shortPressAction).start();
                    }
                    vibrateIfEnabled();
                    return true;
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapEnabled) {
                    if (doublePressAction == 17) {
                        new ActionThread(BackButtonService.this, doublePressAction, doubleComponent).start();
                    } else {
                        new ActionThread(BackButtonService.this, doublePressAction).start();
                    }
                    vibrateIfEnabled();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Records the starting point of a possible drag: the button position, clamped
                // first so the drag starts from an on-screen value, and the raw finger position.
                // The grey background is press feedback, undone in onTouch on finger up.
                if (!(floatButton == null || e == null)) {
                    WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatButton.getLayoutParams();
                    clampToScreen(layoutParams);
                    initialX = layoutParams.x;
                    initialY = layoutParams.y;
                    dragged = false;
                    touchDownRawX = e.getRawX();
                    touchDownRawY = e.getRawY();
                    floatButton.setBackground(new ButtonShapeDrawable(bgType, Color.argb(255, 170, 170, 170), BackButtonService.this));
                }
                return super.onDown(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!moveLocked) {
                    if (floatButton != null || e1 != null || e2 != null) {
                        dragged = true;
                        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) floatButton.getLayoutParams();
                        // The offset comes from total finger travel since touch down, not from the
                        // incremental distances. For example, initialX 900, touch down at raw 950
                        // and the finger now at 800 give x = 750.
                        layoutParams.x = initialX + (int) (e2.getRawX() - touchDownRawX);
                        layoutParams.y = initialY + (int) (e2.getRawY() - touchDownRawY);
                        clampToScreen(layoutParams);
                        updateLayout(layoutParams);
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        });
        floatButton.setOnTouchListener(this);

        WindowManager.LayoutParams layoutParams;
        // From API 22 the accessibility overlay window type is used, which an accessibility
        // service may add without the overlay permission; older releases use TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        }
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // clampToScreen and the percentage math depend on.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.height = size;
        layoutParams.width = size;
        // The position comes from the stored percentages, which need the width and height set
        // first.
        restorePosition(layoutParams);
        try {
            // If adding fails, the method returns with a view that is not attached. updateLayout
            // later sees that it has no window token and rebuilds it.
            windowManager.addView(floatButton, layoutParams);
        } catch (Exception e) {
            return;
        }
        // A disabled button is still added, only hidden, so switchOn can show it without a
        // rebuild.
        if (!enabled)
            floatButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (floatButton == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (floatButton != null) {
                floatButton.setBackground(new ButtonShapeDrawable(bgType, bgColor, this));
                if (dragged) {
                    savePosition((WindowManager.LayoutParams) floatButton.getLayoutParams());
                }
            }
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Keeps the whole button inside the screen, with x in 0..width - button width and y likewise.
     * On a 1080-pixel width with a 108-pixel button, x is limited to 0..972.
     */
    private void clampToScreen(WindowManager.LayoutParams params) {
        int[] dim = getScreenSize();
        if (params.x < 0) params.x = 0;
        if (params.y < 0) params.y = 0;
        if (params.x > dim[0] - params.width) params.x = dim[0] - params.width;
        if (params.y > dim[1] - params.height) params.y = dim[1] - params.height;
    }

    /**
     * Converts the stored percentages of free space into pixels. 100% across puts the left edge at
     * width - button width. 50% down on a 2340-pixel height with a 108-pixel button gives y =
     * 1116.
     */
    private void restorePosition(WindowManager.LayoutParams params) {
        SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
        int[] dim = getScreenSize();
        float percentX = prefs.getFloat("percentX", 100);
        float percentY = prefs.getFloat("percentY", 50);
        params.x = (int) (percentX * (dim[0] - params.width) / 100.0f);
        params.y = (int) (percentY * (dim[1] - params.height) / 100.0f);
    }

    /**
     * Inverse of restorePosition: x 486 with 972 free pixels is stored as 50%. Fractions rather
     * than pixels keep the button at the same relative spot after rotation or resizing.
     */
    private void savePosition(WindowManager.LayoutParams params) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager == null) return;
        int[] dim = getScreenSize();
        float newPercentX = 100.0f * (params.x) / (dim[0] - params.width);
        float newPercentY = 100.0f * (params.y) / (dim[1] - params.height);
        SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
        prefs.edit()
                .putFloat("percentX", newPercentX)
                .putFloat("percentY", newPercentY)
                .apply();
    }

    /**
     * Returns the default display's current size in pixels as {width, height}, or {0, 0} when no
     * window manager is available.
     */
    private int[] getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(metrics);
            return new int[]{metrics.widthPixels, metrics.heightPixels};
        }
        return new int[]{0, 0};
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    public boolean onUnbind(Intent intent) {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (windowManager != null && floatButton != null) {
            try {
                windowManager.removeView(floatButton);
                floatButton = null;
            } catch (Exception ignored) {
            }
        }
        return super.onUnbind(intent);
    }

    /**
     * Each vibration runs on a new thread so the gesture callback returns at once.
     */
    private void vibrateIfEnabled() {
        if (vibrateEnabled) {
            new Thread(vibrateRunnable).start();
        }
    }
}
