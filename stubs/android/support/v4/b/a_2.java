/*
 * Stand-in for the support library's ColorUtils, under its short name.
 */
package android.support.v4.b;

public final class a_2 {
    private a_2() {
    }

    /** The colour with its alpha (0 to 255) set to the given one. */
    public static int b(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
