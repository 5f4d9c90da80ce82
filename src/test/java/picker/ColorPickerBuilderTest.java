/*
 * Builds a colour picker dialog on a bare activity and touches its wheel at the right edge. The
 * test then checks that the touch counted as one colour change and that pressing OK passes a
 * strongly red colour to the positive-button callback.
 */
package picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.flask.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ColorPickerBuilderTest {

    @Test
    public void okHandsTheTouchedColourToTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the lambdas below write results, since captured locals must be
        // effectively final.
        int[] chosen = {0};
        int[] changes = {0};
        ColorPickerBuilder builder = new ColorPickerBuilder(activity);
        builder.setTitle("Color Picker");
        builder.initialColor(Color.WHITE);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.colorPickerView.setDensity(12);
        builder.setOnColorSelectedListener(() -> changes[0]++);
        builder.setPositiveButton("OK", color -> chosen[0] = color);
        AlertDialog dialog = builder.build();
        dialog.show();
        // Running the main looper lets the shown dialog measure and lay out, so the wheel has a
        // width before it is checked and touched.
        ShadowLooper.idleMainLooper();

        ColorPickerView wheel = builder.colorPickerView;
        assertTrue(wheel.getWidth() > 0);
        // With x at width - 1 and y at half the height, the touch lands at the rightmost point on
        // the wheel's horizontal centre line.
        float cy = wheel.getHeight() / 2.0f;
        long t = SystemClock.uptimeMillis();
        // The right edge of the wheel is hue 0 at full saturation: red.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, wheel.getWidth() - 1, cy, 0));
        // A lone ACTION_DOWN, with no move or up, is already expected to fire the selection
        // listener once.
        assertEquals(1, changes[0]);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper runs again so the click's work has finished before chosen[0] is read.
        ShadowLooper.idleMainLooper();
        // Per-channel bounds are used instead of equality with Color.RED, because the touch lands
        // one pixel inside the edge.
        assertTrue(Color.red(chosen[0]) > 240);
        assertTrue(Color.green(chosen[0]) < 20);
        assertTrue(Color.blue(chosen[0]) < 20);
    }
}
