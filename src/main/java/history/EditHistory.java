package history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;

/** Loads one saved history step (an app-private file) off the UI thread and hands it back on it. */
public final class EditHistory {

    public interface TouchListener {
        void onStepLoaded(Bitmap bitmap, int fromIndex, int toIndex);
    }

    // The listener gets null when the file cannot be read.
    public static void applyStep(final int fromIndex, final int toIndex, final Context context, final TouchListener listener, final String fileName) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public final void run() {
                Bitmap bitmap = null;
                try {
                    FileInputStream inputStream = context.openFileInput(fileName);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        listener.onStepLoaded(loaded, fromIndex, toIndex);
                    }
                });
            }
        }).start();
    }
}
