package nu.talrolor.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Display metrics helper
 */
public class DisplayUtils {
    /**
     * Converts device independent pixel to device specific pixel
     *
     * @param dp the size in dp
     * @param context the context
     * @return the size in px
     */
    public static float dpToPx(final float dp, final Context context) {
        // The float cast keeps the fraction, so at 240 dpi 10dp gives 15px, not 10px.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }
}
