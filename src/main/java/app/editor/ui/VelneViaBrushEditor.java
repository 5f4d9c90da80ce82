/*
 * Drives a brush tool over a photo. The constructor prepares a GPU-filtered effect image on a
 * background thread. Touch callbacks paint strokes through canvas and strokePaint and show them in
 * layerDrawables[1], and each finished stroke is saved as a numbered tool_N.jpg step file.
 * fileIndex, stepIndex and maxStepIndex track the applied step, the undo/redo position and the
 * newest kept step; undo, redo and onStepLoaded move them. resetEditor deletes the files and sets
 * fileIndex to -1, and Done or onSave merges the strokes into originalBitmap at the chosen alpha.
 */
package app.editor.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.velnevia.ScaleImage;
import com.bramerel.editor.velnevia.StartPointSeekBar;
import com.sweet.camera.selfie.R;

import effects.BitmapRefreshTask;
import effects.ColorTask;
import effects.EffectTask;
import effects.SetupTask;
import filters.BaseFilter;
import filters.BlendFilter;
import history.EditHistory;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import presets.AppConstants;
import sweet.selfie.adapter.animation.PresetAdapter;
import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

public final class VelneViaBrushEditor implements ScaleImage.TouchInterface, View.OnClickListener, EditHistory.TouchListener, SlimBodyActivity.ActivityCallback {
    public ScaleImage zoomView;
    public ImageView imageView;
    public SlimBodyActivity activity;
    public RelativeLayout rootPanel;
    public ConstraintLayout mainLayout;
    public Bitmap originalBitmap;
    public Bitmap strokeBitmap;
    public LinearLayout bottomBar;
    public RelativeLayout colorPanel;
    public FrameLayout topFrame;
    public FrameLayout bottomFrame;
    public RecyclerView recyclerView;
    public PresetAdapter toolAdapter;
    public PresetAdapter colorAdapter;
    public StartPointSeekBar seekBar;
    public ImageView iconLeft;
    public ImageView iconRight;
    public ImageView iconCenter;
    public View closeButton;
    /**
     * Its alpha is set to the current opacity before strokes are merged onto the original; it also
     * draws the effect base when a step is loaded.
     */
    public Paint maskPaint = new Paint();
    public Paint clearPaint;
    public Paint strokePaint;
    public Paint layerPaint;
    public Paint overlayPaint;
    public Paint srcInPaint;
    public Paint previewPaint;
    /**
     * Opacity from 0 to 255 for the edited layer; the seek bar listener writes it, and the touch
     * listener restores it after a compare.
     */
    public int alpha;
    /**
     * Index 1 is the edited layer, whose alpha and invalidation the listeners and touch drawing
     * drive.
     */
    public BitmapDrawable[] layerDrawables = new BitmapDrawable[2];
    public Canvas canvas;
    public GridLayoutManager gridLayoutManager;
    public BitmapRefreshTask effectProcessor;

    /**
     * Divided by scale * 20 on touch down to get the stroke width.
     */
    public int brushSize;
    public boolean isDrawing;
    public boolean hasChanges; // has changes to draw
    public boolean colorMode;
    public float lastX, lastY; // last point drawn

    /**
     * Number of the newest step applied to the stroke layer; it is -1 after reset, which
     * SaveBitmapTask checks to drop a late file.
     */
    public int fileIndex;
    /**
     * Undo/redo position: redo is allowed while it is below maxStepIndex, and undo while it is at
     * least 1.
     */
    public int stepIndex;
    /**
     * Highest step number whose tool_N.jpg is kept; a new stroke made after an undo deletes the
     * files above it.
     */
    public int maxStepIndex;

    /**
     * Each pick marks the activity dirty, shows progress and starts an EffectTask thread. Position
     * picks use a level preset with mode 0, and raw values use mode 1.
     */
    public PresetAdapter.OnItemListener colorSelectListener = new PresetAdapter.OnItemListener() {
        @Override
        public final void onItemSelected(int position) {
            activity.progressView.show();
            activity.hasChanges = true;

            // Notifying both the old and the new position redraws both the previous and the new
            // selection highlight.
            int previous = toolAdapter.selectedPosition;
            toolAdapter.selectedPosition = position;
            toolAdapter.notifyItemChanged(previous);
            toolAdapter.notifyItemChanged(position);

            // apply effect
            new Thread(new EffectTask(effectProcessor, AppConstants.levels[position], 0)).start();
        }

        @Override
        public final void onValueSelected(int value) {
            activity.progressView.show();
            activity.hasChanges = true;

            new Thread(new EffectTask(effectProcessor, value, 1)).start();
        }
    };

    /**
     * Position picks map through AppConstants.colors, while raw values go straight to select as a
     * colour.
     */
    public PresetAdapter.OnItemListener toolSelectListener = new PresetAdapter.OnItemListener() {
        @Override
        public final void onItemSelected(int position) {
            select(VelneViaBrushEditor.this, AppConstants.colors[position]);
        }

        @Override
        public final void onValueSelected(int value) {
            select(VelneViaBrushEditor.this, value);
        }
    };

