/*
 * Lays out AutoResizeTextView2 at fixed sizes. Text too tall for the box must shrink until it
 * fits, and the resize listener must be told once; short text must keep its size.
 */
package app.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The qualifiers fix xhdpi, a density of 2, so 30 sp is 60 px at the default font scale.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AutoResizeTextView2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Exact measure specs and a layout pass give the view its final size, as a real parent would.
     */
    private AutoResizeTextView2 laidOut(String text, int width, int height, float sp) {
        AutoResizeTextView2 view = new AutoResizeTextView2(context);
        view.setWidth(width);
        view.setHeight(height);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setText(text);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        return view;
    }

    /** A long text shrinks until its lines fit the bubble and the listener hears it; a short one keeps its size. */
    @Test
    public void longTextShrinksToFitAndTellsTheListener() {
        final int[] calls = {0};
        // Built inline rather than through laidOut so the listener is in place before layout runs.
        AutoResizeTextView2 view = new AutoResizeTextView2(context);
        view.setmTextResizeListener((AutoResizeTextView2.OnTextResizeListener) () -> calls[0]++);
        view.setWidth(240);
        view.setHeight(120);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        view.setText("a callout with a great many words that cannot fit in one small bubble at this size");
        view.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 240, 120);

        float start = 30 * context.getResources().getDisplayMetrics().scaledDensity;
        assertTrue(view.getTextSize() < start);
        // The text's height, measured at the width left inside the compound padding, must fit
        // within the 120 px height.
        assertTrue(view.textHeight(view.getText(), view.getPaint(), 240 - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight()) <= 120);
        assertEquals(1, calls[0]);

        AutoResizeTextView2 shortText = laidOut("Hi", 240, 120, 30);
        // "Hi" fits at full size, so its text size stays at the 60 px start.
        assertEquals(start, shortText.getTextSize(), 0.01f);
    }
}
