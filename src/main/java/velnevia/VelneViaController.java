/*
 * Drives a live preview that stretches a horizontal band of a bitmap. When a StartPointSeekBar
 * drag starts, sourceBitmap is cut into upper, middle and lower strips. Each tick rescales the
 * middle strip and records the resulting layout in the saved fields. When the drag stops, the
 * strips are drawn onto canvas at that layout. Between drags the current fields (bottomOffset,
 * middleOffset, middleHeight) and the saved fields are swapped while active stays set, and the
 * result is pushed to the owning VelneViaTool through listener. The bitmap, views, canvas and
 * sizes must be set before the first drag.
 */
package velnevia;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramerel.editor.velnevia.StartPointSeekBar;

import java.util.concurrent.atomic.AtomicBoolean;

import welrevia.VelneViaTool;

public final class VelneViaController {
    public Bitmap middleBitmap;
    /**
     * Rows kept above the upper strip and below the lower strip; a stretch may use up at most this
     * many rows on each side.
     */
    public int bottomOffset;
    public Canvas canvas;
    /**
     * Set while strips are cut and the layout may differ from the one they were cut from. It is
     * cleared only when a drag ends with no net change, which also recycles the strips.
     */
    public AtomicBoolean active;
    public Listener listener;
    public LinearLayout previewLayout;
    /**
     * Shrink bound: a tick is rejected if it would make the middle strip shorter than 2 ×
     * minHeight rows.
     */
    public int minHeight;
    public int middleHeight;
    public ImageView middleImageView;
    public int middleOffset;
    public Bitmap sourceBitmap;
    /**
     * The three saved fields mirror bottomOffset, middleOffset and middleHeight. Ticks write the
     * stretched layout into them, and the drag callbacks swap the two sets of values.
     */
    public int savedHeight;
    public int savedMiddleOffset;
    public int savedTopOffset;
    /**
     * Rows moved per 50 seek-bar units, fixed at 10% of middleHeight when the strips are cut.
     */
    public int stepSize;
    public int width;
    public Bitmap lowerBitmap;
    public ImageView lowerImageView;
    /**
     * Last accepted seek-bar value. It is handed back to the tool's seek bar on stop and reset to
     * 0 when a drag ends unchanged.
     */
    public int progress;

    /**
     * middleBitmap resized to the saved height on each tick. It starts as a plain copy of the
     * middle strip, so stop can still draw it when no tick was accepted.
     */
    public Bitmap scaledBitmap;
    public Bitmap upperBitmap;
    public ImageView upperImageView;

