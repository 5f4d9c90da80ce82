/*
 * Checks the sticker screen end to end: it starts the editor activity on a saved 600x400 grey
 * photo and opens the sticker fragment on the current bitmap. It then adds one sticker, tints it,
 * turns it and presses Done. Finally it reads the editor's new current bitmap back pixel by pixel.
 * Each UI step is followed by idling the main looper, so queued fragment transactions and posted
 * work run before the next step relies on them.
 */
package sweet.selfie.pojo.drawerItems.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.crop2.ImageEditor;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.FrameItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerFragmentTest {

    @Test
    public void pickedStickerIsTintedTurnedAndSavedIntoTheHistory() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A uniform grey background means any pixel that is not grey must belong to the sticker,
        // which the edge scans below rely on.
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GRAY);
        File file = new File(context.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, EditActivity.class);
        intent.putExtra("path", file.getPath());
        intent.putExtra("fromFile", true);
        intent.putExtra("orientation", 1);
        intent.putExtra("request", 600);
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Lets the fragment transactions and posted work queued during setup run before the
        // sticker screen is opened.
        shadowOf(Looper.getMainLooper()).idle();
        // Opens the sticker screen on the bitmap the editor currently holds; the tag looked up
        // below is the one this call is expected to use.
        activity.openSticker("editActivity", activity.currentBitmap, null);
        shadowOf(Looper.getMainLooper()).idle();
        StickerFragment fragment = (StickerFragment) activity.getSupportFragmentManager().findFragmentByTag("stickerFragment");
        assertNotNull(fragment);

        // A 128x96 sticker from the list, then the colour list and the rotate button.
        fragment.onItemClicked(new FrameItem("stickers/shapes/shape_1.png"), 0);
        shadowOf(Looper.getMainLooper()).idle();
        ImageEditor sticker = fragment.currentSticker;
        assertEquals(1, fragment.stickerContainer.getChildCount());
        // Marks the new sticker as selected so that the colour and rotate actions that follow
        // apply to it.
        fragment.selectedSticker = sticker;
        // Calls the colour listener directly with list position 3 and its hex value, instead of
        // clicking a view in the list.
        fragment.colorAdapter.listener.onColorSelected(3, "#F44336");
        fragment.getView().findViewById(R.id.buttonRotateRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.buttonDone.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Bitmap result = activity.currentBitmap;
        // Done writes an enlarged image whose longer side is 1280, up from the photo's 600.
        assertEquals(1280, Math.max(result.getWidth(), result.getHeight()));
        int cx = result.getWidth() / 2;
        int cy = result.getHeight() / 2;
        // The sticker is placed at the centre, so the centre pixel must carry the chosen tint,
        // while a corner pixel stays the background grey.
        assertEquals(Color.parseColor("#F44336"), result.getPixel(cx, cy));
        assertEquals(Color.GRAY, result.getPixel(5, 5));
        // Walks left from the centre, and then up, until the first grey pixel, which gives half
        // the sticker's width and half its height.
        int left = cx;
        while (left > 0 && result.getPixel(left - 1, cy) != Color.GRAY) left--;
        int top = cy;
        while (top > 0 && result.getPixel(cx, top - 1) != Color.GRAY) top--;
        // The sticker is wider than tall (128x96) before turning, so a larger vertical half-extent
        // shows that the quarter turn was applied.
        assertTrue("turned: taller than wide", cy - top > cx - left);
    }
}
