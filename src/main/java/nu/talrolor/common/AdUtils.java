package nu.talrolor.common;

import android.content.SharedPreferences;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * Ad utilities
 */
public class AdUtils {

    /**
     * Clear a displayed ad
     *
     * @param adType the ad type
     * @param container the container that the ad is displayed in
     * @param adId the ad id
     * @throws Exception if the ad type is not implemented (thrown undeclared)
     */
    public static void clearAd(final AdType adType, final FrameLayout container, final String adId) {
        // Views are removed before the type check, so the container is emptied even when the type
        // then throws.
        container.removeAllViews();
        switch (adType) {
            case BANNER:
                break;
            default:
                // sneakyThrow always throws, so this throw is never reached; it only lets the
                // compiler accept the statement.
                throw sneakyThrow(new Exception("Not implement ad type"));
        }
    }

    /**
     * Checks if ads should be shown based on the stored last hour and date and the current ones
     *
     * @param prefs the preferences
     * @param currentHour the current hour
     * @param currentDate the current date
     * @return true if it can show an ad, else false
     */
    public static boolean shouldShowAd(final SharedPreferences prefs, final int currentHour, final int currentDate) {
        // The first call only records the current hour and day and returns false, so no ad is
        // shown on first open.
        boolean firstOpen = prefs.getBoolean("first_open", true);
        if (firstOpen) {
            prefs.edit().putBoolean("first_open", false).putInt("last_hour", currentHour).putInt("last_date", currentDate).apply();
            return false;
        }
        int lastHour = prefs.getInt("last_hour", -1);
        // -1 marks a missing value, and a missing or different hour allows an ad.
        if (lastHour == -1 || lastHour != currentHour) {
            return true;
        }
        int lastAdDate = prefs.getInt("last_date", -1);
        // With the same hour, an ad is allowed only on a different day of month.
        return lastAdDate == -1 || lastAdDate != currentDate;
    }

    /**
     * Checks if ads should be shown based on the stored last hour and date and the current ones
     *
     * @param prefs the preferences
     * @return true if it can show an ad, else false
     */
    public static boolean shouldShowAdNow(final SharedPreferences prefs) {
        Calendar calendar = Calendar.getInstance();
        // DATE is the day of month, so 14:00 on day 5 matches 14:00 on day 5 of another month.
        return shouldShowAd(prefs, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.DATE));
    }

    /**
     * Throws the given throwable without declaring it as checked.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is erased, so a checked exception passes through unchecked.
        throw (T) thrown;
    }
}
