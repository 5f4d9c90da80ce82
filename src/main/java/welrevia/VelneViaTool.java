/*
 * Runs a height tool over a photo: the photo is drawn into a working bitmap 10% taller, with
 * transparent padding above and below, and the user drags a horizontal band over it while the seek
 * bar's events go to a controller that shares the working canvas and a pending flag. The
 * constructor builds the band overlay and the controller's three-part preview, then fits the image
 * by hand. Touches move or resize the band. Each finished change is committed as a history step
 * whose band goes into a list and whose saved band rows go to a numbered PNG, so undo reloads that
 * file and redo rebuilds from the list. Done crops the padding off into the activity's result, and
 * cleanup deletes the step files and gives views and listeners back to the activity.
 */
package welrevia;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.applovin.impl.adview.StepFileWriter;
import com.bramerel.editor.velnevia.ScaleImage;
import com.bramerel.editor.velnevia.StartPointSeekBar;
import com.sweet.camera.selfie.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import history.EditHistory;
import velnevia.VelneViaController;
import sweet.selfie.adapter.animation.MultiTargetTouchListener;
import sweet.selfie.transport.mapping.nav.SlimBodyActivity;

public final class VelneViaTool implements SlimBodyActivity.ActivityCallback, View.OnClickListener, EditHistory.TouchListener, ScaleImage.TouchInterface {
    /**
     * Red overlay marking the band; shown only while a press lands on or near the band, and its
     * height is the band height in view pixels, selectionHeight times the min scale.
     */
    public ImageView redMask;

    public ScaleImage imageView;

    /**
     * True from press to release; move events are ignored while it is false.
     */
    public boolean touching;

    /**
     * Band height in workBitmap rows; drags keep it at least twice handleSize when shrinking and
     * inside the padded photo when growing.
     */
    public int selectionHeight;

    // 0: top handle, 1: whole band, 2: bottom handle, -1: nothing
    public int dragMode;
    /**
     * Y of the previous touch event in bitmap rows; each move works on the difference to it and
     * then stores the new y.
     */
    public float lastTouchY;

    public StartPointSeekBar seekBar;

    /**
     * First row of the band in workBitmap; drags never move it above verticalPadding.
     */
    public int selectionTop;
    /**
     * Transparent rows above and below the photo inside workBitmap; starts as half of the extra
     * 10% and is changed by undo and redo.
     */
    public int verticalPadding;
    /**
     * View-pixel gap above the fitted work bitmap, added whenever a bitmap row is turned into a
     * view y.
     */
    public float imageOffsetY;

    public Bitmap sourceBitmap;
    /**
     * Shared with the controller through the canvas; its size never changes after the constructor,
     * so undo and redo rebuild it in place by clearing and redrawing.
     */
    public Bitmap workBitmap;
    public Bitmap backupBitmap;
    public Canvas canvas;

    /**
     * Owns the seek bar listener and the stretch bitmaps; its middleOffset and middleHeight are
     * brought up to the band on release.
     */
    public VelneViaController state;

    public ConstraintLayout controlLayout;
    public ConstraintLayout bottomUtils;
    public ConstraintLayout pageLayout;

    public RelativeLayout seekbarLayout;

    /**
     * Half sizes of the handle icon in view pixels: the half width pads the image view left and
     * right, the half height puts icon centers on the band edges.
     */
    public int iconHalfHeight;
    public int iconHalfWidth;
    /**
     * Half the icon height in bitmap rows; a band can shrink to twice this, and the touch zones
     * reach 2.5 times it around each edge.
     */
    public int handleSize;

    public SlimBodyActivity activity;

    public FrameLayout cancelButton;
    public FrameLayout doneButton;

    /**
     * lastToolIndex is the newest saved step, currentToolIndex the step drawn on the canvas and
     * displayedIndex the step shown or being loaded; undo and redo run only while the last two
     * agree, which blocks them during a load.
     */
    public int lastToolIndex;
    public int currentToolIndex;
    public int displayedIndex;

    /**
     * Band of each saved step: list index k belongs to step k + 1 and to the file tool_(k+1).png.
     */
    public ArrayList arrListTool = new ArrayList();

    /**
     * Passed to the controller as its active flag; commit acts only while it is set, and cleanup
     * reads it to know whether the controller's bitmaps are still live.
     */
    public AtomicBoolean pendingOperation = new AtomicBoolean(false);
    public StartPointSeekBar.OnSeekBarChangeListener seekBarListener;

