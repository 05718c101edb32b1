/*
 * Checks AppCompatColorStateListInflater against the app's own resources under Robolectric. A real
 * selector must give the expected colors, both with and without a theme. A resource whose root tag
 * is not a selector must fail.
 */
package android.support.v7.content.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.res.ColorStateList;
import android.content.res.Resources;

import com.ixrinex.backspace.backbutton.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A ColorStateList from a selector resource.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorStateListInflaterTest {
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void selectorGivesAColourForEachState() {
        // With null, attributes go through Resources.obtainAttributes; with the application theme,
        // they go through obtainStyledAttributes. Both paths must give the same colors.
        for (Resources.Theme theme : new Resources.Theme[]{null, RuntimeEnvironment.getApplication().getTheme()}) {
            ColorStateList colors = AppCompatColorStateListInflater.createFromXml(resources, resources.getXml(R.color.tab_text), theme);
            assertEquals(0xFFFFFFFF, colors.getColorForState(new int[]{android.R.attr.state_selected}, 0));
            // the item without a state has android:alpha 0.6: 255 * 0.6 = 153
            assertEquals(0x99FFFFFF, colors.getColorForState(new int[0], 0));
        }
    }

    @Test
    public void aRootOtherThanSelectorThrows() {
        // sneakyThrow lets the checked XmlPullParserException escape unchanged, so assertThrows
        // sees its real type.
        assertThrows(XmlPullParserException.class, () -> AppCompatColorStateListInflater.createFromXml(resources, resources.getXml(R.xml.device_admin), null));
    }
}
