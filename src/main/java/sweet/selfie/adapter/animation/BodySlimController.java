/*
 * Runs a body-slimming edit: a box the user can drag and resize over the photo marks a region, a
 * slider drives a MeshWarpTool that warps that region into a mutable copy of the photo, and each
 * committed warp becomes an undoable step. The constructor builds the box, links the engine to the
 * copy and to the shared change flag, and takes over the activity's buttons and preview touches;
 * release reverses that and hands control back. Steps are kept as ToolState entries in memory plus
 * per-step files written in the background. Undo and redo ask EditHistory to load a step file, and
 * onStepLoaded paints it back into the result canvas. stepIndex, pendingIndex and lastStepIndex
 * must stay consistent across saveStep, the click handler and that callback.
 */
package sweet.selfie.adapter.animation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bramerel.editor.velnevia.ScaleImage;
import com.bramerel.editor.velnevia.StartPointSeekBar;
import com.sweet.camera.selfie.R;

import history.EditHistory;
import app.touch.TouchListener;
import app.warp.MeshWarpTool;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

/**
 * Acts as the activity callback, the click handler, the touch handler for the box handles and the
 * history listener, so one instance holds the tool's state from construction until release.
 */
public final class BodySlimController implements SlimBodyActivity.ActivityCallback, View.OnClickListener, View.OnTouchListener, ScaleImage.OnScaleAndMoveInterface, EditHistory.TouchListener {
    public ScaleImage imageView;
    public Bitmap originalBitmap, resultBitmap;
    public Canvas resultCanvas;
    public SlimBodyActivity activity;
    /**
     * stepIndex is the step currently painted into resultCanvas, pendingIndex is the step a
     * requested load is heading to (equal to stepIndex when nothing is pending), and lastStepIndex
     * is the newest step still kept for redo; all start at 0 and release sets stepIndex to -1.
     * minHeight and minWidth are the smallest box size.
     */
    public int lastStepIndex, imageWidth, imageHeight, stepIndex, pendingIndex, minHeight, minWidth;
    /**
     * Holds the ToolState for step k at index k - 1, so its size follows lastStepIndex; saveStep
     * trims entries past the new step before appending.
     */
    public ArrayList toolStates = new ArrayList();
    public FrameLayout cancelButton, doneButton;
    public ConstraintLayout pageLayout, editLayout, bottomUtils;
    public MeshWarpTool toolEngine;
    /**
     * The same object is handed to the warp engine as its running flag; saveStep reads and clears
     * it to decide whether an uncommitted warp exists.
     */
    public AtomicBoolean hasChanges = new AtomicBoolean(false);
    public ImageView centerImage, topImage, bottomImage, leftImage, rightImage;
    /**
     * Pointer position and box geometry captured on ACTION_DOWN; each MOVE computes the new box
     * from these and the current pointer, not from the previous event, so rejected moves cause no
     * drift.
     */
    public float startTranslationX, startTranslationY, startRawX, startRawY, startWidth, startHeight;
    public RelativeLayout seekbarWithTwoIcon;
    public StartPointSeekBar seekBar;

    /**
     * Snapshot of one committed warp: the mesh passed to Canvas.drawBitmapMesh and the offset at
     * which the warped patch is drawn onto the result. Per that API, meshVertices needs at least
     * (meshWidth + 1) * (meshHeight + 1) * 2 floats, e.g. 242 for a 10 by 10 grid.
     */
    public final class ToolState {
        public float[] meshVertices;
        public float offsetX, offsetY;
        public int meshWidth, meshHeight;

        public ToolState(float[] meshVertices, float offsetX, float offsetY, int meshWidth, int meshHeight) {
            this.meshVertices = meshVertices;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.meshWidth = meshWidth;
            this.meshHeight = meshHeight;
        }
    }

