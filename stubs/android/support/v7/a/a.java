/*
 * Stand-in for appcompat's R, under its short name: it points at the ids that aapt gives the
 * attribute alpha and the styleable ColorStateListItem of the app's values.
 */
package android.support.v7.a;

import android.support.v7.appcompat.R;

public final class a {
    private a() {
    }

    public static final class a_2 {
        public static final int alpha = R.attr.alpha;
    }

    public static final class j {
        public static final int[] ColorStateListItem = R.styleable.ColorStateListItem;
        public static final int ColorStateListItem_android_color = R.styleable.ColorStateListItem_android_color;
        public static final int ColorStateListItem_android_alpha = R.styleable.ColorStateListItem_android_alpha;
        public static final int ColorStateListItem_alpha = R.styleable.ColorStateListItem_alpha;
    }
}
