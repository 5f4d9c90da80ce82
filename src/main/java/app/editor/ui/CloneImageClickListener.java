/*
 * Handles the clone-image screen's buttons, chosen by the mode given to the constructor: mode 0
 * closes with a fade, mode 1 undoes the last eraser layer, and any other mode starts saving.
 * Saving goes through CloneImageTask, which writes the result and finishes the activity.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.View;

import com.sweet.camera.selfie.R;

import java.util.ArrayList;

import app.blur.EraserView;
import kotlin.reflect.AppHelpers;
import sweet.selfie.transport.mapping.services.CloneImageActivity;

public final class CloneImageClickListener implements View.OnClickListener {
    public final int mode;
    public final CloneImageActivity activity;

    public CloneImageClickListener(CloneImageActivity cloneImageActivity, int i) {
        this.mode = i;
        this.activity = cloneImageActivity;
    }

    // mode 0: close, 1: undo the last layer, other: save the result
    @Override
    public final void onClick(View view) {
        final CloneImageActivity cloneImageActivity;
        EraserView eraserView2;
        switch (this.mode) {
            case 0:
                cloneImageActivity = this.activity;
                cloneImageActivity.finish();
                // Called right after finish() so closing uses the fade animations instead of the
                // default transition.
                cloneImageActivity.overridePendingTransition(R.anim.qjfade_in, R.anim.qjfade_out);
                return;
            case 1:
                eraserView2 = this.activity.eraserView;
                // With no layers there is nothing to undo, and with exactly one layer the branch
                // below is skipped, so the first layer is never removed.
                if (eraserView2.layers.isEmpty()) {
                    return;
                }
                if (eraserView2.layers.size() != 1) {
                    ArrayList<Bitmap> arrayList = eraserView2.layers;
                    arrayList.remove(arrayList.size() - 1);
                    // In mode -3 the result canvas is wiped and redrawn from the new last layer,
                    // and pending paths are dropped, so the view shows the state before the
                    // removed layer.
                    if (eraserView2.mode == -3) {
                        eraserView2.resultCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                        eraserView2.resultCanvas.drawBitmap((Bitmap) AppHelpers.last(eraserView2.layers), 0.0f, 0.0f, (Paint) null);
                        eraserView2.clearPaths();
                    }
                    eraserView2.invalidate();
                    View view2 = eraserView2.maskView;
                    // The mask view shows again once only the first layer is left, e.g. after
                    // undoing from 2 layers to 1.
                    if (eraserView2.layers.size() <= 1) {
                        view2.setVisibility(View.VISIBLE);
                    } else {
                        view2.setVisibility(View.INVISIBLE);
                    }
                    eraserView2.sourceBitmap = Bitmap.createBitmap(eraserView2.originalBitmap);
                }
                return;
            default:
                CloneImageActivity cloneImageActivity2 = this.activity;
                // Hiding the save button first stops a second save tap while work runs; new
                // Handler() posts to the calling UI thread's looper, here after 100 ms.
                cloneImageActivity2.saveButton.setVisibility(View.INVISIBLE);
                cloneImageActivity2.loadingView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new CloneImageTask(cloneImageActivity2, 0), 100L);
                return;
        }
    }

}
