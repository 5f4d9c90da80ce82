/*
 * Receives the rendered result bitmap from the GL view and writes it as a PNG into the activity's
 * private file "temp". It then ends the activity with RESULT_OK and a fade transition. If opening
 * or writing the file throws, the activity ends with RESULT_CANCELED instead, so the caller gets
 * either a written file or a cancel.
 */
package sweet.selfie.transport.animator.high;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sweet.camera.selfie.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.wysaid.view.ImageGLSurfaceView;

public final class BitmapSaveCallback implements ImageGLSurfaceView.QueryResultBitmapCallback {

    public final StretchActivity activity;

    public BitmapSaveCallback(StretchActivity stretchactivity) {
        activity = stretchactivity;
    }

    @Override
    public final void get(Bitmap bitmap) {

            try {
                // Mode 0 is Context.MODE_PRIVATE, so an existing "temp" file is overwritten rather
                // than appended to.
                OutputStream outputstream = activity.openFileOutput("temp", 0);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputstream);
                outputstream.close();
                Intent intent = new Intent();
                // The intent carries no data, so the caller must read the image from "temp".
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                // The transition is overridden right after finish() so it applies to this exit.
                activity.overridePendingTransition(R.anim.qjfade_in, R.anim.qjfade_out);
            } catch (FileNotFoundException filenotfoundexception) {
                filenotfoundexception.printStackTrace();
                // The image could not be written to "temp".
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }

    }
}
