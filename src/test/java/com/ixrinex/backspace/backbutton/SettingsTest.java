/*
 * Drives the settings list of a launched MainActivity with Robolectric and checks three effects of
 * each change: the value stored in the "app" preferences, the announcement the app sends as a
 * "key,value" content description, and the summary text of the row. Each test enables the
 * accessibility service, launches the activity, finds rows by preference key, taps them and
 * answers any dialog. It then idles the main looper so that posted and delayed work has run before
 * the asserts. Picker and device-admin flows are finished by feeding a result, or a pause and
 * resume, to the activity controller.
 */
package com.ixrinex.backspace.backbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.support.v7.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrinex.backspace.backbutton.activity.MainActivity;
import com.ixrinex.backspace.backbutton.fragments.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The SETTINGS tab of a running MainActivity, tall enough to show every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SettingsTest {
    /**
     * The app's "app" preferences file, read directly to check what the settings stored; it is
     * fetched again before each test.
     */
    private SharedPreferences prefs;
    /**
     * Set by launch(); tests use it to read started activities, feed activity results and pause
     * and resume the activity.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The settings fragment's ListView; its adapter items are Preference objects and its children
     * are the rows that are laid out.
     */
    private ListView list;

    /**
     * Runs before launch() in every test, so the app already sees BackButtonService as enabled
     * when the activity is built.
     */
    @Before
    public void serviceOn() {
        TheSystem.enableAccessibilityService();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    private void launch() {
        // setup() takes the activity through create, start, resume and becoming visible; idling
        // the main looper afterwards runs the work it posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The cast needs the settings fragment to be the page the pager holds after launch; the
        // ViewPager stub puts each shown page into the container that has the pager's own id.
        list = ((SettingsFragment) controller.get().getFragmentManager().findFragmentById(R.id.vpPager)).getListView();
    }

    /** The shown row of the preference with this key, or null. */
    private View row(String key) {
        for (int i = 0; i < list.getCount(); i++) {
            if (key.equals(((Preference) list.getItemAtPosition(i)).getKey())) {
                // Adapter positions differ from child indexes once the list scrolls, so the first
                // visible position is subtracted; a row that is not laid out gives null from
                // getChildAt, which is why the test screen is so tall.
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Null when no item has the key, as for the uninstall row while it is hidden.
        return null;
    }

    private void tap(String key) {
        View row = row(key);
        // The key must be shown, because a null row has no position to click; idling afterwards
        // lets the click's posted work and any dialog appear before the caller looks.
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();
    }

    private static String summary(View row) {
        return ((TextView) row.findViewById(android.R.id.summary)).getText().toString();
    }

    /** Taps a list row and picks the entry with this name in its dialog. */
    private void choose(String key, String entry) {
        tap(key);
        // The newest dialog is taken to be the one the tap opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            // Every entry with exactly this name is clicked; an unknown name clicks nothing, and
            // the caller's asserts then fail.
            if (items[i].toString().equals(entry)) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
        // Runs tasks due within the next 400 ms, so work that the choice delays up to that long
        // has happened before the asserts.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static String lastAnnouncement() {
        // Throws when nothing has been announced, and relies on announcements() listing events
        // oldest first.
        List<String> announcements = TheSystem.announcements();
        return announcements.get(announcements.size() - 1);
    }

    @Test
    public void choosingAnActionStoresAndAnnouncesIt() {
        launch();
        // Before any change, the short press shows "Back".
        assertEquals("Back", summary(row("pref_back_short")));

        choose("pref_back_long", "Home");
        // Picking "Home" stores -2 under backLongValue, and the announcement carries the same key
        // and value.
        assertEquals(-2, prefs.getInt("backLongValue", 0));
        assertEquals("backLongValue,-2", lastAnnouncement());
        assertEquals("Home", summary(row("pref_back_long")));
    }

    @Test
    public void launchApplicationStoresThePickedApp() {
        // Installs a package labelled "Notes" so that the summary can show the picked app's label.
        PackageInfo picked = new PackageInfo();
        picked.packageName = "org.example.notes";
        picked.applicationInfo = new ApplicationInfo();
        picked.applicationInfo.packageName = picked.packageName;
        picked.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(picked);
        launch();

        choose("pref_back_short", "Launch application");
        // This choice opens the system activity picker for a result instead of storing a value at
        // once.
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK_ACTIVITY, picker.getAction());
        // Answers the picker with the component of an activity in the installed package.
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setComponent(new ComponentName("org.example.notes", "org.example.notes.Main")));
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        // A picked app stores 17 plus its package and class, and all four values appear in one
        // announcement.
        assertEquals(17, prefs.getInt("backShortValue", 0));
        assertEquals("org.example.notes", prefs.getString("short_app_pkg", null));
        assertEquals("org.example.notes.Main", prefs.getString("short_app_class", null));
        assertEquals("backShortValue,17,org.example.notes,org.example.notes.Main", lastAnnouncement());
        assertEquals("Launch application \"Notes\"", summary(row("pref_back_short")));
    }

    @Test
    public void cancelledAppPickerFallsBackToNothing() {
        launch();
        choose("pref_back_double", "Launch application");
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // A cancelled picker returns no data.
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        // With no app picked, the action falls back to 1, which is shown as "Nothing".
        assertEquals(1, prefs.getInt("backDoubleValue", 0));
        assertEquals("backDoubleValue,1", lastAnnouncement());
        assertEquals("Nothing", summary(row("pref_back_double")));
    }

    @Test
    public void lockScreenAsksForDeviceAdminAndFallsBackWithoutIt() {
        launch();
        choose("pref_back_short", "Lock screen");
        // Lock screen first asks the user to make AdminReceiver a device admin.
        Intent prompt = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.getAction());
        assertEquals(new ComponentName(controller.get(), AdminReceiver.class),
                prompt.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, ComponentName.class));

        // the user declines and comes back
        controller.pause().resume();
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Coming back without the admin granted makes the choice fall back to 1, the same as a
        // cancelled picker.
        assertEquals(1, prefs.getInt("backShortValue", 0));
        assertEquals("backShortValue,1", lastAnnouncement());
        assertEquals("Nothing", summary(row("pref_back_short")));
    }

    @Test
    public void colourChosenInTheDialogIsStoredAndAnnounced() {
        launch();
        tap("pref_background");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) dialog.findViewById(R.id.transparency_seekbar)).setProgress(0x80);
        // Confirms the dialog after its transparency seek bar was moved to 0x80.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // The expected colour has 0x80, the seek bar's progress, as its top (alpha) byte; the
        // lower bytes are the colour the dialog started with.
        int chosen = 0x802C374D;
        assertEquals(chosen, prefs.getInt("colorBg", 0));
        // Checked with contains, so the colour announcement need not be the last one sent.
        assertTrue(TheSystem.announcements().contains("colorBg," + chosen));
    }

    @Test
    public void switchesStoreAndAnnounce() {
        launch();
        tap("pref_vibrate");
        tap("pref_is_double");
        tap("pref_is_lock_move");
        // A second tap on the same switch turns it back off.
        tap("pref_is_lock_move");

        assertTrue(prefs.getBoolean("isVibrate", false));
        assertTrue(prefs.getBoolean("isDoubleTap", false));
        assertFalse(prefs.getBoolean("isLockMove", true));
        // containsAll ignores order and repeats, so it checks that each change was announced but
        // not their sequence.
        assertTrue(TheSystem.announcements().containsAll(List.of("isVibrate,true", "isDoubleTap,true", "isLockMove,true", "isLockMove,false")));
    }

    @Test
    public void vibrateIsDisabledWithoutAVibrator() {
        // Set before launch so that the settings are built on a device without a vibrator.
        shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).setHasVibrator(false);
        launch();
        tap("pref_vibrate");
        // The tap changes nothing: isVibrate is still unset or false.
        assertFalse(prefs.getBoolean("isVibrate", false));
    }

    @Test
    public void sizeSeekBarShowsStoresAndAnnouncesTheSize() {
        launch();
        View row = row("pref_height");
        SeekBar seekBar = row.findViewById(R.id.sbHeight);
        TextView label = row.findViewById(R.id.seekbar_value);
        // The label starts at 40%, the same size that reset writes for sbHeight.
        assertEquals("40%", label.getText().toString());

        seekBar.setProgress(100);
        assertEquals("100%", label.getText().toString());
        // Each progress change is announced at once.
        assertEquals("sbHeight,100", lastAnnouncement());
        // The size is not stored yet, because storing waits for tracking to stop; setProgress
        // alone does not stop tracking, so the test calls the listener itself.
        assertFalse(prefs.contains("sbHeight"));
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(100, prefs.getInt("sbHeight", 0));

        seekBar.setProgress(0);
        // Progress 0 is labelled 10% and not 0%, so at the low end the label is not the raw
        // progress.
        assertEquals("10%", label.getText().toString());
    }

    @Test
    public void resetWritesTheDefaultsAndRestarts() {
        // Values that differ from the defaults, so the asserts below show that reset overwrote
        // them.
        prefs.edit().putInt("bgType", 5).putInt("backShortValue", 16).putBoolean("isVibrate", true).apply();
        launch();
        tap("pref_reset");
        // Confirms the reset dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The defaults as reset writes them: bgType 2, short press -3, vibrate off and size 40.
        assertEquals(2, prefs.getInt("bgType", 0));
        assertEquals(-3, prefs.getInt("backShortValue", 0));
        assertFalse(prefs.getBoolean("isVibrate", true));
        assertEquals(40, prefs.getInt("sbHeight", 0));
        // Reset marks itself both in the preferences and in an extra of the activity it starts
        // while finishing this one.
        assertTrue(prefs.getBoolean("isReset", false));
        assertTrue(controller.get().isFinishing());
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getBooleanExtra("isReset", false));
    }

    @Test
    public void uninstallShowsOnlyOnceUsedOrWithDeviceAdmin() {
        launch();
        // Without device admin, the uninstall row is not in the list at all.
        assertNull(row("pref_uninstall"));

        DevicePolicyManager dpm = (DevicePolicyManager) RuntimeEnvironment.getApplication().getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(dpm).setActiveAdmin(new ComponentName(RuntimeEnvironment.getApplication(), AdminReceiver.class));
        // Pausing and resuming makes the settings check the admin status again.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        tap("pref_uninstall");

        Intent uninstall = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The delete request names the app's own package.
        assertEquals("package:com.ixrinex.backspace.backbutton", uninstall.getDataString());
        // Using uninstall is recorded in the separate "app2" file.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("app2", Context.MODE_PRIVATE).getBoolean("show_uninstall", false));
    }
}
