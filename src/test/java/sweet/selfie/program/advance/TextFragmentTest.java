/*
 * One Robolectric test takes the text tool end to end. It saves a grey 600 x 400 photo, starts the
 * editor with request 219, types "HELLO" in the text input fragment, drags the sticker, picks a
 * colour and a font, then presses Done. The count helper measures how much of the rendered result
 * is close to a colour, so the checks tolerate anti-aliasing and scaling.
 */
package sweet.selfie.program.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import sticker.StickerView;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.TextInputFragment;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextFragmentTest {

    /**
     * Counts pixels whose red, green and blue each lie within 39 of the given colour, ignoring
     * alpha. For example, #F44336 (244, 67, 54) also matches (220, 90, 80), since each gap is
     * under 40.
     */
    static int count(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int c = b.getPixel(x, y);
                if (Math.abs(Color.red(c) - Color.red(color)) < 40 && Math.abs(Color.green(c) - Color.green(color)) < 40
                        && Math.abs(Color.blue(c) - Color.blue(color)) < 40) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void typedTextIsPlacedStyledAndRenderedIntoTheHistory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        // The photo goes to the cache dir and is passed by path with fromFile set to true.
        File file = new File(context.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request 219 opens the text tool on the photo, as EditActivity does for it.
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("path", file.getPath());
        intent.putExtra("fromFile", true);
        intent.putExtra("orientation", 1);
        intent.putExtra("request", 219);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment must exist right after setup and one idle, so request 219 opens it during
        // start-up.
        TextFragment fragment = (TextFragment) activity.getSupportFragmentManager().findFragmentByTag("textFragment");
        assertNotNull(fragment);

        fragment.btnNewText.performClick();
        // One second of looper time lets delayed main-thread work run before the input fragment is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // The input fragment has its own tag in the activity's fragment manager.
        TextInputFragment input = (TextInputFragment) activity.getSupportFragmentManager().findFragmentByTag("myTextLibFragmentTag");
        ((EditText) input.getView().findViewById(R.id.tempTextinput)).setText("HELLO");
        // OK commits the typed text; the test then expects one selected sticker in the container.
        input.getView().findViewById(R.id.text_lib_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StickerView sticker = fragment.selectedSticker;
        assertNotNull(sticker);
        assertEquals("HELLO", sticker.getTextData().message);
        assertEquals(1, fragment.stickerContainer.getChildCount());

        // The text opens at a third of the screen height: a drag puts it on the photo.
        sticker.getTextData().textPaint.setTextSize(80);
        float x = sticker.getTextBounds().centerX();
        float y = sticker.getTextBounds().centerY();
        long t = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The move shifts the sticker 100 px left and 300 px down in view coordinates.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - 100, y + 300, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 100, y + 300, 0));
        // The drag keeps the same sticker selected.
        assertSame(sticker, fragment.selectedSticker);

        // A colour from the list and a font from the font list.
        fragment.colorsList.measure(0, 0);
        fragment.colorsList.layout(0, 0, 720, 100);
        // Position 2 of the colour list is expected to be #F44336.
        fragment.colorsList.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.colorItem).performClick();
        assertEquals(Color.parseColor("#F44336"), sticker.getTextData().getTextColor());
        // The font listener is called directly with index 0, and the path becomes "font_text/"
        // plus fontNames[0].
        fragment.fontAdapter.listener.onFontSelected(0);
        assertEquals("font_text/" + fragment.fontNames[0], sticker.getTextData().getFontPath());

        // New text hid the header with Done: btnExtends, still on screen, brings it back.
        android.view.View extendsButton = fragment.getView().findViewById(R.id.btnExtends);
        assertTrue(extendsButton.isShown());
        extendsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.buttonDone.isShown());
        fragment.buttonDone.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap result = activity.currentBitmap;
        // The rendered result has a long side of 1280 px rather than the source's 600.
        assertEquals(1280, Math.max(result.getWidth(), result.getHeight()));
        // Over 2000 near-red pixels show the text was drawn in the picked colour.
        assertTrue(count(result, Color.parseColor("#F44336")) > 2000);
        // More than half the pixels still grey shows the text covers only part of the photo.
        assertTrue(count(result, Color.GRAY) > result.getWidth() * result.getHeight() / 2);
    }
}