    public StartPointSeekBar.OnSeekBarChangeListener seekBarListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public final void onSeekStarted(StartPointSeekBar seekBar) {
            Listener current = VelneViaController.this.listener;
            if (current != null) {
                // The cast requires listener to be a VelneViaTool.ControllerListener. Touch
                // handling on the tool's image and its controls is turned off for the drag.
                VelneViaTool.ControllerListener controllerListener = (VelneViaTool.ControllerListener) current;
                controllerListener.owner.imageView.setOnTouchInterface(null);
                controllerListener.owner.controlLayout.setVisibility(View.INVISIBLE);
                controllerListener.owner.bottomUtils.setVisibility(View.INVISIBLE);
            }
            if (!VelneViaController.this.active.get()) {
                VelneViaController.this.active.set(true);
                VelneViaController velneViaController = VelneViaController.this;
                // For example, a middleHeight of 300 gives stepSize 30, so a seek value of 50
                // moves 30 rows on each side.
                velneViaController.stepSize = Math.round(velneViaController.middleHeight * 0.1f);
                // The upper strip spans from row bottomOffset to middleOffset; with bottomOffset
                // 40 and middleOffset 200 it is 160 rows. If middleOffset is not below
                // bottomOffset there is no upper strip, and its view is removed from the layout.
                if (VelneViaController.this.middleOffset > VelneViaController.this.bottomOffset) {
                    VelneViaController velneViaController2 = VelneViaController.this;
                    velneViaController2.upperBitmap = Bitmap.createBitmap(velneViaController2.sourceBitmap, 0, VelneViaController.this.bottomOffset, VelneViaController.this.width, VelneViaController.this.middleOffset - VelneViaController.this.bottomOffset);
                    VelneViaController.this.upperImageView.setVisibility(View.VISIBLE);
                } else {
                    VelneViaController.this.upperBitmap = null;
                    VelneViaController.this.upperImageView.setVisibility(View.GONE);
                }
                VelneViaController velneViaController3 = VelneViaController.this;
                velneViaController3.middleBitmap = Bitmap.createBitmap(velneViaController3.sourceBitmap, 0, VelneViaController.this.middleOffset, VelneViaController.this.width, VelneViaController.this.middleHeight);
                // The lower strip runs from the end of the middle strip to bottomOffset rows above
                // the image bottom; for example, height 1000, middleOffset 200, middleHeight 300
                // and bottomOffset 40 give 460 rows.
                if (((VelneViaController.this.sourceBitmap.getHeight() - VelneViaController.this.middleOffset) - VelneViaController.this.middleHeight) - VelneViaController.this.bottomOffset > 0) {
                    VelneViaController velneViaController4 = VelneViaController.this;
                    velneViaController4.lowerBitmap = Bitmap.createBitmap(velneViaController4.sourceBitmap, 0, VelneViaController.this.middleOffset + VelneViaController.this.middleHeight, VelneViaController.this.width, ((VelneViaController.this.sourceBitmap.getHeight() - VelneViaController.this.middleOffset) - VelneViaController.this.middleHeight) - VelneViaController.this.bottomOffset);
                    VelneViaController.this.lowerImageView.setVisibility(View.VISIBLE);
                } else {
                    VelneViaController.this.lowerBitmap = null;
                    VelneViaController.this.lowerImageView.setVisibility(View.GONE);
                }
                VelneViaController velneViaController5 = VelneViaController.this;
                velneViaController5.scaledBitmap = Bitmap.createBitmap(velneViaController5.sourceBitmap, 0, VelneViaController.this.middleOffset, VelneViaController.this.width, VelneViaController.this.middleHeight);
                VelneViaController.this.upperImageView.setImageBitmap(VelneViaController.this.upperBitmap);
                VelneViaController.this.middleImageView.setImageBitmap(VelneViaController.this.middleBitmap);
                VelneViaController.this.lowerImageView.setImageBitmap(VelneViaController.this.lowerBitmap);
                // The saved layout starts equal to the current one, so a drag with no accepted
                // tick ends unchanged.
                VelneViaController.this.savedTopOffset = VelneViaController.this.bottomOffset;
                VelneViaController.this.savedHeight = VelneViaController.this.middleHeight;
                VelneViaController.this.savedMiddleOffset = VelneViaController.this.middleOffset;
            } else {
                // swap the current layout with the saved one
                int using = VelneViaController.this.bottomOffset;
                // Reached when the previous drag left a change. The strips were not re-cut, so
                // swapping back puts the layout they were cut from into the current fields and the
                // last stretched layout into the saved ones, which the ticks then overwrite.
                VelneViaController velneViaController6 = VelneViaController.this;
                velneViaController6.bottomOffset = velneViaController6.savedTopOffset;
                VelneViaController.this.savedTopOffset = using;
                int using2 = VelneViaController.this.middleOffset;
                VelneViaController velneViaController7 = VelneViaController.this;
                velneViaController7.middleOffset = velneViaController7.savedMiddleOffset;
                VelneViaController.this.savedMiddleOffset = using2;
                int using3 = VelneViaController.this.middleHeight;
                VelneViaController velneViaController8 = VelneViaController.this;
                velneViaController8.middleHeight = velneViaController8.savedHeight;
                VelneViaController.this.savedHeight = using3;
            }
            VelneViaController.this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            VelneViaController.this.previewLayout.setVisibility(View.VISIBLE);
            VelneViaController.this.previewLayout.requestLayout();
        }