    public BodySlimController(Bitmap bitmap, SlimBodyActivity activity, ScaleImage imageView) {
        this.originalBitmap = bitmap;
        this.activity = activity;
        this.imageView = imageView;

        MeshWarpTool meshWarpTool = new MeshWarpTool();
        this.toolEngine = meshWarpTool;
        // The engine calls these around an edit: the box is shown while an edit runs and hidden,
        // though kept in layout, when it ends. The slider is reset only when no uncommitted warp
        // exists, so an edit in progress keeps its value.
        meshWarpTool.touchListener = new TouchListener() {
            @Override
            public final void onEditStarted() {
                if (!BodySlimController.this.hasChanges.get()) {
                    BodySlimController.this.seekBar.setProgress(0.0d);
                }
                BodySlimController.this.editLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onEditFinished() {
                BodySlimController.this.editLayout.setVisibility(View.INVISIBLE);
            }
        };
        this.bottomUtils = (ConstraintLayout) this.activity.findViewById(R.id.mBottomUtils);
        this.cancelButton = (FrameLayout) this.activity.findViewById(R.id.mCancelButton);
        this.doneButton = (FrameLayout) this.activity.findViewById(R.id.mDoneButton);
        this.pageLayout = (ConstraintLayout) this.activity.findViewById(R.id.page);
        this.seekbarWithTwoIcon = (RelativeLayout) this.activity.findViewById(R.id.seekbarWithTwoIcon);
        this.seekBar = (StartPointSeekBar) this.activity.findViewById(R.id.SWTI_seekbar);
        ((ImageView) this.activity.findViewById(R.id.SWTI_1)).setImageResource(R.drawable.qjic_img_left);
        ((ImageView) this.activity.findViewById(R.id.SWTI_2)).setImageResource(R.drawable.qjic_img_right);
        activity.toolFlag = false;
        this.editLayout = new ConstraintLayout(this.activity);
        this.topImage = new ImageView(this.activity);
        this.topImage.setId(R.id.mTopImage);
        this.topImage.setImageResource(R.drawable.qjic_beauty_height_up_newpic);
        this.bottomImage = new ImageView(this.activity);
        this.bottomImage.setId(R.id.mBottomImage);
        this.bottomImage.setImageResource(R.drawable.qjic_beauty_height_down_newpic);
        this.leftImage = new ImageView(this.activity);
        this.leftImage.setId(R.id.mLeftImage);
        this.leftImage.setImageResource(R.drawable.qjic_beauty_waist_left_newpic);
        this.rightImage = new ImageView(this.activity);
        this.rightImage.setId(R.id.mRightImage);
        this.rightImage.setImageResource(R.drawable.qjic_beauty_waist_right_newpic);
        this.centerImage = new ImageView(this.activity);
        this.centerImage.setId(R.id.mCenterImage);
        FrameLayout frameLayout = new FrameLayout(this.activity);
        frameLayout.setId(R.id.centerLine);
        frameLayout.setBackgroundResource(R.drawable.qjtransform_line_center);
        FrameLayout frameLayout2 = new FrameLayout(this.activity);
        frameLayout2.setBackgroundResource(R.drawable.qjhips_transform_line);
        FrameLayout frameLayout3 = new FrameLayout(this.activity);
        frameLayout3.setId(R.id.lineLeft);
        frameLayout3.setBackgroundResource(R.drawable.qjhips_transform_left_line);
        FrameLayout frameLayout4 = new FrameLayout(this.activity);
        frameLayout4.setId(R.id.lineRight);
        frameLayout4.setBackgroundResource(R.drawable.qjhips_transform_right_line);
        // The minimum box size is four handle icons on each axis, e.g. a 30 px tall top icon gives
        // minHeight 120. The centre handle is sized from these divided by 2.5, its width from
        // minHeight and its height from minWidth, so 120 gives a 48 px width.
        int intrinsicHeight = this.topImage.getDrawable().getIntrinsicHeight();
        this.minHeight = intrinsicHeight * 4;
        this.minWidth = this.leftImage.getDrawable().getIntrinsicWidth() * 4;
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(Math.round(((float) this.minHeight) / 2.5f), Math.round(((float) this.minWidth) / 2.5f));
        // In these ConstraintLayout params 0 as a constraint target means the parent, -2 is
        // WRAP_CONTENT and a 0 size means match constraints; pinned to all four sides, the centre
        // handle sits in the middle of the box.
        layoutParams.leftToLeft = 0;
        layoutParams.rightToRight = 0;
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = 0;
        this.centerImage.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams2.leftToLeft = 0;
        layoutParams2.rightToRight = 0;
        layoutParams2.topToTop = 0;
        this.topImage.setLayoutParams(layoutParams2);
        ConstraintLayout.LayoutParams layoutParams3 = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams3.leftToLeft = 0;
        layoutParams3.rightToRight = 0;
        layoutParams3.bottomToBottom = 0;
        this.bottomImage.setLayoutParams(layoutParams3);
        ConstraintLayout.LayoutParams layoutParams4 = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams4.topToTop = 0;
        layoutParams4.bottomToBottom = 0;
        this.leftImage.setLayoutParams(layoutParams4);
        ConstraintLayout.LayoutParams layoutParams5 = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams5.rightToRight = 0;
        layoutParams5.topToTop = 0;
        layoutParams5.bottomToBottom = 0;
        this.rightImage.setLayoutParams(layoutParams5);
        // The vertical centre line spans top to bottom, inset by half the icon height at each end,
        // so it runs between the centres of the top and bottom handles.
        ConstraintLayout.LayoutParams layoutParams6 = new ConstraintLayout.LayoutParams(-2, 0);
        layoutParams6.leftToLeft = 0;
        layoutParams6.rightToRight = 0;
        layoutParams6.topToTop = 0;
        layoutParams6.bottomToBottom = 0;
        layoutParams6.bottomMargin = intrinsicHeight / 2;
        layoutParams6.topMargin = intrinsicHeight / 2;
        frameLayout.setLayoutParams(layoutParams6);
        // The left and right lines take their vertical span from the centre line by constraining
        // to its id, which is why that id is set before these params are built.
        ConstraintLayout.LayoutParams layoutParams7 = new ConstraintLayout.LayoutParams(-2, 0);
        layoutParams7.topToTop = frameLayout.getId();
        layoutParams7.bottomToBottom = frameLayout.getId();
        frameLayout3.setLayoutParams(layoutParams7);
        ConstraintLayout.LayoutParams layoutParams8 = new ConstraintLayout.LayoutParams(-2, 0);
        layoutParams8.topToTop = frameLayout.getId();
        layoutParams8.bottomToBottom = frameLayout.getId();
        layoutParams8.rightToRight = 0;
        frameLayout4.setLayoutParams(layoutParams8);
        // The horizontal line spans the full width and is centred vertically.
        ConstraintLayout.LayoutParams layoutParams9 = new ConstraintLayout.LayoutParams(0, -2);
        layoutParams9.topToTop = 0;
        layoutParams9.bottomToBottom = 0;
        layoutParams9.leftToLeft = 0;
        layoutParams9.rightToRight = 0;
        frameLayout2.setLayoutParams(layoutParams9);
        // Lines are added before handles, so the handles draw on top and get touches where they
        // overlap.
        this.editLayout.addView(frameLayout3);
        this.editLayout.addView(frameLayout4);
        this.editLayout.addView(frameLayout);
        this.editLayout.addView(frameLayout2);
        this.editLayout.addView(this.topImage);
        this.editLayout.addView(this.rightImage);
        this.editLayout.addView(this.bottomImage);
        this.editLayout.addView(this.leftImage);
        this.editLayout.addView(this.centerImage);
        // The box starts at its minimum size and is centred over the image view by translation;
        // imageWidth and imageHeight, read here, bound every later drag.
        ViewGroup.LayoutParams layoutParams10 = new ConstraintLayout.LayoutParams(this.minWidth, this.minHeight);
        this.editLayout.setLayoutParams(layoutParams10);
        // Index 1 places the box directly above the page's first child.
        this.pageLayout.addView(this.editLayout, 1);
        this.imageWidth = this.imageView.getWidth();
        this.imageHeight = this.imageView.getHeight();
        this.editLayout.setTranslationX(((float) (this.imageWidth - layoutParams10.width)) / 2.0f);
        this.editLayout.setTranslationY(((float) (this.imageHeight - layoutParams10.height)) / 2.0f);
        this.topImage.setOnTouchListener(this);
        this.bottomImage.setOnTouchListener(this);
        this.leftImage.setOnTouchListener(this);
        this.rightImage.setOnTouchListener(this);
        this.centerImage.setOnTouchListener(this);
        // The tool draws into a mutable ARGB_8888 copy, so originalBitmap stays untouched and can
        // be shown again on release.
        this.resultBitmap = this.originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.resultCanvas = new Canvas(this.resultBitmap);
        MeshWarpTool meshWarpTool2 = this.toolEngine;
        ConstraintLayout constraintLayout = this.editLayout;
        ScaleImage scaleImage = this.imageView;
        Bitmap bitmap2 = this.resultBitmap;
        AtomicBoolean atomicBoolean = this.hasChanges;
        // The engine writes into the same canvas and bitmap that undo and redo paint into, and
        // shares the change flag, so both sides work on one state.
        meshWarpTool2.targetCanvas = this.resultCanvas;
        meshWarpTool2.container = constraintLayout;
        meshWarpTool2.imageView = scaleImage;
        meshWarpTool2.sourceBitmap = bitmap2;
        meshWarpTool2.running = atomicBoolean;
        // Takes over the history buttons, preview touches and slider; release gives the history
        // buttons and preview back to the activity and clears the rest.
        this.activity.firstHistoryButton.setOnClickListener(this);
        this.activity.secondHistoryButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.activity.previewView.setOnTouchListener(new PreviewTouchListener(this));
        ((TextView) this.activity.findViewById(R.id.nameOfTool)).setText(this.activity.getResources().getString(R.string.hips));
        this.seekBar.setProgress(0.0d);
        // Slider changes go straight to the engine's callback, which drives the warp.
        this.seekBar.setOnSeekBarChangeListener(this.toolEngine.callback);
        this.seekbarWithTwoIcon.setVisibility(View.VISIBLE);
        this.imageView.setImageBitmap(this.resultBitmap);
        this.imageView.setOnScaleAndMoveInterface(this);
        this.activity.toolMenu.setVisibility(View.GONE);
        this.activity.getClass();
    }

    @Override
    public final void onSave() {
        saveStep();
    }

    @Override
    public final void onClose(boolean z) {
        release(z);
    }

    /**
     * Tears the tool down roughly in reverse of the constructor: step files tool_0 to
     * tool_lastStepIndex are deleted from app storage, the engine's cropped bitmap and the result
     * bitmap are recycled, and the box is removed. Every listener this class set is then cleared
     * or handed back to the activity, the original bitmap and tool menu are restored, and the
     * activity is told the tool closed.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public final void release(boolean z) {
        for (int i = 0; i <= this.lastStepIndex; i++) {
            this.activity.deleteFile("tool_" + i + ".png");
        }
        // With stepIndex at -1, neither branch of onStepLoaded applies to a non-negative target,
        // so a late load paints nothing.
        this.stepIndex = -1;
        MeshWarpTool meshWarpTool = this.toolEngine;
        Bitmap bitmap = meshWarpTool.croppedBitmap;
        // The cropped bitmap may not exist yet or may already be recycled, hence the guard.
        if (!(bitmap == null || bitmap.isRecycled())) {
            meshWarpTool.croppedBitmap.recycle();
        }
        if (z) {
            this.activity.getClass();
        } else {
            this.activity.getClass();
            this.activity.getClass();
        }
        this.resultBitmap.recycle();
        this.editLayout.removeAllViews();
        this.pageLayout.removeView(this.editLayout);
        this.toolStates.clear();
        this.topImage.setOnTouchListener(null);
        this.bottomImage.setOnTouchListener(null);
        this.leftImage.setOnTouchListener(null);
        this.rightImage.setOnTouchListener(null);
        this.centerImage.setOnTouchListener(null);
        this.seekbarWithTwoIcon.setVisibility(View.GONE);
        SlimBodyActivity slimActivity = this.activity;
        slimActivity.firstHistoryButton.setOnClickListener(slimActivity);
        SlimBodyActivity slimActivity2 = this.activity;
        slimActivity2.secondHistoryButton.setOnClickListener(slimActivity2);
        this.seekBar.setOnSeekBarChangeListener(null);
        this.imageView.setOnScaleAndMoveInterface(null);
        this.cancelButton.setOnClickListener(null);
        this.doneButton.setOnClickListener(null);
        SlimBodyActivity slimActivity3 = this.activity;
        slimActivity3.previewView.setOnTouchListener(slimActivity3);
        this.imageView.setImageBitmap(this.originalBitmap);
        this.activity.toolMenu.setVisibility(View.VISIBLE);
        this.activity.onToolClosed();
    }

    /**
     * Receives the bitmap EditHistory loaded for a move from step fromIndex to toIndex. A null
     * bitmap means the load failed, so pendingIndex falls back to fromIndex and undo and redo work
     * again. Redo redraws the loaded patch through step toIndex's mesh (toolStates index toIndex -
     * 1) at that step's offset. Undo pastes it unwarped at the offset of step fromIndex (index
     * toIndex), covering the warped area. Example: with stepIndex 2, undo loads tool_2.png for 2
     * to 1, draws it at toolStates.get(1)'s offset and leaves stepIndex 1.
     */
    @Override
    public final void onStepLoaded(Bitmap bitmap, int fromIndex, int toIndex) {
        if (bitmap == null) {
            this.pendingIndex = fromIndex;
        } else {
            // The target must be ahead of what is painted, so a stale or repeated redo callback
            // draws nothing twice.
            if (toIndex > fromIndex && this.stepIndex >= 0 && this.stepIndex < toIndex) {
                // The warp is rendered into a scratch bitmap the size of the loaded patch, which
                // is then drawn at the step's offset and recycled.
                Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(createBitmap);
                ToolState toolState = (ToolState) this.toolStates.get(toIndex - 1);
                canvas.drawBitmapMesh(bitmap, toolState.meshWidth, toolState.meshHeight, toolState.meshVertices, 0, null, 0, null);
                this.resultCanvas.drawBitmap(createBitmap, toolState.offsetX, toolState.offsetY, null);
                createBitmap.recycle();
                this.stepIndex = toIndex;
                this.pendingIndex = toIndex;
            } else if (toIndex < fromIndex && toIndex < this.stepIndex) {
                this.resultCanvas.drawBitmap(bitmap, ((ToolState) this.toolStates.get(toIndex)).offsetX, ((ToolState) this.toolStates.get(toIndex)).offsetY, null);
                this.stepIndex = toIndex;
                this.pendingIndex = toIndex;
            }
            // Both branches changed resultBitmap in place, so the view only needs a redraw; the
            // loaded bitmap is recycled in every case because nothing keeps it.
            this.imageView.invalidate();
            bitmap.recycle();
        }
    }

    // Records the current warp as a new history step, dropping any redo steps after it
    public final void saveStep() {
        // The flag is cleared even when the slider sits at 0, and in that case no step is
        // recorded.
        if (this.hasChanges.get()) {
            this.hasChanges.set(false);
            if (this.seekBar.getProgress() != 0) {
                int i = this.stepIndex + 1;
                this.stepIndex = i;
                // Drops redo steps past the new index, one file and one trailing ToolState per
                // pass. Example: lastStepIndex 3 after two undos leaves stepIndex 1; the new step
                // is 2, tool_2 and tool_3 are deleted, two states are removed, and the new state
                // is appended at index 1.
                while (i <= this.lastStepIndex) {
                    this.activity.deleteFile("tool_" + i + ".png");
                    ArrayList arrayList = this.toolStates;
                    arrayList.remove(arrayList.size() - 1);
                    i++;
                }
                int i2 = this.stepIndex;
                this.lastStepIndex = i2;
                this.pendingIndex = i2;
                // Vertices are cloned so later engine edits cannot change a recorded step.
                this.toolStates.add(new ToolState((float[]) this.toolEngine.warpedVerts.clone(), this.toolEngine.offsetX, this.toolEngine.offsetY, this.toolEngine.cellCols, this.toolEngine.cellRows));
                // Resetting the slider makes the next edit start from zero.
                this.seekBar.setProgress(0.0d);
                String o = android.support.v4.media.ArithmeticHelpers.appendValue(new StringBuilder().append("tool_"), this.stepIndex, ".png");
                // The Handler is created on the calling thread and passed, with the step's file
                // name, to the thread that writes the step file.
                Handler handler = new Handler();
                new Thread(new com.applovin.impl.adview.StepFileWriter(this, 2, o, handler)).start();
            }
        }
    }

    /**
     * Cancel tears the tool down; Done only hands resultBitmap to the activity. Undo and redo run
     * only when pendingIndex equals stepIndex, i.e. no step load is still outstanding. They move
     * pendingIndex before calling EditHistory.applyStep, which reports back through onStepLoaded.
     */
    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id != R.id.mCancelButton) {
            if (id == R.id.mDoneButton) {
                this.activity.applyResult(this.resultBitmap);
                return;
            } else if (id != R.id.mRedoButton) {
                if (id != R.id.mUndoButton) {
                    return;
                }
                // Commits any uncommitted warp first so undo removes it; that commit can raise
                // stepIndex and pendingIndex, and the guard below sees the updated values.
                saveStep();
                int i = this.pendingIndex;
                if (i == this.stepIndex && i > 0) {
                    this.activity.getClass();
                    this.activity.getClass();
                    int i2 = this.pendingIndex;
                    this.pendingIndex = i2 - 1;
                    // Loads the file of the step being left: from step 3 this requests tool_3.png
                    // to move to step 2.
                    EditHistory.applyStep(i2, i2 - 1, this.activity, this, android.support.v4.media.b.d("tool_").append(this.pendingIndex + 1).append(".png").toString());
                    return;
                }
                return;
            } else if (this.pendingIndex == this.stepIndex && this.pendingIndex < this.lastStepIndex) {
                this.activity.getClass();
                this.activity.getClass();
                if (!this.hasChanges.get()) {
                    int i3 = this.pendingIndex;
                    this.pendingIndex = i3 + 1;
                    // Loads the target step's own file: from step 1 this requests tool_2.png to
                    // move to step 2.
                    EditHistory.applyStep(i3, i3 + 1, this.activity, this, android.support.v4.media.ArithmeticHelpers.appendValue(android.support.v4.media.b.d("tool_"), this.pendingIndex, ".png"));
                    return;
                }
                saveStep();
                return;
            } else {
                return;
            }
        }
        release(false);
    }

    /**
     * Drives the box handles. On down (action 0) it records the start pointer and box geometry,
     * hides the bottom controls, locks the slider and commits any uncommitted warp, so a new
     * region starts a fresh step. Returning true in every case keeps the gesture's later events
     * coming here.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            this.startRawX = motionEvent.getRawX();
            this.startRawY = motionEvent.getRawY();
            this.startTranslationX = this.editLayout.getTranslationX();
            this.startTranslationY = this.editLayout.getTranslationY();
            this.startWidth = (float) this.editLayout.getWidth();
            this.startHeight = (float) this.editLayout.getHeight();
            this.bottomUtils.setVisibility(View.GONE);
            this.seekBar.setEnabled(false);
            saveStep();
        } else if (motionEvent.getAction() == 2) {
            int id = view.getId();
            if (id != R.id.mBottomImage) {
                if (id != R.id.mCenterImage) {
                    if (id != R.id.mLeftImage) {
                        if (id != R.id.mRightImage) {
                            if (id == R.id.mTopImage) {
                                // Top handle: height grows as the pointer rises and the box shifts
                                // by the same amount, so the bottom edge stays put; height may not
                                // exceed the bottom edge's distance from the image top. Example:
                                // translationY 100 and height 200 allow up to 300; dragging up 50
                                // gives height 250 at translationY 50.
                                float deltaY = motionEvent.getRawY() - this.startRawY;
                                float f = this.startHeight;
                                int i = (int) (f - deltaY);
                                if (i >= this.minHeight && ((float) i) <= this.startTranslationY + f) {
                                    this.editLayout.getLayoutParams().height = i;
                                    this.editLayout.setTranslationY(this.startTranslationY + deltaY);
                                    this.editLayout.requestLayout();
                                }
                            }
                        } else {
                            // Right handle: width follows the pointer and may not pass the image's
                            // right edge.
                            int width = (int) (motionEvent.getRawX() + this.startWidth - this.startRawX);
                            if (width >= this.minWidth && ((float) width) <= ((float) this.imageWidth) - this.startTranslationX) {
                                this.editLayout.getLayoutParams().width = width;
                                this.editLayout.requestLayout();
                            }
                        }
                    } else {
                        // Left handle mirrors the top one on the x axis, keeping the right edge
                        // fixed.
                        float deltaX = motionEvent.getRawX() - this.startRawX;
                        int i2 = (int) (this.startWidth - deltaX);
                        if (i2 >= this.minWidth && ((float) i2) <= this.startWidth + this.startTranslationX) {
                            this.editLayout.getLayoutParams().width = i2;
                            this.editLayout.setTranslationX(this.startTranslationX + deltaX);
                            this.editLayout.requestLayout();
                        }
                    }
                } else {
                    // Centre handle moves the box without resizing it. Each axis is checked on its
                    // own, so the box can still slide along one axis when the other is at the
                    // image edge.
                    float rawX3 = (motionEvent.getRawX() + this.startTranslationX) - this.startRawX;
                    float rawY2 = (motionEvent.getRawY() + this.startTranslationY) - this.startRawY;
                    if (rawX3 >= 0.0f && rawX3 <= ((float) this.imageWidth) - this.startWidth) {
                        this.editLayout.setTranslationX(rawX3);
                    }
                    if (rawY2 < 0.0f || rawY2 > ((float) this.imageHeight) - this.startHeight) {
                        return true;
                    }
                    this.editLayout.setTranslationY(rawY2);
                }
            } else {
                // Bottom handle: height follows the pointer and may not pass the image's bottom
                // edge.
                int height = (int) (motionEvent.getRawY() + this.startHeight - this.startRawY);
                if (height >= this.minHeight && ((float) height) <= ((float) this.imageHeight) - this.startTranslationY) {
                    this.editLayout.getLayoutParams().height = height;
                    this.editLayout.requestLayout();
                }
            }
        } else if (motionEvent.getAction() == 1 || motionEvent.getAction() == 3) {
            this.bottomUtils.setVisibility(View.VISIBLE);
            this.seekBar.setEnabled(true);
        }
        return true;
    }
}