    /**
     * Shows activity.progressView at once, so the activity must have it ready; the slow setup runs
     * on the SetupTask thread and reports to a SkinColorSetupTask.
     */
    public VelneViaBrushEditor(Bitmap bitmap, SlimBodyActivity callback, ScaleImage layout) {
        this.originalBitmap = bitmap;
        this.activity = callback;
        this.zoomView = layout;
        effectProcessor = new BitmapRefreshTask();
        effectProcessor.callback = new FinishListener(this, 0);

        activity.progressView.show();
        srcInPaint = new Paint();
        srcInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        SkinColorSetupTask listener = new SkinColorSetupTask(this, 0);
        // invertMask selects mode 1, but the blend filter receives mode ^ 1: invertMask true gives
        // filter mode 0, and false gives 1.
        int mode = activity.invertMask ? 1 : 0;
        int color = AppConstants.colors[0];
        int level = AppConstants.levels[0];

        // prepare the effect bitmap and the GPU filter
        effectProcessor.resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        effectProcessor.resultCanvas = new Canvas(effectProcessor.resultBitmap);
        effectProcessor.gpuImage = new GPUImage(activity);
        effectProcessor.gpuImage.setImage(originalBitmap);
        BaseFilter filter = new BlendFilter(mode ^ 1);
        filter.setBitmap(effectProcessor.resultBitmap);
        effectProcessor.gpuImage.setFilter(filter);
        effectProcessor.renderCallback = new com.applovin.adview.PostedAction(effectProcessor, 12);
        // Starts with the first colour and level presets and passes the mode as a boolean.
        new Thread(new SetupTask(effectProcessor, mode != 0, color, activity, level, listener)).start();
    }