        @Override
        @SuppressLint({"ClickableViewAccessibility"})
        public final void onSeekStopped(StartPointSeekBar seekBar) {
            VelneViaController.this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // Draws at the saved layout: the upper strip ends at savedMiddleOffset, the scaled
            // middle follows, and the lower strip comes right after it. The drawn image therefore
            // grows or shrinks by 2 × shift rows in total.
            if (VelneViaController.this.upperBitmap != null) {
                VelneViaController.this.canvas.drawBitmap(VelneViaController.this.upperBitmap, 0.0f, VelneViaController.this.savedTopOffset, null);
            }
            VelneViaController.this.canvas.drawBitmap(VelneViaController.this.scaledBitmap, 0.0f, VelneViaController.this.savedMiddleOffset, null);
            if (VelneViaController.this.lowerBitmap != null) {
                VelneViaController.this.canvas.drawBitmap(VelneViaController.this.lowerBitmap, 0.0f, VelneViaController.this.savedMiddleOffset + VelneViaController.this.savedHeight, null);
            }
            // Equal layouts mean no net stretch, so the session ends and every strip is recycled;
            // the next drag cuts fresh strips.
            if (VelneViaController.this.savedMiddleOffset == VelneViaController.this.middleOffset && VelneViaController.this.savedHeight == VelneViaController.this.middleHeight) {
                VelneViaController.this.active.set(false);
                VelneViaController.this.progress = 0;
                if (VelneViaController.this.upperBitmap != null) {
                    VelneViaController.this.upperBitmap.recycle();
                }
                VelneViaController.this.middleBitmap.recycle();
                VelneViaController.this.scaledBitmap.recycle();
                if (VelneViaController.this.lowerBitmap != null) {
                    VelneViaController.this.lowerBitmap.recycle();
                }
            } else {
                // Otherwise the stretched layout becomes current and the cut-from layout is kept
                // in the saved fields. active stays set, so the next start swaps them back.
                int using = VelneViaController.this.bottomOffset;
                VelneViaController velneViaController = VelneViaController.this;
                velneViaController.bottomOffset = velneViaController.savedTopOffset;
                VelneViaController.this.savedTopOffset = using;
                int using1 = VelneViaController.this.middleOffset;
                VelneViaController velneViaController2 = VelneViaController.this;
                velneViaController2.middleOffset = velneViaController2.savedMiddleOffset;
                VelneViaController.this.savedMiddleOffset = using1;
                int using2 = VelneViaController.this.middleHeight;
                VelneViaController velneViaController4 = VelneViaController.this;
                velneViaController4.middleHeight = velneViaController4.savedHeight;
                VelneViaController.this.savedHeight = using2;
            }
            Listener current = VelneViaController.this.listener;
            if (current != null) {
                double value = VelneViaController.this.progress;
                VelneViaTool.ControllerListener controllerListener = (VelneViaTool.ControllerListener) current;
                VelneViaTool tool = controllerListener.owner;
                // Read after the swap, so this compares the current layout with the one the tool shows.
                boolean unchanged = tool.selectionTop == VelneViaController.this.middleOffset && tool.selectionHeight == VelneViaController.this.middleHeight && tool.verticalPadding == VelneViaController.this.bottomOffset;
                tool.imageView.setOnTouchInterface(tool);
                if (!unchanged) {
                    tool.verticalPadding = VelneViaController.this.bottomOffset;
                    tool.selectionTop = VelneViaController.this.middleOffset;
                    tool.selectionHeight = VelneViaController.this.middleHeight;
                    // Places the controls in screen space; for example, a min scale of 0.5,
                    // selectionTop 185, imageOffsetY 100 and iconHalfHeight 20 give a translation
                    // of 172.5.
                    tool.controlLayout.setTranslationY(tool.imageView.getCalculatedMinScale() * tool.selectionTop + tool.imageOffsetY - tool.iconHalfHeight);
                    ViewGroup.LayoutParams layoutParams = tool.redMask.getLayoutParams();
                    layoutParams.height = (int) (tool.imageView.getCalculatedMinScale() * tool.selectionHeight);
                    tool.redMask.requestLayout();
                }
                tool.seekBar.setProgress(value);
                tool.imageView.invalidate();
                tool.bottomUtils.setVisibility(View.VISIBLE);
                tool.controlLayout.setVisibility(View.VISIBLE);
            }
            VelneViaController.this.previewLayout.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void onAnimationTick(long value) {
            // Ticks are ignored until onSeekStarted has set active and cut the strips.
            if (VelneViaController.this.active.get()) {
                int step = (int) value;
                // Integer math: with stepSize 30, a value of 25 gives 15 and a value of −50 gives
                // −30. The shift applies to each side, so the height changes by 2 × shift.
                int shift = VelneViaController.this.stepSize * step / 50;
                // stretch or shrink the middle strip by the seek bar value
                if ((shift <= 0 && shift * 2 + VelneViaController.this.middleHeight >= VelneViaController.this.minHeight * 2) || (VelneViaController.this.bottomOffset >= shift && shift > 0)) {
                    // For example, bottomOffset 40, middleOffset 200, middleHeight 300 and shift
                    // 15 give savedTopOffset 25, savedMiddleOffset 185 and savedHeight 330.
                    VelneViaController.this.savedTopOffset = VelneViaController.this.bottomOffset - shift;
                    VelneViaController.this.savedMiddleOffset = VelneViaController.this.middleOffset - shift;
                    VelneViaController.this.savedHeight = shift * 2 + VelneViaController.this.middleHeight;
                    VelneViaController.this.scaledBitmap.recycle();
                    VelneViaController.this.progress = step;
                    VelneViaController.this.scaledBitmap = null;
                    // A height of 0 leaves scaledBitmap null, because createScaledBitmap rejects a
                    // zero size; the middle view then shows nothing.
                    if (VelneViaController.this.savedHeight > 0) {
                        VelneViaController velneViaController = VelneViaController.this;
                        velneViaController.scaledBitmap = Bitmap.createScaledBitmap(velneViaController.middleBitmap, VelneViaController.this.width, VelneViaController.this.savedHeight, true);
                    }
                    VelneViaController.this.middleImageView.setImageBitmap(VelneViaController.this.scaledBitmap);
                }
            }
        }
    };

    // Implemented by VelneViaTool.ControllerListener
    public interface Listener {
    }
}
