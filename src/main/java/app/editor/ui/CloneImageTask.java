/*
 * Saves the clone result in two steps chosen by mode. Mode 0 runs on the UI thread, posted by
 * CloneImageClickListener, and only starts a new thread running mode 1. Mode 1 writes the eraser
 * view's result bitmap as PNG to the app-private file "temp", then finishes the activity with
 * RESULT_OK, or with RESULT_CANCELED if opening or writing fails.
 */
package app.editor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import sweet.selfie.transport.mapping.services.CloneImageActivity;

public final class CloneImageTask implements Runnable {
    public final int mode;
    public final CloneImageActivity activity;

    public CloneImageTask(CloneImageActivity cloneImageActivity, int i) {
        this.mode = i;
        this.activity = cloneImageActivity;
    }

    // mode 0: start saving on a background thread, other: write the result and finish
    @Override
    public final void run() {
        final CloneImageActivity cloneImageActivity;
        OutputStream openFileOutput;
        switch (this.mode) {
            case 0:
                cloneImageActivity = this.activity;
                cloneImageActivity.getClass();
                new Thread(new CloneImageTask(cloneImageActivity, 1)).start();
                return;
            default:
                cloneImageActivity = this.activity;
                cloneImageActivity.getClass();
                try {
                    // Mode 0 is Context.MODE_PRIVATE, so any existing "temp" file is replaced and
                    // only this app can read it.
                    openFileOutput = cloneImageActivity.openFileOutput("temp", 0);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    cloneImageActivity.eraserView.getResultBitmap().compress(Bitmap.CompressFormat.PNG, 100, openFileOutput);
                    openFileOutput.close();
                    // On either exception the stack trace is printed and the activity finishes
                    // with RESULT_CANCELED.
                    cloneImageActivity.setResult(Activity.RESULT_OK, new Intent());
                    cloneImageActivity.finish();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                    cloneImageActivity.setResult(Activity.RESULT_CANCELED, new Intent());
                    cloneImageActivity.finish();
                } catch (IOException e3) {
                    e3.printStackTrace();
                    cloneImageActivity.setResult(Activity.RESULT_CANCELED, new Intent());
                    cloneImageActivity.finish();
                }
                return;
        }
    }

}
