/*
 * Stand-in for the support library's ColorUtils.
 */
package android.support.v4.graphics;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** The colour with its alpha (0 to 255) set to the given one. */
    public static int setAlphaComponent(int color, int alpha) {
        // No range check here; the support library throws for an alpha outside 0 to 255.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
