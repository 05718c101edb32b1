/*
 * Settings screen for the back button. Three list preferences choose the action for long press,
 * short press and double tap, and there are also color, switch, reset and uninstall entries.
 * Action, color and switch changes are written to the "app" SharedPreferences. Each is also
 * published as an accessibility announcement whose text is "key,value", set as the content
 * description of the fragment view or of the color dialog's SeekBar. Choosing action 17 opens an
 * activity picker, and choosing 2 may open the device admin prompt; onActivityResult and onResume
 * then settle the stored value. onCreatePreferences must run first, since it assigns prefs and the
 * three list fields that the listeners and onResume use.
 */
package com.ixrinex.backspace.backbutton.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ixrinex.backspace.backbutton.AdminReceiver;
import com.ixrinex.backspace.backbutton.R;
import com.ixrinex.backspace.backbutton.SecurityChecks;
import com.jrummyapps.android.colorpicker.ColorPreference;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Shared by the three action lists. The new value arrives as the entry's String value and is
     * parsed to int, so a non-numeric entry would throw NumberFormatException. The preference key
     * maps to a SharedPreferences key: for example pref_back_short with "17" saves
     * backShortValue=17. Returning true lets the list keep the value; any other key returns false
     * and the change is rejected.
     */
    private final Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            int intValue = Integer.parseInt(newValue.toString());
            final String key = preference.getKey();
            switch (key) {
                case "pref_back_long":
                    // For a ListPreference the "%s" summary shows the selected entry's text, which
                    // replaces any "Launch application" summary set earlier.
                    longPref.setSummary("%s");
                    savePreference("backLongValue", intValue);
                    return true;
                case "pref_back_short":
                    shortPref.setSummary("%s");
                    savePreference("backShortValue", intValue);
                    return true;
                case "pref_back_double":
                    doublePref.setSummary("%s");
                    savePreference("backDoubleValue", intValue);
                    return true;
            }
            return false;
        }
    };

    /**
     * Assigned in onCreatePreferences and read by changeListener, onActivityResult and onResume.
     */
    private ListPreference longPref;
    private ListPreference shortPref;
    private ListPreference doublePref;

    private SharedPreferences prefs;
    /**
     * Holds null, "key,17" while the app picker is open, or "key,17,pkg,cls" after an app was
     * picked.
     */
    private String pendingAction;

    /**
     * Held as a field because onResume detaches and reattaches this entry, and once it is removed
     * from its group it is reached through this reference.
     */
    private Preference uninstallPref;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On API 18 and lower the preference list gets 10 px of padding on each side; setPadding
        // takes pixels, not dp.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            View view = getListView();
            if (view != null) {
                view.setPadding(10, 10, 10, 10);
            }
        }
    }

    /**
     * The value is stored before any follow-up. 17 means "launch an app": it is not announced yet.
     * Instead "key,17" is kept in pendingAction, and the picker result announces it with the
     * package and class, e.g. "backShortValue,17,pkg,cls", rebuilt from the request code since a
     * recreated fragment no longer holds it. Any other value clears pendingAction and is
     * announced right away.
     */
    private void savePreference(String key, int value) {
        if (value != 17) {
            pendingAction = null;
            announceValue(key, value);
        } else {
            pendingAction = key + "," + value;
        }

        // The int is stored in every case, including 17 before any app is picked; a cancelled
        // picker later overwrites it with 1.
        prefs.edit().putInt(key, value).apply();

        // Value 2 needs an active device admin. If admin isn't active, the system prompt is
        // opened. onResume() later sets the list back to 1 if admin is still inactive.
        if (value == 2 && (!SecurityChecks.isDeviceAdminActive(getContext()))) {
            requestDeviceAdmin();
        } else if (value == 17) {
            launchAppPicker(key);
        }
    }

    private void launchAppPicker(String key) {
        // ACTION_PICK_ACTIVITY lists the activities that match EXTRA_INTENT, here every launcher
        // entry (ACTION_MAIN with CATEGORY_LAUNCHER). The chosen one comes back as the component
        // of the result Intent.
        Intent pickIntent = new Intent(Intent.ACTION_PICK_ACTIVITY);

        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN, null);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        pickIntent.putExtra(Intent.EXTRA_INTENT, shortcutIntent);
        try {
            if (key != null) {
                // The request code records which gesture the pick is for: 999 short, 1000 long,
                // 1001 double. onActivityResult depends on this mapping, so the two must stay in
                // step. A key not listed opens nothing.
                switch (key) {
                    case "backShortValue":
                        startActivityForResult(pickIntent, 999);
                        break;
                    case "backLongValue":
                        startActivityForResult(pickIntent, 1000);
                        break;
                    case "backDoubleValue":
                        startActivityForResult(pickIntent, 1001);
                        break;
                }
            }

        } catch (ActivityNotFoundException e) {
            // Shown when no activity can handle the pick intent.
            Toast.makeText(getContext(), "Can't open application chooser.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //Results of the application picker
        String packageName;
        String name;
        ListPreference preference = null;
        // Each request code handles one gesture the same way. On RESULT_OK with a component, the
        // package and class go to the gesture's _app_pkg and _app_class keys, and the full
        // "key,17,pkg,cls" string is announced. On any other result code the list is reset to 1
        // through savePreference, which stores, announces and clears pendingAction. Unknown codes
        // go to the superclass.
        switch (requestCode) {
            case 999:
                if (resultCode == Activity.RESULT_OK) {
                    // RESULT_OK with no component changes nothing: the stored 17, the pending
                    // "key,17" and the list summary all stay as they were.
                    if (data.getComponent() != null) {
                        packageName = data.getComponent().getPackageName();
                        name = data.getComponent().getClassName();
                        prefs.edit().putString("short_app_pkg", packageName)
                                .putString("short_app_class", name)
                                .apply();
                        pendingAction = "backShortValue,17," + packageName + "," + name;
                        preference = shortPref;
                        announceDescription(pendingAction);
                    }
                } else {
                    // Cancelled: setValue updates the list without calling changeListener, so
                    // savePreference is called directly to store and announce 1.
                    shortPref.setValue("1");
                    savePreference("backShortValue", 1);
                }
                break;
            case 1000:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getComponent() != null) {
                        packageName = data.getComponent().getPackageName();
                        name = data.getComponent().getClassName();
                        prefs.edit().putString("long_app_pkg", packageName)
                                .putString("long_app_class", name)
                                .apply();
                        pendingAction = "backLongValue,17," + packageName + "," + name;
                        preference = longPref;
                        announceDescription(pendingAction);
                    }
                } else {
                    longPref.setValue("1");
                    savePreference("backLongValue", 1);
                }
                break;
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getComponent() != null) {
                        packageName = data.getComponent().getPackageName();
                        name = data.getComponent().getClassName();
                        prefs.edit().putString("double_app_pkg", packageName)
                                .putString("double_app_class", name)
                                .apply();
                        pendingAction = "backDoubleValue,17," + packageName + "," + name;
                        preference = doublePref;
                        announceDescription(pendingAction);
                    }
                } else {
                    doublePref.setValue("1");
                    savePreference("backDoubleValue", 1);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

        // preference is set only on branches where getComponent() was non-null, so this line runs
        // only after a successful pick. Example: picking an app labelled Notes gives the summary
        // Launch application "Notes".
        if (preference != null) {
            preference.setSummary("Launch application \"" + getAppLabel(data.getComponent().getPackageName()) + "\"");
        }
    }

    /**
     * Returns the app's display label. It returns an empty string when there is no context, no
     * PackageManager, or the package isn't installed (NameNotFoundException), which gives a
     * summary of Launch application "".
     */
    private CharSequence getAppLabel(String packageName) {
        if (getContext() == null) return "";

        PackageManager pm = getContext().getPackageManager();
        if (pm == null) return "";

        ApplicationInfo applicationInfo = null;

        try {
            applicationInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {}

        return applicationInfo != null ?
                pm.getApplicationLabel(applicationInfo) :
                "";
    }

    /**
     * Builds the "key,value" text; for example ("backLongValue", 1) gives "backLongValue,1".
     */
    private void announceValue(String key, int value) {
        announceDescription(key + "," + value);
    }

    private void announceDescription(final CharSequence description) {
        // new Handler() binds to the calling thread's Looper. After 400 ms the description becomes
        // the fragment root view's content description and is sent as TYPE_ANNOUNCEMENT; if the
        // view is gone by then, nothing is sent. The root view keeps the last description until
        // the next one replaces it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final View v = SettingsFragment.this.getView();

                if (v != null) {
                    v.setContentDescription(description);
                    v.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                }
            }
        }, 400);

    }

    private void requestDeviceAdmin() {
        // Opens the system screen that asks to enable AdminReceiver as device admin, with the
        // explanation text shown there. No result is read; onResume checks later whether admin
        // became active. With no activity attached nothing happens.
        final Activity activity = SettingsFragment.this.getActivity();
        if (activity != null) {
            final String description = "This application requires this permission to lock screen only. (If you want to uninstall this application after activate device admin, please go to 'Help' menu in our application.)";
            ComponentName componentName = new ComponentName(activity, AdminReceiver.class);
            final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
            SettingsFragment.this.startActivity(intent);
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        // The XML is inflated first so the findPreference calls below can find the entries; the
        // casts assume each key has that type in the XML.
        addPreferencesFromResource(R.xml.preferences);

        final Context context = getContext();
        // Without a context, prefs and the list fields stay null.
        if (context == null) return;

        prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);

        // Back long press
        longPref = (ListPreference) findPreference("pref_back_long");
        // Defaults are 1 for long press and double tap and -3 for short press, the same values the
        // reset dialog writes. setValue doesn't run the change listener, which is attached
        // afterwards anyway, so loading announces nothing.
        int longValue = prefs.getInt("backLongValue", 1);
        longPref.setValue(longValue + "");
        // Only action 17 gets a custom summary, built from the stored package; other values keep
        // the XML summary.
        if (longValue == 17) {
            String pkg = prefs.getString("long_app_pkg", "");
            longPref.setSummary("Launch application \"" + getAppLabel(pkg) + "\"");
        }
        longPref.setOnPreferenceChangeListener(changeListener);

        // Back short press
        shortPref = (ListPreference) findPreference("pref_back_short");
        int backShortValue = prefs.getInt("backShortValue", -3);
        shortPref.setValue(backShortValue + "");
        if (backShortValue == 17) {
            String pkg = prefs.getString("short_app_pkg", "");
            shortPref.setSummary("Launch application \"" + getAppLabel(pkg) + "\"");
        }
        shortPref.setOnPreferenceChangeListener(changeListener);

        // Back double tap
        doublePref = (ListPreference) findPreference("pref_back_double");
        int doubleTapVal = prefs.getInt("backDoubleValue", 1);
        doublePref.setValue(doubleTapVal + "");
        if (doubleTapVal == 17) {
            String pkg = prefs.getString("double_app_pkg", "");
            doublePref.setSummary("Launch application \"" + getAppLabel(pkg) + "\"");
        }
        doublePref.setOnPreferenceChangeListener(changeListener);

        final ColorPreference bgPref = (ColorPreference) findPreference("pref_background");
        // The default background color has alpha 180 of 255, so it is partly transparent.
        bgPref.saveValue(prefs.getInt("colorBg", Color.argb(180, 0x2C, 0x37, 0x4D)));
        // Two paths report a color. onColorSelected announces through the picker dialog's SeekBar
        // at once, and onPreferenceChange announces through the fragment view 100 ms later. Both
        // store colorBg, so one choice may be written and announced twice.
        bgPref.setOnColorSelectedListener(new ColorPreference.OnColorSelectedListener() {
            @Override
            public void onColorSelected(ColorPickerDialog dialog, final int color) {
                //Announce the new color through the dialog's SeekBar
                bgPref.saveValue(color);
                if (dialog != null && dialog.getDialog() != null) {
                    // transparency_seekbar is looked up in the dialog's window; if it isn't found,
                    // only the store below happens.
                    SeekBar seekBar = dialog.getDialog().findViewById(R.id.transparency_seekbar);
                    if (seekBar != null) {
                        seekBar.setContentDescription("colorBg," + color);
                        seekBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    }
                }
                prefs.edit().putInt("colorBg", color).apply();
            }
        });
        bgPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object o) {
                //Store and announce the new color after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = getView();
                        // The change value is cast to Integer, and the color is stored even if the
                        // view is already gone.
                        final Integer color = (Integer) o;
                        if (view != null) {
                            view.setContentDescription("colorBg," + color);
                            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        }
                        prefs.edit().putInt("colorBg", color).apply();
                    }
                }, 100);
                return true;
            }
        });


        final ColorPreference btnPref = (ColorPreference) findPreference("pref_btn");
        // OR-ing with 0xFF000000 forces full alpha, so a stored 0x80FFFFFF is shown as 0xFFFFFFFF.
        // Only the displayed value changes; the stored int is left as it is.
        btnPref.saveValue(prefs.getInt("colorBtn", 0xFFFFFFFF) | 0xFF000000);
        btnPref.setOnColorSelectedListener(new ColorPreference.OnColorSelectedListener() {
            @Override
            public void onColorSelected(ColorPickerDialog dialog, final int color) {
                //Announce the new color through the dialog's SeekBar
                btnPref.saveValue(color);
                if (dialog != null && dialog.getDialog() != null) {
                    SeekBar seekBar = dialog.getDialog().findViewById(R.id.transparency_seekbar);
                    if (seekBar != null) {
                        seekBar.setContentDescription("colorBtn," + color);
                        seekBar.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                    }
                }
                prefs.edit().putInt("colorBtn", color).apply();
            }
        });
        btnPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, final Object o) {
                //Store and announce the new color after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = getView();
                        final Integer color = (Integer) o;
                        if (view != null) {
                            view.setContentDescription("colorBtn," + color);
                            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                        }
                        prefs.edit().putInt("colorBtn", color).apply();
                    }
                }, 100);
                return true;
            }
        });

        final SwitchPreferenceCompat vibratePref = (SwitchPreferenceCompat) findPreference("pref_vibrate");

        Vibrator v = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // With no vibrator the switch is disabled but still shows the stored value; if the service
        // is null the switch stays enabled.
        if (v != null && (!v.hasVibrator())) {
            // no vibrator! disable the option in the settings
            vibratePref.setEnabled(false);
        }
        vibratePref.setChecked(prefs.getBoolean("isVibrate", false));
        vibratePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Switch changes are stored and announced at once, for example "isVibrate,true",
                // without the delay used for list and color changes.
                Boolean checked = (Boolean) newValue;
                View view = getView();
                if (view != null) {
                    view.setContentDescription("isVibrate," + checked);
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                }
                prefs.edit().putBoolean("isVibrate", checked).apply();
                return true;
            }
        });

        final SwitchPreferenceCompat isDoublePref = (SwitchPreferenceCompat) findPreference("pref_is_double");
        isDoublePref.setChecked(prefs.getBoolean("isDoubleTap", false));
        isDoublePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean checked = (Boolean) newValue;
                View view = getView();
                if (view != null) {
                    view.setContentDescription("isDoubleTap," + checked);
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                }
                prefs.edit().putBoolean("isDoubleTap", checked).apply();
                return true;
            }
        });


        final SwitchPreferenceCompat isLockMovePref = (SwitchPreferenceCompat) findPreference("pref_is_lock_move");
        isLockMovePref.setChecked(prefs.getBoolean("isLockMove", false));
        isLockMovePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                Boolean checked = (Boolean) newValue;
                View view = getView();
                if (view != null) {
                    view.setContentDescription("isLockMove," + checked);
                    view.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
                }
                prefs.edit().putBoolean("isLockMove", checked).apply();
                return true;
            }
        });

        final Preference resetPref = findPreference("pref_reset");
        resetPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("Are you sure you want to reset all setting parameters to default? This will revert color, theme, actions and etc. to default.");
                builder.setPositiveButton("Reset", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes the defaults in one apply(), including keys this fragment doesn't
                        // show (bgType, sbHeight, backIconIndex, percentX, percentY) and
                        // isReset=true. The _app_pkg and _app_class keys are left untouched, and
                        // nothing is announced here.
                        prefs.edit().putBoolean("isVibrate", false)
                                .putBoolean("isDoubleTap", false)
                                .putBoolean("isLockMove",false)
                                .putInt("colorBtn", 0xFFFFFFFF)
                                .putInt("colorBg", Color.argb(180, 0x2C, 0x37, 0x4D))
                                .putInt("bgType", 2)
                                .putInt("sbHeight", 40)
                                .putInt("backLongValue", 1)
                                .putInt("backShortValue", -3)
                                .putInt("backDoubleValue", 1)
                                .putInt("backIconIndex", 0)
                                .putFloat("percentX", 100)
                                .putFloat("percentY", 50)
                                .putBoolean("isReset", true)
                                .apply();

                        // The activity is restarted with its own Intent plus an isReset extra, so
                        // the screens reload with the new values.
                        final Activity activity = SettingsFragment.this.getActivity();
                        if (activity != null) {
                            Intent intent = activity.getIntent();
                            intent.putExtra("isReset", true);
                            activity.finish();
                            SettingsFragment.this.startActivity(intent);
                        }
                    }
                });
                builder.setNegativeButton("Cancel", null);
                builder.show();
                return true;
            }
        });

        uninstallPref = findPreference("pref_uninstall");
        uninstallPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                try {
                    // The flag lives in a separate "app2" file, so the reset above doesn't clear
                    // it; onResume reads it to keep the uninstall entry shown.
                    SettingsFragment.this.getContext().getSharedPreferences("app2", Context.MODE_PRIVATE).edit().putBoolean("show_uninstall", true).apply();
                } catch (Exception e) {
                    //Won't need to do anything if we can't set this
                }

                Intent intent = new Intent(Intent.ACTION_DELETE);
                // Opens the system uninstall prompt for the package named in the package_name
                // string resource.
                intent.setData(Uri.parse("package:" + SettingsFragment.this.getString(R.string.package_name)));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SettingsFragment.this.startActivity(intent);
                return true;
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // For each list set to 2, admin is checked again: if it is active, 2 is kept; otherwise
        // the list and the stored value drop to 1. Either way the value is stored and announced.
        // Example: after choosing 2 and declining the admin prompt, the long-press list returns to
        // 1 and "backLongValue,1" is announced.
        String value = longPref.getValue();

        if (value.equals(String.valueOf(2))) {
            int newValue = SecurityChecks.isDeviceAdminActive(getContext()) ? 2 : 1;

            longPref.setValue(String.valueOf(newValue));
            prefs.edit().putInt("backLongValue", newValue).apply();
            announceValue("backLongValue", newValue);
        }

        if (shortPref.getValue().equals(String.valueOf(2))) {
            int newValue = SecurityChecks.isDeviceAdminActive(getContext()) ? 2 : 1;
            shortPref.setValue(String.valueOf(newValue));
            prefs.edit().putInt("backShortValue", newValue).apply();

            announceValue("backShortValue", newValue);
        }

        if (doublePref.getValue().equals(String.valueOf(2))) {
            int newValue = SecurityChecks.isDeviceAdminActive(getContext()) ? 2 : 1;
            doublePref.setValue(String.valueOf(newValue));
            prefs.edit().putInt("backDoubleValue", newValue).apply();
            announceValue("backDoubleValue", newValue);
        }

        try {
            //Show the uninstall entry once it was used or while device admin is active
            if(SettingsFragment.this.getContext().getSharedPreferences("app2", Context.MODE_PRIVATE).getBoolean("show_uninstall", false) || SecurityChecks.isDeviceAdminActive(SettingsFragment.this.getContext())) {
                PreferenceCategory group = (PreferenceCategory)findPreference("pref_group_help");
                //Only add it if it isn't attached yet
                if(SettingsFragment.this.uninstallPref.getParent() == null) group.addPreference(SettingsFragment.this.uninstallPref);
            } else {
                if(SettingsFragment.this.uninstallPref.getParent() != null) uninstallPref.getParent().removePreference(SettingsFragment.this.uninstallPref);
            }
        } catch (Exception e) {
            //Ignore failures
        }
    }

}