    @Override
    public final void onImageTouch(float x, float y, float scale, int eventCode) {
        switch (eventCode) {
            // touch down
            case 0:
                // set brush size
                float radius = brushSize / (scale * 20.0F);

                // The mask filter is rebuilt only when the width changes; SOLID draws solid inside
                // the edge and blurs outside it by half the width.
                if (radius != strokePaint.getStrokeWidth()) {
                    strokePaint.setStrokeWidth(radius);
                    strokePaint.setMaskFilter(new BlurMaskFilter(radius / 2, BlurMaskFilter.Blur.SOLID));
                }

                // hide toolbar
                if (colorMode) {
                    colorPanel.setVisibility(View.GONE);

                } else {
                    bottomBar.setVisibility(View.GONE);
                }
                // INVISIBLE hides the layout while it keeps its space reserved, unlike GONE above.
                mainLayout.setVisibility(View.INVISIBLE);

                // start drawing
                lastX = x;
                lastY = y;
                isDrawing = true;
                // A tap without movement leaves this false, so no step file is written on release.
                hasChanges = false;
                break;
            // touch move
            case 1:
                if (isDrawing) {
                    // draw line to the latest point
                    hasChanges = true;
                    // Each move joins the previous point to the new one, so a stroke is a chain of
                    // straight segments.
                    canvas.drawLine(lastX, lastY, x, y, strokePaint);
                    lastX = x;
                    lastY = y;
                    // redraw image
                    layerDrawables[1].invalidateSelf();
                }
                break;
            // touch up
            case 2:
                if (hasChanges) {
                    // save current image state
                    int counter = 1 + fileIndex;
                    fileIndex = counter;

                    // drop the redo steps after the new one
                    for (int i = fileIndex; i <= maxStepIndex; ++i) {
                        String path = "tool_" + i + ".jpg";
                        activity.deleteFile(path);
                    }
                    stepIndex = maxStepIndex = fileIndex;
                    // bitmap to save file
                    Bitmap image = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    StringBuilder sdcard = new StringBuilder();
                    sdcard.append("tool_");
                    sdcard.append(fileIndex);
                    sdcard.append(".jpg");

                    // A Handler made here binds to the calling thread's looper, so the bitmap is
                    // recycled back on this thread.
                    Handler handler = new Handler();
                    new Thread(new SaveBitmapTask(this, image, sdcard, handler)).start();
                }

                if (colorMode) {
                    colorPanel.setVisibility(View.VISIBLE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                mainLayout.setVisibility(View.VISIBLE);

                isDrawing = false;
                break;
        }
    }

    // Save while the brush is open: pending strokes go onto the photo first.
    @Override
    public final void onSave() {
        // Merges only when the activity has unsaved changes, using the same alpha-weighted draw as
        // Done.
        if (activity.hasChanges) {
            maskPaint.setAlpha(alpha);
            new Canvas(originalBitmap).drawBitmap(strokeBitmap, 0, 0, maskPaint);
            activity.updatePreview();
        }
    }

    @Override
    public final void onClose(boolean save) {
        resetEditor(save);
    }

    @Override
    public final void onStepLoaded(Bitmap bitmap, int f_curr, int f_new) {
        if (bitmap == null) {
            stepIndex = f_curr;
            return;
        }
        // update mask
        if (f_new > f_curr && fileIndex >= 0 && fileIndex < f_new || f_new < f_curr && f_new < fileIndex) {
            // Rebuilds the layer from the effect base, then draws the loaded step on top with
            // overlayPaint.
            canvas.drawBitmap(effectProcessor.baseBitmap, 0, 0, maskPaint);
            canvas.drawBitmap(bitmap, 0, 0, overlayPaint);
            layerDrawables[1].invalidateSelf();
            stepIndex = f_new;
            fileIndex = f_new;
        }
        // Each non-null loaded bitmap is recycled, including one the check above ignored.
        bitmap.recycle();
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void resetEditor(boolean save) {
        String fileName;
        int i;

        // delete temp files
        for (i = 0; i <= maxStepIndex; ++i) {
            fileName = "tool_" + i + ".jpg";
            activity.deleteFile(fileName);
        }
        // reset steps; pending saves discard their files
        fileIndex = -1;
        // release bitmaps
        strokeBitmap.recycle();
        effectProcessor.baseBitmap.recycle();
        effectProcessor.resultBitmap.recycle();

        bottomBar.removeView(null);

        // release adapters
        if (toolAdapter != null) {
            toolAdapter.listener = null;
        }
        if (colorAdapter != null) {
            colorAdapter.listener = null;
        }
        // release event listener
        zoomView.setOnTouchInterface(null);

        activity.firstHistoryButton.setOnClickListener(activity);
        activity.secondHistoryButton.setOnClickListener(activity);

        topFrame.setOnClickListener(null);
        bottomFrame.setOnClickListener(null);

        seekBar.setOnSeekBarChangeListener(null);

        // Puts the shared seek bar back to a -50 to 50 range at 0.
        seekBar.minValue = -50.0;
        seekBar.maxValue = 50.0;

        seekBar.setProgress(0.0);
        bottomBar.setVisibility(View.GONE);
        colorPanel.setVisibility(View.GONE);
        // update zoom view
        activity.previewView.setOnTouchListener(activity);
        zoomView.setImageBitmap(originalBitmap);
        activity.toolMenu.setVisibility(View.VISIBLE);

        activity.findViewById(R.id.seekbarWithTwoIcon).setVisibility(View.GONE);
        activity.findViewById(R.id.SWTI_1).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.SWTI_2).setVisibility(View.VISIBLE);
        activity.onToolClosed();

        RecyclerView mRecyclerView = recyclerView;
        // Removes decorations at index 0 until none are left, so decorations added for this tool
        // do not remain.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mCancelButton) {
            // close without applying
            resetEditor(false);
        } else if (id == R.id.mDoneButton) {
            // Done merges the strokes like onSave does, but without checking hasChanges, and then
            // lets the activity finish.
            maskPaint.setAlpha(alpha);
            // draw the strokes onto the original bitmap
            new Canvas(originalBitmap).drawBitmap(strokeBitmap, 0, 0, maskPaint);
            activity.onEditorDone();
        } else if (id == R.id.fml_editor_skin_color_close) {
            colorPanel.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
            colorMode = false;
        } else if (id == R.id.mRedoButton) {
            // stepIndex is raised before the load, and onStepLoaded rolls it back if the bitmap is
            // null.
            if (stepIndex < maxStepIndex) {
                int f_curr = stepIndex;
                int f_new = f_curr + 1;
                stepIndex = f_new;

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("tool_");
                stringBuilder.append(stepIndex);
                stringBuilder.append(".jpg");
                String sdcard = stringBuilder.toString();
                EditHistory.applyStep(f_curr, f_new, activity, this, sdcard);
            }
        } else if (id == R.id.mUndoButton) {
            if (stepIndex >= 1) {
                // From step 2 or higher the previous file is loaded; step 0 is the empty layer, so
                // from step 1 the layer is cleared directly.
                if (stepIndex > 1) {
                    int f_curr = stepIndex;
                    int f_new = f_curr - 1;
                    stepIndex = f_new;

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("tool_");
                    stringBuilder.append(stepIndex);
                    stringBuilder.append(".jpg");
                    String sdcard = stringBuilder.toString();
                    EditHistory.applyStep(f_curr, f_new, activity, this, sdcard);

                } else {
                    fileIndex = stepIndex = 0;
                    // CLEAR mode wipes every pixel to transparent whatever colour is given.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    layerDrawables[1].invalidateSelf();
                }
            }
        }
    }

    /**
     * Marks the activity dirty, shows progress and recolours the effect on a new ColorTask thread;
     * both toolSelectListener paths call it.
     */
    public static void select(VelneViaBrushEditor editor, int color) {
        editor.activity.progressView.show();
        SlimBodyActivity activity = editor.activity;
        activity.hasChanges = true;

        new Thread(new ColorTask(editor.effectProcessor, color, activity)).start();
    }
}
