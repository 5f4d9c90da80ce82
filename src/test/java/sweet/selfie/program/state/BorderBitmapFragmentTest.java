/*
 * One Robolectric test opens the border tool at tools position 12 on a red 400 x 200 photo,
 * presses Next and checks the framed result: 20 px wider and taller, white at the edge and red
 * from the tenth column in.
 */
package sweet.selfie.program.state;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.sweet.camera.selfie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import sweet.selfie.AppTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import sweet.selfie.adapter.animation.EditActivity;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BorderBitmapFragmentTest {
    @Test
    public void nextFramesThePhotoInWhite() {
        Bitmap photo = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        EditActivity editor = sweet.selfie.adapter.animation.GeometryToolsTest.editorWith(photo);
        editor.toolsClickListener.onItemSelected(12); // Border bitmap, tools position 12
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.btnNext).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap framed = sweet.selfie.adapter.animation.GeometryToolsTest.newest(editor);
        // A 10 px border (200 / 20) on every side.
        assertEquals(420, framed.getWidth());
        assertEquals(220, framed.getHeight());
        // x = 5 lies inside the 10 px band at mid-height, and x = 10 is the first photo column.
        assertEquals(Color.WHITE, framed.getPixel(5, 110));
        assertEquals(Color.RED, framed.getPixel(10, 110));
    }
}
