package sweet.selfie.transport.mapping.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import sweet.selfie.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.blur.EraserView;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CloneImageActivityTest {

    // What the screen does after each change: draw the view (it maps touches through the matrix of
    // its last draw).
    private static void frame(View view) {
        view.draw(new android.graphics.Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    // Touches the view at a point given in photo pixels, then draws a frame.
    private static void touch(EraserView view, Matrix matrix, int action, float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, point[0], point[1], 0));
        frame(view);
    }

    // Draws a frame and reads the pixel shown at a point given in photo pixels.
    private static int shown(EraserView view, Matrix matrix, float x, float y) {
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(screen));
        float[] point = {x, y};
        matrix.mapPoints(point);
        return screen.getPixel((int) point[0], (int) point[1]);
    }

    // Opens the screen on a 400 x 400 photo, left half red, right half blue, saved at temp.
    private static CloneImageActivity open(File temp) throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 400; y++) {
                photo.setPixel(x, y, Color.RED);
            }
        }
        FileOutputStream out = new FileOutputStream(temp);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Bundle bundle = new Bundle();
        bundle.putString("path", temp.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloneImageActivity.class).putExtras(bundle);
        CloneImageActivity activity = Robolectric.buildActivity(CloneImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void cloneStrokeCopiesPixelsFromTheSourcePoint() throws Exception {
        File temp = new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp");
        CloneImageActivity activity = open(temp);
        EraserView view = activity.eraserView;
        Matrix matrix = view.viewMatrix;
        frame(view);

        // The source point at (100, 200) in the red half, then a stroke along y = 200 in the blue half.
        touch(view, matrix, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, matrix, MotionEvent.ACTION_UP, 100, 200);
        activity.findViewById(R.id.cloneBrush).performClick();
        touch(view, matrix, MotionEvent.ACTION_DOWN, 260, 200);
        touch(view, matrix, MotionEvent.ACTION_MOVE, 300, 200);
        touch(view, matrix, MotionEvent.ACTION_MOVE, 340, 200);
        touch(view, matrix, MotionEvent.ACTION_UP, 340, 200);

        // Holding the compare view shows the photo as it came in; letting go brings the clone back.
        View compare = activity.findViewById(R.id.cloneCompare);
        long now = SystemClock.uptimeMillis();
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Color.BLUE, shown(view, matrix, 300, 200));
        compare.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(Color.red(shown(view, matrix, 300, 200)) > 230);

        activity.findViewById(R.id.cloneSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        FileInputStream in = new FileInputStream(temp);
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        // Under the stroke the blue half now shows the red taken 160 px to its left (the soft brush
        // edge lets a trace of blue through); away from it, it stays blue.
        int cloned = saved.getPixel(300, 200);
        assertTrue(Color.red(cloned) > 230 && Color.blue(cloned) < 25);
        assertEquals(Color.BLUE, saved.getPixel(300, 320));
        assertEquals(Color.RED, saved.getPixel(100, 200));
    }

    @Test
    public void anEraseStrokeBeforeAnyCloneLeavesThePhoto() throws Exception {
        CloneImageActivity activity = open(new File(RuntimeEnvironment.getApplication().getFilesDir(), "temp"));
        EraserView view = activity.eraserView;
        Matrix matrix = view.viewMatrix;
        frame(view);
        activity.findViewById(R.id.cloneErase).performClick();
        touch(view, matrix, MotionEvent.ACTION_DOWN, 300, 200);
        touch(view, matrix, MotionEvent.ACTION_MOVE, 340, 200);
        touch(view, matrix, MotionEvent.ACTION_UP, 340, 200);
        assertEquals(Color.BLUE, shown(view, matrix, 320, 200));
    }
}
