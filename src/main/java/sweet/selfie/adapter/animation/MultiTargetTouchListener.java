/*
 * One touch listener shared by several editing screens, where targetType decides how target is
 * cast and handled. Each branch gives a press-and-hold comparison: while a finger is down the
 * target shows its original or preview state, and lifting the finger restores the edited view.
 * Only the frame case returns false; the others consume the event.
 */
package sweet.selfie.adapter.animation;

import android.view.MotionEvent;
import android.view.View;

import sweet.selfie.adapter.animation.helper.DrawImageFragment;
import sweet.selfie.transport.mapping.services.CloneImageActivity;

import app.velnevia.ui.VelneViaEditor;
import welrevia.VelneViaTool;
import compare.ImageCompareView;

public final class MultiTargetTouchListener implements View.OnTouchListener{
    public final Object target;
    public final int targetType;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // getAction values compared below are 0 for ACTION_DOWN, 1 for ACTION_UP and 3 for
        // ACTION_CANCEL.
        switch (targetType) {
            case 0:
                FrameFragment frame = (FrameFragment) target;
                if (event.getAction() == 0) {
                    // Alpha 0 hides the frame overlay while pressed. On release the transparency
                    // seek bar's progress is used directly as the paint alpha.
                    frame.frameView.frameBitmapPaint.setAlpha(0);
                    frame.frameView.invalidate();
                }
                if (event.getAction() == 1) {
                    frame.frameView.frameBitmapPaint.setAlpha(frame.sbTransparent.getProgress());
                    frame.frameView.invalidate();
                }
                // Returning false lets the view's own onTouchEvent handle the same event after
                // this listener.
                return false;
            case 1:
                DrawImageFragment ego = (DrawImageFragment) target;
                int action = event.getAction();
                if (action != 0) {
                    if (action == 1) {
                        // The drawing view stays in preview mode only between the down and the up.
                        ego.drawView.setModePreview(false);
                    }
                } else{
                    ego.drawView.setModePreview(true);
                }
                return true;
            case 2:
                VelneViaEditor editor = (VelneViaEditor) target;
                int downAction = event.getAction();
                // Cancel and up both restore the working bitmap, so an interrupted press does not
                // leave the source on screen. Other actions, such as moves, are consumed with no
                // change.
                if (downAction == 3) {
                    editor.imageView.setImageBitmap(editor.workBitmap);
                } else if (downAction == 0) {
                    editor.imageView.setImageBitmap(editor.sourceBitmap);
                } else if (downAction != 1) {
                    return true;
                } else {
                    editor.imageView.setImageBitmap(editor.workBitmap);
                }
                return true;
            case 3:
                VelneViaTool editor2 = (VelneViaTool) target;
                int mode = event.getAction();
                if (mode == 3) {
                    editor2.imageView.setImageBitmap(editor2.workBitmap);
                    editor2.imageView.setOnTouchInterface(editor2);
                    editor2.seekBar.setEnabled(true);
                    editor2.controlLayout.setVisibility(View.VISIBLE);
                } else if (mode == 0) {
                    // While pressed, touch editing, the seek bar and the control panel are
                    // disabled or hidden, so nothing can be edited against the backup image. Up
                    // and cancel undo all four changes.
                    editor2.imageView.setImageBitmap(editor2.backupBitmap);
                    editor2.imageView.setOnTouchInterface(null);
                    editor2.seekBar.setEnabled(false);
                    editor2.controlLayout.setVisibility(View.INVISIBLE);
                } else if (mode != 1) {
                    return true;
                } else {
                    editor2.imageView.setImageBitmap(editor2.workBitmap);
                    editor2.imageView.setOnTouchInterface(editor2);
                    editor2.seekBar.setEnabled(true);
                    editor2.controlLayout.setVisibility(View.VISIBLE);
                }
                return true;
            case 4:
                // Follows the same down, up and cancel pattern as the VelneViaEditor case, applied
                // to the compare view's bitmaps.
                ImageCompareView view2 = (ImageCompareView) target;
                int downAction2 = event.getAction();
                if (downAction2 == 3) {
                    view2.imageView.setImageBitmap(view2.workBitmap);
                } else if (downAction2 == 0) {
                    view2.imageView.setImageBitmap(view2.sourceBitmap);
                } else if (downAction2 != 1) {
                    return true;
                } else {
                    view2.imageView.setImageBitmap(view2.workBitmap);
                }
                return true;
        }
        // Any targetType outside 0 to 4 reaches this CloneImageActivity branch, whose eraser view
        // shows its demo while pressed.
        CloneImageActivity editor3 = (CloneImageActivity) target;
        int downAction3 = event.getAction();
        if (downAction3 != 0) {
            if (downAction3 == 1) {
                editor3.eraserView.setDemoView(false);
            }
        } else {
            editor3.eraserView.setDemoView(true);
        }
        return true;
    }

    public MultiTargetTouchListener(Object target, int targetType) {
        super();
        this.targetType = targetType;
        this.target = target;
    }
}
