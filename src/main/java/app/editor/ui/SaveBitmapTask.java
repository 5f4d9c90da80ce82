/*
 * Runs on a worker thread to paint the editor's stroke layer onto a fresh bitmap, write it as a
 * JPEG into app-private storage, and then recycle that bitmap on the handler's thread. If the
 * editor has set fileIndex to -1 while the write ran, the file just written is removed again.
 * Failures are only logged, and the recycle is posted even after an error.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;

import java.io.OutputStream;

public final class SaveBitmapTask implements Runnable {

    public final VelneViaBrushEditor editor;
    public final Bitmap bitmap;
    public final StringBuilder filePath;
    public final Handler handler;

    public SaveBitmapTask(VelneViaBrushEditor activity, Bitmap bitmap, StringBuilder path, Handler handler) {
        editor = activity;
        this.bitmap = bitmap;
        filePath = path;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(editor.strokeBitmap, 0, 0, editor.layerPaint);

            // Mode 0 is Context.MODE_PRIVATE, so an earlier step file with the same name is
            // overwritten.
            OutputStream stream = editor.activity.openFileOutput(filePath.toString(), 0);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            // delete image if the editor was closed meanwhile
            if (editor.fileIndex == -1) {
                editor.activity.deleteFile(filePath.toString());
            }
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("Error (save Bitmap): ");
            builder.append(e.getMessage());
            Log.d("My", builder.toString());
        }
        // recycle image
        handler.post(new Runnable() {

            @Override
            public final void run() {
                // recycle on the handler's thread
                bitmap.recycle();
            }
        });
    }
}
