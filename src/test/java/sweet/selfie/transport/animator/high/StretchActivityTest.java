/*
 * One Robolectric test drives the stretch screen. It writes a green 300 x 400 photo to the app
 * file "temp", starts the activity, makes one drag and undoes it, then saves. It checks RESULT_OK
 * and the width and centre pixel of the photo written back to "temp".
 */
package sweet.selfie.transport.animator.high;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sweet.camera.selfie.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StretchActivityTest {

    /**
     * Sends one touch event with both its down time and event time set to now.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void stretchStepIsUndoneAndTheSavedPhotoGoesBack() throws Exception {
        // The editor leaves the photo in the app file "temp" before it starts the screen.
        Context context = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        FileOutputStream out = context.openFileOutput("temp", 0);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        StretchActivity activity = Robolectric.buildActivity(StretchActivity.class, new Intent(context, StretchActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The test needs deformReady to be true before it touches the image.
        assertTrue(activity.deformReady);

        // One drag is one step; undo takes it back, so only a redo is left.
        touch(activity.imageView, MotionEvent.ACTION_DOWN, 300, 600);
        touch(activity.imageView, MotionEvent.ACTION_MOVE, 360, 600);
        touch(activity.imageView, MotionEvent.ACTION_UP, 360, 600);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.btnUndo).performClick();
        // idleFor gives the undo up to 300 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // undo() returning false shows nothing is left to undo; redo() returning true then redoes
        // the drag on the wrapper.
        assertFalse(activity.deformWrapper.undo());
        assertTrue(activity.deformWrapper.redo());

        activity.findViewById(R.id.stretchSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FileInputStream in = context.openFileInput("temp");
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        // The saved photo keeps the 300 px width and green at its centre, (150, 200).
        assertEquals(300, saved.getWidth());
        assertEquals(Color.GREEN, saved.getPixel(150, 200));
    }
}
