/*
 * Reads a color selector resource into a ColorStateList. createFromXml moves the parser to the
 * root tag, and createFromXmlInner checks that the tag is a selector. inflate then walks the
 * selector's item children, collecting one color and one state spec per item in XML order. Each
 * item is read twice: as a TypedArray for color and alpha, resolved through the theme when one is
 * given, and raw from the AttributeSet for its state flags. All three steps rethrow any exception
 * unchanged and undeclared, so callers can receive a checked XmlPullParserException or
 * IOException.
 */
package android.support.v7.content.res;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Builds a ColorStateList from a selector XML resource. When a theme is given, theme attribute
 * references in items are resolved through it.
 */
final class AppCompatColorStateListInflater {
  /**
   * Skips events until the first start tag or the end of the document. Reaching the end
   * first throws "No start tag found". Checked parser and IO exceptions leave unchecked via
   * sneakyThrow.
   */
  public static ColorStateList createFromXml(Resources resources, XmlPullParser parser, Resources.Theme theme) {
    try {
      int type;
      // The AttributeSet wraps the parser and always reflects the tag the parser is on, which is
      // why inflate can reuse this one object for every item.
      AttributeSet attributeSet = Xml.asAttributeSet(parser);
      do {
        type = parser.next();
      } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
      if (type == XmlPullParser.START_TAG)
        return createFromXmlInner(resources, parser, attributeSet, theme); 
      // Thrown inside the try, so it also passes through the catch and sneakyThrow, and it reaches
      // the caller as this same checked exception.
      throw new XmlPullParserException("No start tag found");
    } catch (Throwable e) {
      throw sneakyThrow(e);
    } 
  }
  
  /**
   * The root tag must be "selector". Any other name throws, with the parser position in the
   * message.
   */
  private static ColorStateList createFromXmlInner(Resources resources, XmlPullParser parser, AttributeSet attributeSet, Resources.Theme theme) {
    try {
      String name = parser.getName();
      // The name is that of the start tag createFromXml stopped on. Attributes on the selector tag
      // itself are never read.
      if (name.equals("selector")) {
        return inflate(resources, parser, attributeSet, theme);
      } 
      throw new XmlPullParserException(parser.getPositionDescription() + ": invalid color state list tag " + name);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    } 
  }
  
  /**
   * Only "item" tags that are direct children of the selector are read. Deeper tags and other
   * names are skipped. The loop ends at the end of the document or at the selector's own end tag.
   */
  private static ColorStateList inflate(Resources resources, XmlPullParser parser, AttributeSet attributeSet, Resources.Theme theme) {
    try {
      // Depth of the selector's direct children. An end tag shallower than this closes the
      // selector.
      int innerDepth = parser.getDepth() + 1;
      // The arrays start with room for 20 entries, and colors is sized to match. Each append's
      // result is assigned back, and only the first count entries hold data.
      int[][] stateSpecs = new int[20][];
      int[] colors = new int[stateSpecs.length];
      int count = 0;
      while (true) {
        int type = parser.next();
        if (type == XmlPullParser.END_DOCUMENT)
          break; 
        int depth = parser.getDepth();
        if (depth < innerDepth && type == XmlPullParser.END_TAG)
          break; 
        if (type != XmlPullParser.START_TAG || depth > innerDepth || !parser.getName().equals("item"))
          continue; 
        TypedArray typedArray = obtainAttributes(resources, theme, attributeSet, R.styleable.ColorStateListItem);
        // An item without android:color gets opaque Color.MAGENTA, which then has the alpha factor
        // applied.
        int color = typedArray.getColor(R.styleable.ColorStateListItem_android_color, Color.MAGENTA);
        float alpha;
        // android:alpha wins over the app's alpha attribute. With neither present, 1.0 keeps the
        // color's own alpha.
        if (typedArray.hasValue(R.styleable.ColorStateListItem_android_alpha)) {
          alpha = typedArray.getFloat(R.styleable.ColorStateListItem_android_alpha, 1.0F);
        } else if (typedArray.hasValue(R.styleable.ColorStateListItem_alpha)) {
          alpha = typedArray.getFloat(R.styleable.ColorStateListItem_alpha, 1.0F);
        } else {
          alpha = 1.0F;
        } 
        // Recycled before the raw attributes are walked. The TypedArray must not be touched after
        // this.
        typedArray.recycle();
        int attributeCount = attributeSet.getAttributeCount();
        int[] stateSpec = new int[attributeCount];
        int specLength = 0;
        for (int index = 0; index < attributeCount; index++) {
          int nameResource = attributeSet.getAttributeNameResource(index);
          // skip the color and alpha attributes, the rest are states
          if (nameResource != android.R.attr.color && nameResource != android.R.attr.alpha && nameResource != R.attr.alpha) {
            // Each remaining attribute becomes a state. A true value keeps the positive id, and a
            // false value negates it, meaning the state must be absent.
            if (!attributeSet.getAttributeBooleanValue(index, false))
              nameResource = -nameResource; 
            // For android:state_checked="true" android:state_enabled="false", the spec becomes
            // {state_checked, -state_enabled}.
            stateSpec[specLength++] = nameResource;
          } 
        } 
        // An item with no state attributes gets an empty spec, which matches every state. Items
        // are kept in XML order, so such an item should come last.
        stateSpec = StateSet.trimStateSet(stateSpec, specLength);
        // The alpha factor scales the color's own alpha. For example, 0x80FF0000 with alpha 0.5
        // gives 0x40FF0000.
        int modulatedColor = modulateColorAlpha(color, alpha);
        colors = GrowingArrayUtils.append(colors, count, modulatedColor);
        stateSpecs = GrowingArrayUtils.append(stateSpecs, count, stateSpec);
        // count stays in step with both arrays, since both appends used the same index.
        count++;
      } 
      // Copies into arrays of exactly count entries. An empty selector yields a list with no
      // states.
      int[] resultColors = new int[count];
      int[][] resultStateSpecs = new int[count][];
      // The copy drops the unused tail of the working arrays, whose length can exceed count.
      System.arraycopy(colors, 0, resultColors, 0, count);
      System.arraycopy(stateSpecs, 0, resultStateSpecs, 0, count);
      return new ColorStateList(resultStateSpecs, resultColors);
    } catch (Throwable e) {
      throw sneakyThrow(e);
    } 
  }
  
  /**
   * Without a theme, attributes resolve through the resources alone. With one, no default style
   * attribute or style is applied.
   */
  private static TypedArray obtainAttributes(Resources resources, Resources.Theme theme, AttributeSet attributeSet, int[] attrs) {
    if (theme == null)
      return resources.obtainAttributes(attributeSet, attrs); 
    // Resolving through the theme lets an item's color or alpha be a ?attr reference to a theme
    // value.
    return theme.obtainStyledAttributes(attributeSet, attrs, 0, 0);
  }
  
  /**
   * Scales the color's existing alpha by the factor. For example, alpha 255 × 0.5 = 127.5, which
   * rounds to 128.
   */
  private static int modulateColorAlpha(int color, float alpha) {
    // Math.round takes half values upward, so 0x99 × 0.5 = 76.5 becomes 77.
    return ColorUtils.setAlphaComponent(color, Math.round(Color.alpha(color) * alpha));
  }
  
  // rethrows checked exceptions without declaring them
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the original throwable propagates unchanged. The
    // RuntimeException return type lets callers write "throw" and satisfy the compiler.
    throw (T) thrown;
  }
}
