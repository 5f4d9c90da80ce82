/*
 * A text view that fits its text to the space it is laid out in. Text changes, size changes and
 * setTextSize raise needsResize, and the next onLayout calls resizeText. resizeText tries smaller
 * sizes, starting from maxTextSize, until the wrapped text is no taller than the view. It then
 * tells the listener, but only if that listener is an OnTextResizeListener. The style fields and
 * getters only hold values for callers; resizing never reads them.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that shrinks its text until it fits the width and height it is given. The size set
 * through setTextSize is the largest it starts from.
 */
public class AutoResizeTextView2 extends TextView {

    public interface ItemListener {
    }

    public interface OnTextResizeListener extends ItemListener {
        void onTextResized();
    }

    /**
     * Lowest size the shrink loop goes to, in pixels, because it is compared with getTextSize
     * values.
     */
    public static final float MIN_TEXT_SIZE = 8;

    public ItemListener mTextResizeListener;
    public float maxTextSize;
    /**
     * Cleared only by a resizeText call that gets past its early return.
     */
    public boolean needsResize;
    // Text styles of the cover-maker callout: one letter each in styles (b, i, u).
    public boolean bold, italic, underline, lowerCase;
    public String styles = "";
    public Bitmap backgroundBitmap;
    public int alphaBackground = 255;

    public AutoResizeTextView2(Context context) {
        super(context);
        // Starts from the default size, in pixels, until setTextSize is called.
        maxTextSize = getTextSize();
    }

    public void setmTextResizeListener(ItemListener listener) {
        this.mTextResizeListener = listener;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Read back after super so the ceiling is in pixels whatever unit the caller used.
        maxTextSize = getTextSize();
        needsResize = true;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        needsResize = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            needsResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            // Passes only the content area, without compound padding and drawables, so the fit is
            // measured against the space the text can really use.
            resizeText(right - left - getCompoundPaddingLeft() - getCompoundPaddingRight(),
                    bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Steps the size down from maxTextSize until the text's lines fit the height.
     */
    public void resizeText(int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || maxTextSize <= 0) {
            // An early return leaves needsResize set, so the next layout tries again.
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Shrinks in 2 px steps, never below 8. For example, with maxTextSize 30 and text that
        // first fits at 22, the sizes tried are 30, 28, 26, 24 and 22; starting from 9, the next
        // step clamps to 8 and stops.
        while (size > MIN_TEXT_SIZE && textHeight(text, paint, width) > height) {
            size = Math.max(size - 2, MIN_TEXT_SIZE);
            paint.setTextSize(size);
        }
        // Calls super directly, so maxTextSize keeps the ceiling and needsResize is not raised
        // again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        needsResize = false;
        if (mTextResizeListener instanceof OnTextResizeListener) {
            ((OnTextResizeListener) mTextResizeListener).onTextResized();
        }
    }

    public int textHeight(CharSequence text, TextPaint paint, int width) {
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        return layout.getHeight();
    }

    public void removeStyle(char style) {
        // Removes every occurrence of that letter.
        styles = styles.replace(String.valueOf(style), "");
    }

    /** "left", "center" or "right". */
    public void setAlign(String align) {
        // Any other value, null included, centres the text both ways.
        setGravity("left".equals(align) ? Gravity.START | Gravity.CENTER_VERTICAL
                : "right".equals(align) ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public int getAlphaBackground() {
        return alphaBackground;
    }

    /** Text opacity, 0 to 255. */
    public int getOpacityText() {
        // The unsigned shift leaves just the alpha byte, 0 to 255.
        return getCurrentTextColor() >>> 24;
    }

    public void setOpacityText(int alpha) {
        // Only the low 8 bits of alpha survive the shift, so 256 gives alpha 0.
        setTextColor((getCurrentTextColor() & 0x00FFFFFF) | (alpha << 24));
    }
}
