package tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;

/**
 * Writes the bitmap to the files-dir "temp" before a tool screen opens on it. onCancelled runs
 * first (the caller shows its loading dialog there) and onReady once the file is written.
 */
public abstract class PreActionTask extends AsyncTask<Bitmap, Void, Boolean> {
    public final Activity activity;

    public PreActionTask(Activity activity) {
        this.activity = activity;
    }

    public abstract void onReady();

    @Override
    public void onCancelled() {
    }

    @Override
    protected void onPreExecute() {
        onCancelled();
    }

    @Override
    protected Boolean doInBackground(Bitmap... bitmaps) {
        try (FileOutputStream out = activity.openFileOutput("temp", Activity.MODE_PRIVATE)) {
            return bitmaps[0].compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean written) {
        if (Boolean.TRUE.equals(written)) {
            onReady();
        } else {
            // The tool does not open; the reload still closes the editor's loading dialog.
            ((sweet.selfie.adapter.animation.EditActivity) activity).reloadDelayed();
        }
    }
}
