/*
 * Unit-tests helpers from nu.talrolor.common inside a Robolectric application: the hourly and
 * daily ad schedule kept in the "ads" preferences, emptying an ad container, dp-to-pixel
 * conversion and error reporting through the Crashlytics log tag.
 */
package nu.talrolor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The common helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Empty at the start of each test, because Robolectric builds a fresh application, with fresh
     * preferences, for every test.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);

    @Test
    public void adScheduleFollowsFirstOpenHourAndDate() {
        // the first open shows no ad and records the hour and date
        assertFalse(AdUtils.shouldShowAd(prefs, 14, 5));
        // The first open is recorded as hour 14 on day 5.
        assertEquals(14, prefs.getInt("last_hour", -1));
        assertEquals(5, prefs.getInt("last_date", -1));

        // The same hour on the same date shows no ad.
        assertFalse(AdUtils.shouldShowAd(prefs, 14, 5));
        // A new hour or a new date makes an ad due.
        assertTrue(AdUtils.shouldShowAd(prefs, 15, 5));
        assertTrue(AdUtils.shouldShowAd(prefs, 14, 6));
        prefs.edit().remove("last_hour").apply();
        // With only last_hour removed an ad is due, so a first open is not judged by last_hour
        // alone.
        assertTrue(AdUtils.shouldShowAd(prefs, 14, 5));
    }

    @Test
    public void clearAdEmptiesItsContainer() {
        FrameLayout container = new FrameLayout(context);
        container.addView(new View(context));
        AdUtils.clearAd(AdType.BANNER, container, "ad");
        assertEquals(0, container.getChildCount());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPxKeepsTheFraction() {
        // hdpi has density 1.5, so 10 dp is exactly 15 px, and the zero delta demands an exact
        // float.
        assertEquals(15f, DisplayUtils.dpToPx(10, context), 0f);
    }

    @Test
    public void reportExceptionLogsThroughCrashlytics() {
        Exception problem = new IllegalStateException("broken");
        ErrorReporter.reportException(context, problem);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Crashlytics.TAG);
        // Exactly one entry is logged under the Crashlytics tag, and it carries the same exception
        // object.
        assertEquals(1, logs.size());
        assertSame(problem, logs.get(0).throwable);
    }
}
