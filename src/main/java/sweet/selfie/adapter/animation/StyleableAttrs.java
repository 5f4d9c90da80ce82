package sweet.selfie.adapter.animation;

/**
 * Attribute sets read by the app's custom views: attrs[0] is the view's colour (android:color).
 */
public final class StyleableAttrs {
    public static final int[] attrs = {android.R.attr.color};
}