    public VelneViaTool(Bitmap bitmap, SlimBodyActivity velneViaActivity, ScaleImage scaleImage) {
        // Whole-pixel density, so the white edge lines are 2 dp tall and the mask sits 1 dp under
        // the top line.
        int density = Math.round(Resources.getSystem().getDisplayMetrics().density);
        // The controller is created first because its seek bar listener is the one the seek bar is
        // given below.
        this.seekBarListener = (this.state = new VelneViaController()).seekBarListener;
        this.sourceBitmap = bitmap;
        this.activity = velneViaActivity;
        this.imageView = scaleImage;
        this.bottomUtils = (ConstraintLayout) this.activity.findViewById(R.id.mBottomUtils);
        this.cancelButton = (FrameLayout) this.activity.findViewById(R.id.mCancelButton);
        this.doneButton = (FrameLayout) this.activity.findViewById(R.id.mDoneButton);
        this.pageLayout = (ConstraintLayout) this.activity.findViewById(R.id.page);
        this.seekbarLayout = (RelativeLayout) this.activity.findViewById(R.id.seekbarWithTwoIcon);
        this.seekBar = (StartPointSeekBar) this.activity.findViewById(R.id.SWTI_seekbar);
        ((ImageView) this.activity.findViewById(R.id.SWTI_1)).setImageResource(R.drawable.qjic_img_down);
        ((ImageView) this.activity.findViewById(R.id.SWTI_2)).setImageResource(R.drawable.qjic_img_up);
        // The extra 10% is split evenly: a 1000-row photo gives 1100 rows and 50 rows of padding
        // on each side.
        int height = Math.round(this.sourceBitmap.getHeight() * 1.1f);
        this.verticalPadding = (height - this.sourceBitmap.getHeight()) / 2;
        // Overlay holding the mask, two white edge lines and two handle icons; it is placed with
        // translations rather than margins.
        this.controlLayout = new ConstraintLayout(this.activity);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-2, -2);
        this.controlLayout.setLayoutParams(layoutParams);
        this.controlLayout.setBackgroundColor(0);
        this.controlLayout.setId(R.id.mControlLayout);
        FrameLayout frameLayout = new FrameLayout(this.activity);
        frameLayout.setId(R.id.controlLineTop);
        frameLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white));
        FrameLayout frameLayout2 = new FrameLayout(this.activity);
        frameLayout2.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white));
        this.redMask = new ImageView(this.activity);
        this.redMask.setImageResource(R.drawable.qjheight_red_mask);
        this.redMask.setId(R.id.redMask);
        this.redMask.setVisibility(View.INVISIBLE);
        ImageView imageView = new ImageView(this.activity);
        imageView.setImageResource(R.drawable.qjic_beauty_height_up_newpic);
        imageView.setId(R.id.controlIconTop);
        ImageView imageView2 = new ImageView(this.activity);
        imageView2.setImageResource(R.drawable.qjic_beauty_height_down_newpic);
        this.controlLayout.addView(this.redMask);
        this.controlLayout.addView(frameLayout);
        this.controlLayout.addView(frameLayout2);
        this.controlLayout.addView(imageView);
        this.controlLayout.addView(imageView2);
        // Top line spans the mask width, is 2 dp tall and is centered vertically on the top icon;
        // a constraint target of 0 means the parent.
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(0, density * 2);
        layoutParams2.leftToLeft = 0;
        layoutParams2.topToTop = imageView.getId();
        layoutParams2.rightToRight = this.redMask.getId();
        layoutParams2.bottomToBottom = imageView.getId();
        frameLayout.setLayoutParams(layoutParams2);
        // The mask hangs 1 dp under the top line; its width and height are set once the image is
        // fitted.
        ConstraintLayout.LayoutParams layoutParams3 = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams3.leftToLeft = 0;
        layoutParams3.topToTop = frameLayout.getId();
        layoutParams3.topMargin = density;
        this.redMask.setLayoutParams(layoutParams3);
        // Bottom line is centered on the mask's bottom edge.
        ConstraintLayout.LayoutParams layoutParams4 = new ConstraintLayout.LayoutParams(0, density * 2);
        layoutParams4.leftToLeft = 0;
        layoutParams4.topToBottom = this.redMask.getId();
        layoutParams4.bottomToBottom = this.redMask.getId();
        layoutParams4.rightToRight = this.redMask.getId();
        frameLayout2.setLayoutParams(layoutParams4);
        // Top icon sits at the overlay's top, centered on the mask's right edge; the bottom icon
        // below is centered on the mask's bottom-right corner.
        ConstraintLayout.LayoutParams layoutParams5 = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams5.topToTop = 0;
        layoutParams5.rightToRight = this.redMask.getId();
        layoutParams5.leftToRight = this.redMask.getId();
        imageView.setLayoutParams(layoutParams5);
        ConstraintLayout.LayoutParams layoutParams6 = new ConstraintLayout.LayoutParams(-2, -2);
        layoutParams6.topToBottom = this.redMask.getId();
        layoutParams6.bottomToBottom = this.redMask.getId();
        layoutParams6.rightToRight = this.redMask.getId();
        layoutParams6.leftToRight = this.redMask.getId();
        imageView2.setLayoutParams(layoutParams6);
        this.iconHalfHeight = imageView.getDrawable().getIntrinsicHeight() / 2;
        this.iconHalfWidth = imageView.getDrawable().getIntrinsicWidth() / 2;
        // Index 1 puts the overlay just after the page's first child; the preview added later at
        // index 1 moves the overlay to index 2, drawn above it.
        this.pageLayout.addView(this.controlLayout, 1);
        this.activity.toolFlag = false;
        this.workBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), height, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.workBitmap);
        // The photo starts at row verticalPadding, leaving the new ARGB_8888 rows above and below
        // it transparent.
        this.canvas.drawBitmap(this.sourceBitmap, 0.0f, this.verticalPadding, null);
        this.backupBitmap = this.workBitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.activity.secondHistoryButton.setOnClickListener(this);
        this.activity.firstHistoryButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.doneButton.setOnClickListener(this);
        this.activity.previewView.setOnTouchListener(new MultiTargetTouchListener(this, 3));
        ((TextView) this.activity.findViewById(R.id.nameOfTool)).setText(this.activity.getResources().getString(R.string.height));
        this.seekBar.setProgress(0.0d);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarListener);
        this.seekbarLayout.setVisibility(View.VISIBLE);
        this.imageView.setImageBitmap(this.workBitmap);
        this.imageView.setOnTouchInterface(this);
        this.activity.toolMenu.setVisibility(View.GONE);
        // Half an icon of horizontal padding keeps the handle icons, centered on the mask's right
        // edge, inside the view.
        this.imageView.setPadding(this.iconHalfWidth, 0, this.iconHalfWidth, 0);
        // fit the image inside the padded view
        ScaleImage image = this.imageView;
        int intrinsicWidth = image.getDrawable().getIntrinsicWidth();
        int intrinsicHeight = image.getDrawable().getIntrinsicHeight();
        int width = image.getWidth();
        int paddingLeft = image.getPaddingLeft();
        int paddingRight = image.getPaddingRight();
        int imageHeight = image.getHeight();
        int paddingTop = image.getPaddingTop();
        int paddingBottom = image.getPaddingBottom();
        // Fit-center by hand: one scale, the smaller of the two content-to-drawable ratios, and
        // the leftover space split evenly; a 1000x1100 bitmap in a 500x800 area gives scale
        // min(0.5, 0.727) = 0.5 and offsets 0 and (800 - 550) / 2 = 125.
        float contentWidth = (width - paddingLeft) - paddingRight;
        float drawableWidth = intrinsicWidth;
        float contentHeight = (imageHeight - paddingTop) - paddingBottom;
        float drawableHeight = intrinsicHeight;
        image.getImageMatrix().getValues(image.matrixValues);
        // Matrix slots 0 and 4 are the x and y scale, 2 and 5 the x and y translation.
        image.matrixValues[0] = Math.min(contentWidth / drawableWidth, contentHeight / drawableHeight);
        image.matrixValues[4] = image.matrixValues[0];
        image.matrixValues[2] = (contentWidth - (drawableWidth * image.matrixValues[0])) / 2.0f;
        image.matrixValues[5] = (contentHeight - (image.matrixValues[0] * drawableHeight)) / 2.0f;
        image.getImageMatrix().setValues(image.matrixValues);
        image.invalidate();
        image.savedMatrix = null;
        float left = this.imageView.toViewX(0.0f);
        // Mask width is the bitmap width converted to view pixels.
        this.redMask.getLayoutParams().width = (int) (this.imageView.toViewX(this.sourceBitmap.getWidth()) - left);
        float bitmapHeight = this.sourceBitmap.getHeight();
        // The first band is at most 300 view pixels tall.
        int maskHeight = Math.min(300, (int) (this.imageView.getCalculatedMinScale() * bitmapHeight));
        this.redMask.getLayoutParams().height = maskHeight;
        // Dividing by the min scale turns view pixels into bitmap rows: at scale 0.5, a 20-pixel
        // half icon gives handleSize 40.
        this.handleSize = (int) (this.iconHalfHeight / this.imageView.getCalculatedMinScale());
        // Band starts centered: 1100 rows with a 300-pixel mask at scale 0.5 gives a 600-row band
        // starting at row 250.
        this.selectionTop = (int) ((this.workBitmap.getHeight() - (maskHeight / this.imageView.getCalculatedMinScale())) / 2.0f);
        this.selectionHeight = (int) (maskHeight / this.imageView.getCalculatedMinScale());
        // A 900-pixel view showing 1100 rows at 0.5 leaves (900 - 550) / 2 = 175 pixels above the
        // image.
        this.imageOffsetY = (this.imageView.getHeight() - (this.imageView.getCalculatedMinScale() * this.workBitmap.getHeight())) / 2.0f;
        this.controlLayout.setTranslationX(left);
        // Row to view y is scale times row plus imageOffsetY; subtracting iconHalfHeight centers
        // the top icon on the band's top edge, so 0.5 * 250 + 175 - 20 = 280.
        this.controlLayout.setTranslationY(this.imageView.getCalculatedMinScale() * this.selectionTop + this.imageOffsetY - this.iconHalfHeight);
        this.imageView.setInteraction(false, true);
        float containerLeft = this.imageView.toViewX(0.0f);
        VelneViaController controller = this.state;
        SlimBodyActivity context = this.activity;
        int top = this.selectionTop;
        int padding = this.verticalPadding;
        Canvas workCanvas = this.canvas;
        Bitmap work = this.workBitmap;
        int viewHeight = this.imageView.getHeight();
        ConstraintLayout previewPage = this.pageLayout;
        int bitmapWidth = this.sourceBitmap.getWidth();
        int bandHeight = this.selectionHeight;
        int minHeight = this.handleSize;
        AtomicBoolean atomicBoolean = this.pendingOperation;
        int containerWidth = (int) (this.imageView.toViewX(this.sourceBitmap.getWidth()) - containerLeft);
        // The controller gets the same band, padding, canvas, work bitmap and pending flag, so its
        // edits land on the bitmap this tool shows.
        controller.middleOffset = top;
        controller.bottomOffset = padding;
        controller.canvas = workCanvas;
        controller.sourceBitmap = work;
        controller.width = bitmapWidth;
        controller.middleHeight = bandHeight;
        controller.minHeight = minHeight;
        controller.progress = 0;
        controller.active = atomicBoolean;
        // Vertical column (orientation 1, gravity 16 centering vertically) of upper, middle and
        // lower images, as tall as the image view and as wide as the fitted bitmap; it starts
        // invisible.
        controller.previewLayout = new LinearLayout(context);
        ConstraintLayout.LayoutParams layoutParams7 = new ConstraintLayout.LayoutParams(0, viewHeight);
        controller.previewLayout.setLayoutParams(layoutParams7);
        controller.previewLayout.setGravity(16);
        controller.previewLayout.setOrientation(1);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, -2);
        controller.upperImageView = new ImageView(context);
        controller.upperImageView.setLayoutParams(layoutParams8);
        controller.upperImageView.setAdjustViewBounds(true);
        controller.middleImageView = new ImageView(context);
        controller.middleImageView.setLayoutParams(layoutParams8);
        controller.middleImageView.setAdjustViewBounds(true);
        controller.lowerImageView = new ImageView(context);
        controller.lowerImageView.setLayoutParams(layoutParams8);
        controller.lowerImageView.setAdjustViewBounds(true);
        controller.previewLayout.addView(controller.upperImageView);
        controller.previewLayout.addView(controller.middleImageView);
        controller.previewLayout.addView(controller.lowerImageView);
        previewPage.addView(controller.previewLayout, 1);
        controller.previewLayout.setVisibility(View.INVISIBLE);
        controller.previewLayout.setTranslationX(containerLeft);
        controller.previewLayout.getLayoutParams().width = containerWidth;
        this.state.listener = new ControllerListener(this);
    }

    // action 0: press, 1: move, 2: release
    @Override
    public final void onImageTouch(float x, float y, float scale, int action) {
        // Coordinates are compared directly with selectionTop, so y is in workBitmap rows; x and
        // scale are not used.
        switch (action) {
            case 0: {
                this.touching = true;
                this.seekBar.setEnabled(false);
                // A press on the band or within handleSize of it shows the mask and commits any
                // pending change, so the next change starts from a saved step.
                if (y >= this.selectionTop - this.handleSize && y <= this.selectionTop + this.selectionHeight + this.handleSize) {
                    this.redMask.setVisibility(View.VISIBLE);
                    this.bottomUtils.setVisibility(View.INVISIBLE);
                    commitPendingChange();
                }
                // Zones reach 2.5 * handleSize around each edge, top checked first: top 400,
                // height 300, handleSize 40 gives top 300..500, whole band between 500 and 600,
                // bottom 600..800, else -1. A band under 5 * handleSize has no middle zone.
                float top = this.selectionTop;
                float margin = this.handleSize * 2.5f;
                if (y >= top - margin && y <= margin + top) {
                    this.dragMode = 0;
                } else if (y > top + margin && y < this.selectionHeight + this.selectionTop - margin) {
                    this.dragMode = 1;
                } else {
                    float bottom = this.selectionTop + this.selectionHeight;
                    if (y >= bottom - margin && y <= margin + bottom) {
                        this.dragMode = 2;
                    } else {
                        this.dragMode = -1;
                    }
                }
                this.lastTouchY = y;
                return;
            }
            case 1: {
                if (!this.touching) {
                    return;
                }
                switch (this.dragMode) {
                    case 0: {
                        // Top handle: delta below zero means the finger went down, so the band
                        // shrinks from the top; top moves by the height change, which keeps the
                        // bottom edge fixed.
                        float last = this.lastTouchY;
                        float delta = last - y;
                        if (delta < 0.0f) {
                            int oldHeight = this.selectionHeight;
                            float oldHeightF = oldHeight;
                            // Shrinking stops at twice handleSize; beyond that the drag is handed
                            // to the bottom handle.
                            if (last + oldHeightF - y >= this.handleSize * 2) {
                                this.selectionHeight = (int) (delta + oldHeightF);
                                this.selectionTop = oldHeight - this.selectionHeight + this.selectionTop;
                                this.redMask.getLayoutParams().height = (int) (this.imageView.getCalculatedMinScale() * this.selectionHeight);
                                this.controlLayout.setTranslationY(this.imageView.getCalculatedMinScale() * this.selectionTop + this.imageOffsetY - this.iconHalfHeight);
                            } else {
                                this.dragMode = 2;
                            }
                        } else {
                            // Growing upward is capped so top stays at or below verticalPadding:
                            // top 400, height 300, padding 50, finger 420 to 380 gives height
                            // min(650, 340) = 340 and top 360.
                            int oldHeight = this.selectionHeight;
                            this.selectionHeight = Math.min(this.selectionTop + oldHeight - this.verticalPadding, (int) (oldHeight + last - y));
                            this.selectionTop -= this.selectionHeight - oldHeight;
                            this.redMask.getLayoutParams().height = (int) (this.imageView.getCalculatedMinScale() * this.selectionHeight);
                            this.controlLayout.setTranslationY(this.imageView.getCalculatedMinScale() * this.selectionTop + this.imageOffsetY - this.iconHalfHeight);
                        }
                        this.redMask.requestLayout();
                        break;
                    }
                    case 1: {
                        // Whole band moves by y - last, kept between verticalPadding and the top
                        // at which it ends at the bottom padding: 1100 rows, padding 50 and height
                        // 300 keep top within 50..750.
                        float last = this.lastTouchY;
                        if (last - y > 0.0f) {
                            this.selectionTop = (int) Math.max(this.verticalPadding, this.selectionTop + y - last);
                        } else {
                            this.selectionTop = (int) Math.min(this.workBitmap.getHeight() - this.verticalPadding - this.selectionHeight, this.selectionTop + y - this.lastTouchY);
                        }
                        this.controlLayout.setTranslationY(this.imageView.getCalculatedMinScale() * this.selectionTop + this.imageOffsetY - this.iconHalfHeight);
                        break;
                    }
                    case 2: {
                        // Bottom handle: finger going up shrinks the band to at least twice
                        // handleSize, then hands the drag to the top handle; going down grows it
                        // up to the bottom padding. Top is unchanged, so the overlay is not moved.
                        float last = this.lastTouchY;
                        float delta = last - y;
                        if (delta > 0.0f) {
                            float oldHeightF = this.selectionHeight;
                            if (oldHeightF - last + y >= this.handleSize * 2) {
                                this.selectionHeight = (int) (oldHeightF - delta);
                                this.redMask.getLayoutParams().height = (int) (this.imageView.getCalculatedMinScale() * this.selectionHeight);
                            } else {
                                this.dragMode = 0;
                            }
                        } else {
                            this.selectionHeight = Math.min(this.workBitmap.getHeight() - this.verticalPadding - this.selectionTop, (int) (this.selectionHeight + y - this.lastTouchY));
                            this.redMask.getLayoutParams().height = (int) (this.imageView.getCalculatedMinScale() * this.selectionHeight);
                        }
                        this.redMask.requestLayout();
                        break;
                    }
                    default:
                        break;
                }
                this.lastTouchY = y;
                return;
            }
            case 2:
                this.touching = false;
                // A moved band goes to the controller; a pending stretch, cut from the old rows, is committed first.
                if (this.state.middleOffset != this.selectionTop || this.state.middleHeight != this.selectionHeight) {
                    commitPendingChange();
                    this.state.middleOffset = this.selectionTop;
                    this.state.middleHeight = this.selectionHeight;
                }
                // The seek bar is disabled from press to release, so it cannot be moved while the
                // band is.
                this.seekBar.setEnabled(true);
                this.redMask.setVisibility(View.INVISIBLE);
                this.bottomUtils.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onClose(boolean isChanged) {
        cleanup(isChanged);
    }

    // Save keeps the photo as last applied with Done.
    @Override
    public final void onSave() {
    }

    /** Hands the controller's seek-bar events back to this tool. */
    public static final class ControllerListener implements VelneViaController.Listener {
        public final VelneViaTool owner;

        public ControllerListener(VelneViaTool owner) {
            this.owner = owner;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void cleanup(boolean isChanged) {
        // Deletes the files tool_0 up to tool_lastToolIndex from the activity's private storage.
        for (int i = 0; i <= this.lastToolIndex; i++) {
            this.activity.deleteFile(new StringBuilder("tool_").append(i).append(".png").toString());
        }
        this.currentToolIndex = -1;
        this.workBitmap.recycle();
        this.backupBitmap.recycle();
        VelneViaController controller = this.state;
        ConstraintLayout parent = this.pageLayout;
        // Commit recycles the controller's bitmaps, so they are recycled here only while the flag
        // is still set; upper and lower may be null.
        if (controller.active.get()) {
            if (controller.upperBitmap != null) {
                controller.upperBitmap.recycle();
            }
            controller.middleBitmap.recycle();
            controller.scaledBitmap.recycle();
            if (controller.lowerBitmap != null) {
                controller.lowerBitmap.recycle();
            }
        }
        controller.previewLayout.removeAllViews();
        parent.removeView(controller.previewLayout);
        this.arrListTool.clear();
        this.controlLayout.removeAllViews();
        this.pageLayout.removeView(this.controlLayout);
        this.backupBitmap.recycle();
        this.imageView.setPadding(0, 0, 0, 0);
        ScaleImage scaleImage = this.imageView;
        scaleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        scaleImage.invalidate();
        this.seekbarLayout.setVisibility(View.GONE);
        // Click, touch and seek listeners go back to the activity or are cleared, so the activity
        // handles them again after the tool closes.
        this.activity.secondHistoryButton.setOnClickListener(this.activity);
        this.activity.firstHistoryButton.setOnClickListener(this.activity);
        this.imageView.setInteraction(true, false);
        this.seekBar.setOnSeekBarChangeListener(null);
        this.cancelButton.setOnClickListener(null);
        this.imageView.setOnTouchInterface(null);
        this.doneButton.setOnClickListener(null);
        this.activity.previewView.setOnTouchListener(this.activity);
        // sourceBitmap holds the last Done result, or the original photo if Done was never
        // pressed.
        this.imageView.setImageBitmap(this.sourceBitmap);
        this.activity.toolMenu.setVisibility(View.VISIBLE);
        this.activity.onToolClosed();
    }

    @Override
    public final void onStepLoaded(Bitmap bitmap, int fallbackIndex, int loadedIndex) {
        // Receives the step loaded for undo; bitmap holds the band rows saved when that step was
        // committed, and the band is read at displayedIndex, already lowered by undo, which is the
        // list entry of the step being undone.
        if (bitmap != null) {
            Band band = (Band) this.arrListTool.get(this.displayedIndex);
            Bitmap upperBitmap;
            // Rows above the band are read from the current padding and redrawn at
            // previousPadding; rows below are read from where the changed band ended. For
            // previousPadding 50, padding 80, top 400, height 300 in 1100 rows, upper is rows
            // 80..430 drawn at 50, lower rows 670..1020 drawn at 700.
            if (band.top > band.previousPadding) {
                upperBitmap = Bitmap.createBitmap(this.workBitmap, 0, band.padding, this.sourceBitmap.getWidth(), band.top - band.previousPadding);
            } else {
                upperBitmap = null;
            }
            Bitmap lowerBitmap;
            if (this.workBitmap.getHeight() - band.top - band.height - band.previousPadding > 0) {
                lowerBitmap = Bitmap.createBitmap(this.workBitmap, 0, band.top + band.height - (band.padding - band.previousPadding), this.sourceBitmap.getWidth(),
                        this.workBitmap.getHeight() - band.top - band.height - band.previousPadding);
            } else {
                lowerBitmap = null;
            }
            this.verticalPadding = band.previousPadding;
            this.selectionTop = band.top;
            this.selectionHeight = band.height;
            this.state.middleHeight = this.selectionHeight;
            this.state.bottomOffset = this.verticalPadding;
            this.state.middleOffset = this.selectionTop;
            // Pieces are cut out before this clear, which wipes the rows they come from and leaves
            // the padding transparent again.
            this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (upperBitmap != null) {
                this.canvas.drawBitmap(upperBitmap, 0.0f, band.previousPadding, null);
                upperBitmap.recycle();
            }
            this.canvas.drawBitmap(bitmap, 0.0f, band.top, null);
            bitmap.recycle();
            if (lowerBitmap != null) {
                this.canvas.drawBitmap(lowerBitmap, 0.0f, band.top + band.height, null);
                lowerBitmap.recycle();
            }
            this.imageView.invalidate();
            // Both indices move to loadedIndex together, which lets undo and redo run again.
            this.currentToolIndex = loadedIndex;
            this.displayedIndex = loadedIndex;
            this.controlLayout.setTranslationY(this.imageView.getCalculatedMinScale() * this.selectionTop + this.imageOffsetY - this.iconHalfHeight);
            this.redMask.getLayoutParams().height = (int) (this.imageView.getCalculatedMinScale() * this.selectionHeight);
            this.redMask.requestLayout();
            return;
        }
        // Without a bitmap nothing is redrawn; only displayedIndex is set to fallbackIndex.
        this.displayedIndex = fallbackIndex;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mCancelButton) {
            cleanup(false);
            return;
        }
        if (id == R.id.mDoneButton) {
            // Done crops the padding off: padding 80 in 1100 rows keeps rows 80..1020, 940 rows;
            // the crop also becomes sourceBitmap.
            Bitmap bitmap = Bitmap.createBitmap(this.workBitmap, 0, this.verticalPadding, this.sourceBitmap.getWidth(), this.workBitmap.getHeight() - (this.verticalPadding * 2));
            this.activity.resultBitmap.recycle();
            this.activity.resultBitmap = bitmap;
            this.sourceBitmap = bitmap;
            this.activity.onEditorDone();
            return;
        }
        if (id == R.id.mUndoButton) {
            // A pending change is committed first so that it becomes the step undone.
            commitPendingChange();
            // Undo needs no load in flight and a step to undo; index 0 is the unedited image.
            if (this.displayedIndex != this.currentToolIndex || this.displayedIndex <= 0) {
                return;
            }
            // Lowering displayedIndex before the load makes it differ from currentToolIndex,
            // blocking further undo or redo; the file loaded is that of the step being undone,
            // tool_(previousIndex).png.
            int previousIndex = this.displayedIndex;
            this.displayedIndex = previousIndex - 1;
            EditHistory.applyStep(previousIndex, this.displayedIndex, this.activity, this, new StringBuilder("tool_").append(this.displayedIndex + 1).append(".png").toString());
            return;
        }
        if (id == R.id.mRedoButton) {
            if (this.displayedIndex != this.currentToolIndex || this.displayedIndex >= this.lastToolIndex) {
                return;
            }
            // A pending change is committed instead; committing drops every later step, so nothing
            // is left to redo.
            if (this.pendingOperation.get()) {
                commitPendingChange();
                return;
            }
            // The entry at currentToolIndex is the next step's band. The canvas is cut into rows
            // above, the band and rows below, and redrawn with the band scaled by the padding
            // change: previousPadding 50, padding 80, top 400, height 300 gives growth 30, a
            // 240-row band at 430, upper at 80 and lower at 670.
            Band band = (Band) this.arrListTool.get(this.currentToolIndex);
            Bitmap upperBitmap;
            if (band.top > band.previousPadding) {
                upperBitmap = Bitmap.createBitmap(this.workBitmap, 0, band.previousPadding, this.sourceBitmap.getWidth(), band.top - band.previousPadding);
            } else {
                upperBitmap = null;
            }
            Bitmap middleBitmap = Bitmap.createBitmap(this.workBitmap, 0, band.top, this.sourceBitmap.getWidth(), band.height);
            Bitmap lowerBitmap;
            if (this.workBitmap.getHeight() - band.top - band.height - band.previousPadding > 0) {
                lowerBitmap = Bitmap.createBitmap(this.workBitmap, 0, band.top + band.height, this.sourceBitmap.getWidth(),
                        this.workBitmap.getHeight() - band.top - band.height - band.previousPadding);
            } else {
                lowerBitmap = null;
            }
            // The band loses twice growth, matching the padding added at top and bottom, so the
            // pieces fill the fixed work height.
            Bitmap createScaledBitmap = Bitmap.createScaledBitmap(middleBitmap, this.sourceBitmap.getWidth(), band.height - ((band.padding - band.previousPadding) * 2), true);
            middleBitmap.recycle();
            this.verticalPadding = band.padding;
            this.state.bottomOffset = band.padding;
            int growth = band.padding - band.previousPadding;
            this.selectionTop = band.top + growth;
            this.selectionHeight = band.height - growth * 2;
            this.state.middleHeight = this.selectionHeight;
            this.state.middleOffset = this.selectionTop;
            this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            if (upperBitmap != null) {
                this.canvas.drawBitmap(upperBitmap, 0.0f, band.padding, null);
                upperBitmap.recycle();
            }
            this.canvas.drawBitmap(createScaledBitmap, 0.0f, this.selectionTop, null);
            createScaledBitmap.recycle();
            if (lowerBitmap != null) {
                this.canvas.drawBitmap(lowerBitmap, 0.0f, this.selectionTop + this.selectionHeight, null);
                lowerBitmap.recycle();
            }
            this.imageView.invalidate();
            // Both indices advance together because redo redraws the canvas directly, without a
            // load.
            this.currentToolIndex++;
            this.displayedIndex++;
            this.controlLayout.setTranslationY(this.imageView.getCalculatedMinScale() * this.selectionTop + this.imageOffsetY - this.iconHalfHeight);
            this.redMask.getLayoutParams().height = (int) (this.imageView.getCalculatedMinScale() * this.selectionHeight);
            this.redMask.requestLayout();
        }
    }

    /** Offsets and size of one stretch step, used to undo and redo it. */
    public final class Band {
        /**
         * previousPadding, top and height give the layout before the step; padding is
         * verticalPadding after it, as undo and redo read them.
         */
        public int previousPadding;
        public int padding;
        public int height;
        public int top;

        /**
         * Parameter order differs from field order: padding comes last.
         */
        public Band(int previousPadding, int height, int top, int padding) {
            this.previousPadding = previousPadding;
            this.padding = padding;
            this.height = height;
            this.top = top;
        }
    }

    /**
     * Turns a pending change into a history step: clears the flag, resets the seek bar, advances
     * currentToolIndex, drops redo steps, records the band and writes the saved band rows to disk.
     * Without a pending change it does nothing.
     */
    public final void commitPendingChange() {
        if (this.pendingOperation.get()) {
            this.pendingOperation.set(false);
            this.seekBar.setProgress(0.0d);
            this.state.progress = 0;
            this.currentToolIndex++;
            // drop the redo steps after the current one
            for (int i = this.currentToolIndex; i <= this.lastToolIndex; i++) {
                // With lastToolIndex 3 and currentToolIndex now 2, this deletes tool_2 and tool_3
                // and removes two entries, leaving only step 1's band.
                this.activity.deleteFile(new StringBuilder("tool_").append(i).append(".png").toString());
                this.arrListTool.remove(this.arrListTool.size() - 1);
            }
            this.lastToolIndex = this.currentToolIndex;
            this.displayedIndex = this.currentToolIndex;
            // The entry lands at list index currentToolIndex - 1, matching file
            // tool_(currentToolIndex).png.
            this.arrListTool.add(new Band(this.state.savedTopOffset, this.state.savedHeight, this.state.savedMiddleOffset, this.verticalPadding));
            // The writer thread gets its own copy because the controller's middle bitmap is
            // recycled just below on this thread.
            new Thread(new StepFileWriter(this, 3, new StringBuilder("tool_").append(this.currentToolIndex).append(".png").toString(), this.state.middleBitmap.copy(Bitmap.Config.ARGB_8888, true))).start();
            // These bitmaps are recycled here, which is why cleanup touches them only while the
            // flag is still set.
            if (this.state.upperBitmap != null) {
                this.state.upperBitmap.recycle();
            }
            this.state.middleBitmap.recycle();
            if (this.state.lowerBitmap != null) {
                this.state.lowerBitmap.recycle();
            }
            this.state.scaledBitmap.recycle();
        }
    }
}
