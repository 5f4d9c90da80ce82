/*
 * Drives a brush-size preview from a seek bar, keeping all its state in the MeshDeformer passed
 * in. On start it restores the scratch copy of the source if needed and detaches the editor's
 * touch handling. Each animation tick repaints the scratch image onto the shared canvas and draws
 * a circle whose radius grows with the tick value. On stop it repaints the scratch image once
 * more, reattaches touch handling and redraws the view, so start must run before ticks or stop use
 * the scratch bitmap.
 */
package app.warp;

import android.graphics.Bitmap;
import android.view.View;

import com.bramerel.editor.velnevia.StartPointSeekBar;

import app.velnevia.ui.VelneViaEditor;
import app.velnevia.ui.VelneViaEditor.EditorViewCallback;

public final class BrushSeekListener implements StartPointSeekBar.OnSeekBarChangeListener {
    public final MeshDeformer owner;

    public BrushSeekListener(MeshDeformer owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekStarted(StartPointSeekBar seekBar) {
        // The scratch bitmap is recycled at stop when ownsSource is false, so a fresh mutable ARGB
        // copy of the source is made before it is drawn again.
        if (owner.scratchBitmap.isRecycled()) {
            owner.scratchBitmap = owner.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        if (owner.listener != null) {
            ((EditorViewCallback) owner.listener).getEditor().imageView.setOnTouchInterface(null);
        }
    }

    @Override
    public void onSeekStopped(StartPointSeekBar seekBar) {
        // Painting the scratch copy over the whole canvas erases the last preview circle, leaving
        // the image as it was before the drag.
        owner.workCanvas.drawBitmap(owner.scratchBitmap, 0, 0, null);

        if (!owner.ownsSource) {
            owner.scratchBitmap.recycle();
        }

        if (owner.listener != null) {
            VelneViaEditor editor = ((EditorViewCallback) owner.listener).getEditor();
            if (!owner.ownsSource) {
                editor.toolsLayout.setVisibility(View.VISIBLE);
            }
            editor.imageView.invalidate();
            editor.imageView.setOnTouchInterface(editor);
        }
    }

    @Override
    public void onAnimationTick(long l) {
        // Clearing with the scratch copy first keeps only one circle visible per tick instead of a
        // trail.
        owner.workCanvas.drawBitmap(owner.scratchBitmap, 0, 0, null);

        // Radius is (tick / 50 + 1) times three brush radii; worked example: tick 50 with
        // brushRadius 10 gives (1 + 1) * 30 = 60, and tick 0 gives 30.
        owner.circleRadius = (int) ((l / 50f + 1) * (owner.brushRadius * 3));
        owner.workCanvas.drawCircle(owner.targetBitmap.getWidth() / 2,
            owner.targetBitmap.getHeight() / 2, owner.circleRadius, owner.brushPaint);
        if (owner.listener != null) {
            ((EditorViewCallback) owner.listener).getEditor().imageView.invalidate();
        }
    }
}
