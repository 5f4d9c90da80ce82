package com.applovin.impl.adview;

import android.graphics.Bitmap;
import android.os.Handler;

import java.io.FileOutputStream;

import sweet.selfie.adapter.animation.BodySlimController;
import welrevia.VelneViaTool;

// Writes one history step of a tool to an app-private PNG file; run on a worker thread.
public final class StepFileWriter implements Runnable {
    public final Object target;
    public final int mode;
    public final String fileName;
    public final Object payload;
    private final Bitmap patch;

    public StepFileWriter(Object target, int mode, String fileName, Object payload) {
        this.target = target;
        this.mode = mode;
        this.fileName = fileName;
        this.payload = payload;
        this.patch = mode == 2 ? ((BodySlimController) target).toolEngine.croppedBitmap : null;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 2:
                // The untouched patch under the box, before this step's warp: undo draws it back.
                final BodySlimController controller = (BodySlimController) target;
                final Bitmap patch = this.patch;
                try {
                    FileOutputStream outputStream = controller.activity.openFileOutput(fileName, 0);
                    patch.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    // The tool was closed meanwhile: its files are gone.
                    if (controller.stepIndex == -1) {
                        controller.activity.deleteFile(fileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ((Handler) payload).post(new Runnable() {
                    @Override
                    public final void run() {
                        if (controller.toolEngine.croppedBitmap != patch) {
                            patch.recycle();
                        }
                    }
                });
                break;
            case 3:
                // The height tool's band before the step, for undo; the copy is this task's own.
                final VelneViaTool tool = (VelneViaTool) target;
                final Bitmap band = (Bitmap) payload;
                try {
                    FileOutputStream outputStream = tool.activity.openFileOutput(fileName, 0);
                    band.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                    if (tool.currentToolIndex == -1) {
                        tool.activity.deleteFile(fileName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                band.recycle();
                break;
            default:
                break;
        }
    }
}
