/*
 * Lets the user trace a free-hand outline over a bitmap, then either passes the outline to a
 * dispersion screen or switches to a brush-based erase/restore editor whose result is trimmed of
 * transparent borders and handed back to the editing activity. setupViews builds a FreeCropView
 * from sourceBitmap and adds it to rootImage once the bottom bar has a measured height. The Next
 * handler reads the crop view's path and, in eraser mode, replaces the crop view in rootImage with
 * a new EraserView2; Back swaps them again. Undo, redo, Done and the mode buttons then work on
 * eraserView's state. Brush size and hardness are kept in the "setting_eraser" preferences, which
 * the seek bars, the preview and the eraser setup all read and write.
 */
package sweet.selfie.popup.delegate.roles;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.sweet.camera.selfie.R;

import app.base.BasePresenterFragment;
import app.blur.EraserView2;
import app.blur.FreeCropView;
import app.crop2.ImageEditor;
import app.effect.FreeCropListener;
import app.effect2.IconTintHelper;
import app.sticker.DispersionFragment;
import permission.PermissionHelper;

import kotlin.reflect.AppHelpers;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

public class FreeCropFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> implements FreeCropView.FreeCropHost {

    @BindView(R.id.fmlEditSponsored)
    public FrameLayout fmlEditSponsored;

    @BindView(R.id.imageClear)
    public ImageView imageClear;

    @BindView(R.id.imageCut)
    public
    ImageView imageCut;

    @BindView(R.id.textClear)
    public TextView textClear;

    @BindView(R.id.textCut)
    public TextView textCut;

    @BindView(R.id.imvEraser)
    public
    ImageView imvEraser;

    @BindView(R.id.imvRedraw)
    public
    ImageView imvRedraw;

    @BindView(R.id.imvZoom)
    public
    ImageView imvZoom;


    @BindView(R.id.textEraser)
    public TextView textEraser;

    @BindView(R.id.textZoom)
    public TextView textZoom;

    @BindView(R.id.textRedraw)
    public TextView textRedraw;

    @BindView(R.id.progressNext)
    public ProgressBar progressNext;

    @BindView(R.id.btnEraser)
    public
    LinearLayout btnEraser;

    @BindView(R.id.btnRedraw)
    public
    LinearLayout btnRedraw;

    @BindView(R.id.btnZoom)
    public
    LinearLayout btnZoom;

    @BindView(R.id.llTopEraser)
    public
    RelativeLayout llTopEraser;

    @BindView(R.id.llBottomEraser)
    public
    LinearLayout llBottomEraser;

    @BindView(R.id.btnClear)
    public LinearLayout btnClear;

    @BindView(R.id.btnCut)
    public LinearLayout btnCut;

    @BindView(R.id.btnNext)
    public
    ImageButton btnNext;
    @BindView(R.id.btnUndo)
    public
    ImageButton btnUndo;
    @BindView(R.id.btnRedo)
    public
    ImageButton btnRedo;

    @BindView(R.id.rootImage)
    public RelativeLayout rootImage;

    @BindView(R.id.llBottom)
    public
    RelativeLayout llBottom;

    @BindView(R.id.maskUndo)
    public View maskUndo;
    @BindView(R.id.maskRedo)
    public View maskRedo;

    @BindView(R.id.previewSizeAndHardness)
    public ImageView previewSizeAndHardness;
    @BindView(R.id.seekBarSize)
    public SeekBar seekBarSize;
    @BindView(R.id.seekBarHardness)
    public SeekBar seekBarHardness;
    @BindView(R.id.textSize)
    public
    TextView textSize;
    @BindView(R.id.textHardness)
    public TextView textHardness;
    /**
     * Full display size in pixels, filled in setupViews and used later to fit the bitmap for the
     * eraser editor.
     */
    public int screenWidth;
    public int screenHeight;
    public Bitmap sourceBitmap;
    /**
     * Fit matrix for the crop view, computed only after the bottom bar is laid out, because its
     * height is subtracted from the screen height.
     */
    public Matrix imageMatrix;
    /**
     * Outline-drawing view; created in setupViews and put back into rootImage by Back.
     */
    public FreeCropView cropView;
    /**
     * Stays null until Next succeeds in eraser mode. Undo, redo and Done check for null, but Zoom,
     * Eraser, Redraw and both seek-bar listeners expect this view to exist already.
     */
    public EraserView2 eraserView;
    /**
     * Next will not continue without this bitmap; in eraser mode it is wrapped in an ImageEditor
     * for the eraser view.
     */
    public Bitmap originalBitmap;
    /**
     * Handed to the eraser view as its starting crop bitmap.
     */
    public Bitmap cropBitmap;
    /**
     * Flag cho biết có phải mode dispersion không
     */
    public boolean dispersion;
    /**
     * Clip path cho dispersion
     */
    public Path eraserPath;
    /**
     * Reacts only to drags by the user. Calls to setProgress from code report fromUser as false,
     * so the Next handler has to push hardness and size into the eraser view itself.
     */
    public SeekBar.OnSeekBarChangeListener hardnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                eraserView.setBlurRadius(progress);
                drawPreview(FreeCropFragment.this, 1, progress);
                textHardness.setText(String.valueOf(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Removes the preview overlay that drawPreview added while the user was dragging.
            rootImage.removeView(previewSizeAndHardness);
        }
    };
    /**
     * Same pattern as the hardness listener, but for brush stroke width, with preview type 0.
     */
    public SeekBar.OnSeekBarChangeListener sizeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                eraserView.setStrokeWidth(progress);
                drawPreview(FreeCropFragment.this, 0, progress);
                textSize.setText(String.valueOf(progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            rootImage.removeView(previewSizeAndHardness);
        }
    };

    /**
     * One handler for every toolbar button, dispatched on the clicked view's id.
     */
    @OnClick({R.id.btnCancelCrop, R.id.btnClear, R.id.btnNext, R.id.btnDone, R.id.btnZoom, R.id.btnUndo, R.id.btnRedo, R.id.btnEraser, R.id.btnRedraw, R.id.btnBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancelCrop:

                exitEditMode();
                break;
            case R.id.btnClear:

                if (cropView != null) {
                    // Puts the crop view back to an empty drawing state: no path or points, result
                    // bitmap pointing at the source, fresh paint and canvas, and finished cleared
                    // so a new outline can be traced.
                    cropView.path = null;
                    cropView.resultBitmap = cropView.sourceBitmap;
                    cropView.pointsList.clear();
                    cropView.initStrokePaint();
                    cropView.initResultCanvas();
                    cropView.finished = false;
                    cropView.invalidate();
                    deselectCutAndClear();

                    // After clearing, only Cut is shown as the active tool again, with the
                    // selected tint.
                    if (btnCut != null) {
                        imageCut.setSelected(true);
                        IconTintHelper.applySelectTint(getActivity(), imageCut);
                        textCut.setSelected(true);
                    }
                }
                break;

            case R.id.btnNext:

                // A spinner replaces the Next button while the step runs. Every failure branch
                // calls resetNextButton to undo this; on the dispersion success path the button
                // stays hidden while the new fragment is shown.
                progressNext.setVisibility(View.VISIBLE);

                btnNext.setVisibility(View.INVISIBLE);

                if (dispersion) {
                    // Dispersion needs a traced path as well as the original bitmap.
                    if (cropView != null && cropView.getPath() != null && originalBitmap != null) {

                        if (PermissionHelper.hasStoragePermission(getActivity())) {
                            Bitmap sourceBitmap = this.sourceBitmap;
                            Context context = getActivity();
                            // Fits the bitmap into the full width and the screen height minus
                            // 156dp. For example, a 1920px-high screen at density 3 leaves 1920 −
                            // 468 = 1452px.
                            Matrix matrix = AppHelpers.fitMatrix(sourceBitmap, context.getResources().getDisplayMetrics().widthPixels,
                                    (int) (context.getResources().getDisplayMetrics().heightPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 156, context.getResources().getDisplayMetrics())));

                            DispersionFragment dispersionFragment = new DispersionFragment();
                            Path eraserPath = this.eraserPath;
                            cropView.getWidth();
                            cropView.getHeight();
                            // The inverse of the fit matrix maps screen-space path points back
                            // into bitmap space for the new clip path.
                            Matrix inverseMatrix = new Matrix();
                            matrix.invert(inverseMatrix);
                            (dispersionFragment.clipPath = new Path()).addPath(eraserPath, inverseMatrix);
                            dispersionFragment.clipPath = eraserPath;
                            // The dispersion screen receives the fit matrix, a mutable ARGB_8888
                            // copy of the source bitmap, so this fragment's bitmap is not drawn
                            // on, and the activity's save callback.
                            dispersionFragment.matrix = matrix;
                            dispersionFragment.sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                            // The cast here and below requires the host activity to be an
                            // EditActivity.
                            dispersionFragment.callback = ((EditActivity) getActivity()).saveCallback;

                            ((EditActivity) getActivity()).showFragment(dispersionFragment, "fragmentDispersion");
                        } else {
                            // Without storage permission, the Next button comes back and a message
                            // is shown instead of opening dispersion.
                            resetNextButton();
                            Toast.makeText(getActivity(), "Don't go to dispersion!!!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        resetNextButton();
                        Toast.makeText(getActivity(), "Draw on the image to crop", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //region eraser
                    if (cropView != null && cropView.getPath() != null && originalBitmap != null) {

                        // In eraser mode the crop view leaves rootImage and the eraser view takes
                        // its place. Back reverses the swap.
                        rootImage.removeView(cropView);
                        Bitmap originalBitmap = this.originalBitmap;

                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_shape_cancel_1);
                        BitmapFactory.decodeResource(getResources(), R.drawable.ic_layout_rotate_1);

                        ImageEditor imageEditor = new ImageEditor(getActivity(), originalBitmap, null, null);
                        EraserView2 eraserView;
                        // cropView was already checked for null above, so the eraser view is built
                        // with the traced path.
                        if (cropView != null) {
                            eraserView = new EraserView2(getActivity(), imageEditor, cropView.getPath());
                        } else {
                            eraserView = new EraserView2(getActivity(), imageEditor);
                        }

                        eraserView.setCropBitmap(cropBitmap);

                        eraserView.setUndoListener(new FreeCropListener(this));
                        // This fit reserves a fixed 206dp at the bottom, while the crop view uses
                        // the measured bottom bar plus 10dp, so the two fits can differ.
                        eraserView.setupMatrix(AppHelpers.fitMatrix(sourceBitmap, screenWidth, (int) (screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 206, getResources().getDisplayMetrics()))));

                        selectEraserTab();

                        // Restores the last stored size and hardness; loadSetting returns 50 for
                        // each when nothing is stored yet.
                        textSize.setText(String.valueOf(loadSetting(0)));
                        textHardness.setText(String.valueOf(loadSetting(1)));
                        seekBarSize.setProgress(loadSetting(0));
                        seekBarHardness.setProgress(loadSetting(1));

                        // The view is stored in the field only after it is built, then linked to
                        // the undo and redo mask views.
                        this.eraserView = eraserView;
                        eraserView.undoOverlay = maskUndo;
                        eraserView.redoOverlay = maskRedo;

                        seekBarSize.setProgress(loadSetting(0));
                        seekBarHardness.setProgress(loadSetting(1));
                        // The values are applied directly because setProgress from code does not
                        // pass the listeners' fromUser check.
                        eraserView.setBlurRadius(seekBarHardness.getProgress());
                        eraserView.setStrokeWidth(seekBarSize.getProgress());

                        rootImage.addView(eraserView);

                        // Shows the eraser toolbars; Back hides them again.
                        llBottomEraser.setVisibility(View.VISIBLE);
                        llTopEraser.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getActivity(), "Draw on the image to crop", Toast.LENGTH_SHORT).show();
                    }
                    // In eraser mode the Next button is restored whether or not the editor opened.
                    resetNextButton();
                    //endregion
                }
                break;

            case R.id.btnDone:
                // Because && binds tighter than ||, this returns when there is no eraser view, or
                // when the view has neither a path nor a crop bitmap.
                if (eraserView == null || eraserView.getPath() == null && eraserView.getCropBitmap() == null) {
                    return;
                }
                if (PermissionHelper.hasStoragePermission(getActivity())) {
                    Bitmap output = eraserView.getCropBitmap();

                    //remove empty space
                    int xMin = output.getWidth();
                    int xMax = 0;
                    int yMin = output.getHeight();
                    int yMax = 0;
                    // Pixels are stored row by row, so pixel (x, y) sits at x + y × width.
                    // Color.TRANSPARENT is 0, so any pixel with a nonzero ARGB value counts as
                    // content.
                    int[] argbPixels = new int[output.getWidth() * output.getHeight()];
                    output.getPixels(argbPixels, 0, output.getWidth(), 0, 0, output.getWidth(), output.getHeight());

                    // Example: in a 100×80 bitmap whose content covers x 10..19 and y 5..9, the
                    // crop becomes a 10×5 bitmap taken at (10, 5).
                    for (int x = 0; x < output.getWidth(); ++x) {
                        for (int y = 0; y < output.getHeight(); ++y) {
                            if (argbPixels[x + y * output.getWidth()] != Color.TRANSPARENT) {// for every non transparent pixel, update the bounds
                                xMin = Math.min(xMin, x);
                                xMax = Math.max(xMax, x);
                                yMin = Math.min(yMin, y);
                                yMax = Math.max(yMax, y);
                            }
                        }
                    }
                    // fully transparent: keep the whole bitmap
                    if (xMin > xMax) {
                        xMin = 0;
                        yMin = 0;
                        xMax = output.getWidth() - 1;
                        yMax = output.getHeight() - 1;
                    }
                    // The bounds are inclusive, so the last content row and column stay in.
                    output = Bitmap.createBitmap(output, xMin, yMin, xMax - xMin + 1, yMax - yMin + 1);

                    ((EditActivity) getActivity()).pushEditedBitmap(output);

                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    // Without storage permission nothing is pushed and the fragment stays open.
                    Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnZoom:
                // Zoom turns on multi-touch in the eraser view and shows only the Zoom tab as
                // selected.
                eraserView.multiTouch = true;
                deselectEraserModes();

                if (btnZoom != null) {
                    imvZoom.setSelected(true);

                    textZoom.setSelected(true);
                }
                break;

            case R.id.btnUndo:
                if (eraserView == null) {
                    return;
                }

                // restoreMode2 chooses the history to step through: when false, undoStack entries
                // go to sourceBitmap; when true, redoStack entries go to restoreBitmap.
                if (!eraserView.restoreMode2) {
                    if (eraserView.undoStack.size() > 0) {
                        // Steps back and stops at the first entry. For example, index 0 goes to −1
                        // and is set back to 0, so the first entry is loaded again.
                        if (--eraserView.undoIndex < 0) {
                            eraserView.undoIndex = 0;
                        }
                        eraserView.sourceBitmap = Bitmap.createBitmap(eraserView.undoStack.get(eraserView.undoIndex));

                        // Strokes still in progress are dropped so the restored bitmap is not
                        // mixed with them.
                        eraserView.erasePath = null;
                        eraserView.restorePath = null;

                    }
                } else {
                    if (eraserView.redoStack.size() > 0) {
                        if (--eraserView.redoIndex < 0) {
                            eraserView.redoIndex = 0;
                        }
                        eraserView.restoreBitmap = Bitmap.createBitmap(eraserView.redoStack.get(eraserView.redoIndex));

                        eraserView.erasePath = null;
                        eraserView.restorePath = null;

                    }
                }
                // Refreshes the undo/redo button state after the index change.
                eraserView.updateButtons();

                eraserView.invalidate();
                break;

            case R.id.btnRedo:
                if (eraserView == null) {
                    return;
                }

                // Same choice of history as undo, but moving forward.
                if (!eraserView.restoreMode2) {
                    if (eraserView.undoStack.size() > 0) {
                        // Stops at the last entry. With 3 entries, index 2 goes to 3 and is set
                        // back to 2.
                        if (++eraserView.undoIndex == eraserView.undoStack.size()) {
                            eraserView.undoIndex = eraserView.undoStack.size() - 1;
                        }
                        eraserView.sourceBitmap = Bitmap.createBitmap(eraserView.undoStack.get(eraserView.undoIndex));

                        eraserView.erasePath = null;
                        eraserView.restorePath = null;

                        eraserView.invalidate();
                    }
                } else {

                    if (eraserView.redoStack.size() > 0) {
                        if (++eraserView.redoIndex == eraserView.redoStack.size()) {
                            eraserView.redoIndex = eraserView.redoStack.size() - 1;
                        }
                        eraserView.restoreBitmap = Bitmap.createBitmap(eraserView.redoStack.get(eraserView.redoIndex));
                        eraserView.erasePath = null;
                        eraserView.restorePath = null;

                        eraserView.invalidate();
                    }
                }
                eraserView.updateButtons();

                eraserView.invalidate();
                break;

            case R.id.btnEraser:
                // Eraser mode: single-touch drawing that removes pixels.
                eraserView.multiTouch = false;
                eraserView.setRestore(false);

                selectEraserTab();
                break;
            case R.id.btnRedraw:
                eraserView.multiTouch = false;
                // Redraw mode: single-touch drawing with restore turned on, which brings pixels
                // back.
                eraserView.setRestore(true);

                deselectEraserModes();

                if (btnRedraw != null) {
                    imvRedraw.setSelected(true);
                    textRedraw.setSelected(true);
                }
                break;
            case R.id.btnBack:

                // Puts the crop view back in place of the eraser view. eraserView still points to
                // the old editor until the next Next replaces it.
                rootImage.removeView(eraserView);
                rootImage.addView(cropView);
                llBottomEraser.setVisibility(View.INVISIBLE);
                llTopEraser.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Undoes the spinner swap made when Next is pressed.
     */
    public final void resetNextButton() {
        progressNext.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the Eraser, Redraw and Zoom highlights, then marks Eraser as the active tool.
     */
    public final void selectEraserTab() {
        deselectEraserModes();
        if (btnEraser != null) {
            imvEraser.setSelected(true);
            textEraser.setSelected(true);
        }

    }

    public final void deselectEraserModes() {
        // Runs only when both buttons are bound; it clears the selection of all three eraser-mode
        // tabs.
        if (btnRedraw != null && btnEraser != null) {
            imvEraser.setSelected(false);
            imvRedraw.setSelected(false);
            textEraser.setSelected(false);
            textRedraw.setSelected(false);

            imvZoom.setSelected(false);
            textZoom.setSelected(false);
        }
    }

    public final void deselectCutAndClear() {
        if (btnClear != null && btnCut != null) {
            // Besides clearing the selection, the Cut icon gets its main tint back.
            imageCut.setSelected(false);
            IconTintHelper.applyMainTint(getActivity(), imageCut);
            textCut.setSelected(false);

            imageClear.setSelected(false);
            textClear.setSelected(false);


        }
    }

    /**
     * Shows a preview of the brush size (type 0) or hardness (type 1) and stores the value.
     */
    public static void drawPreview(FreeCropFragment fragment, int type, int value) {
        Bitmap bitmapPreview = null;

        // Removes any earlier preview first; adding a view that already has a parent throws
        // IllegalStateException.
        fragment.rootImage.removeView(fragment.previewSizeAndHardness);

        if (type == 0) {
            // Size is at least 5. The bitmap leaves 5px on each side of a circle whose diameter is
            // the size: 3 becomes 5, giving a 15×15 bitmap with radius 2.5. The clamped value is
            // what gets stored.
            if (value < 5) {
                value = 5;
            }
            bitmapPreview = Bitmap.createBitmap(value + 10, value + 10, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapPreview);
            Paint paint = new Paint();
            paint.setStrokeWidth(5f);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(bitmapPreview.getWidth() / 2f, bitmapPreview.getHeight() / 2f, value / 2f, paint);
            fragment.saveSetting(0, value);
        } else {
            // Hardness progress is halved, a result below 1 becomes 4, and 50 is added. Progress
            // 40 gives 20, then 70, so opacity is 30 and delta is 0.03. Progress 0 gives 54, which
            // is stored as 8.
            value /= 2;
            if (value < 1) {
                value = 4;
            }
            value = value + 50;
            int opacity = 100 - value,
                    strokeWidth = fragment.loadSetting(0);
            float delta = opacity * 0.001f;

            // The bitmap is twice the stored stroke width, and the circle shrinks by delta. With
            // width 50 and delta 0.03, the bitmap is 100px and the radius is 50 − 1.5 = 48.5.
            int bitmapSize = strokeWidth * 2;
            int bitmapHalf = bitmapSize / 2;

            float circleSize = bitmapHalf - delta * bitmapHalf;
            float bluredSize = circleSize;

            Bitmap bitmapCircle = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);

            Canvas canvasCircle = new Canvas(bitmapCircle);
            Paint paintCircle = new Paint();
            paintCircle.setStrokeWidth(1f);
            paintCircle.setStyle(Paint.Style.FILL);
            canvasCircle.drawCircle(bitmapHalf, bitmapHalf, circleSize, paintCircle);


            Bitmap bitmapBlured = Bitmap.createBitmap(bitmapCircle.getWidth(), bitmapCircle.getHeight(), bitmapCircle.getConfig());
            Canvas canvasBlur = new Canvas(bitmapBlured);
            Path circlePath = new Path();
            circlePath.addCircle(bitmapHalf, bitmapHalf, bluredSize, Path.Direction.CW);

            // The solid circle is copied first, then its outline is stroked with DST_IN. Under
            // DST_IN the destination keeps only the source alpha wherever the stroke covers, so
            // the edge band is cut back, and a blur mask softens that band.
            canvasBlur.drawBitmap(bitmapCircle, 0, 0, null);

            float blurFactor = 1.8f;

            int penSize = fragment.loadSetting(0);

            Paint paintOuter = new Paint();
            paintOuter.setAlpha(0);
            paintOuter.setAntiAlias(true);
            paintOuter.setStyle(Paint.Style.STROKE);
            paintOuter.setStrokeJoin(Paint.Join.ROUND);
            paintOuter.setStrokeCap(Paint.Cap.ROUND);
            paintOuter.setStrokeWidth(penSize);
            paintOuter.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            // value is at least 50 here, so opacity is positive exactly when value is below 100
            // and this branch runs. The blur radius is opacity × penSize × 1.8 / 200: opacity 30
            // with pen 50 gives 13.5. From value 100 up, no blur is applied.
            if (value < 100 && value > 0) {
                if (value <= 0)
                    paintOuter.setMaskFilter(new BlurMaskFilter(penSize * blurFactor / 2, (BlurMaskFilter.Blur.NORMAL)));
                else
                    paintOuter.setMaskFilter(new BlurMaskFilter(opacity * penSize * blurFactor / 200, (BlurMaskFilter.Blur.NORMAL)));
            } else {
                paintOuter.setMaskFilter(null);
            }

            canvasBlur.drawPath(circlePath, paintOuter);

            bitmapPreview = bitmapBlured;
            // The stored hardness reverses the +50 and the halving. For example, 70 is stored as
            // 40; an odd progress such as 41 is stored as 40.
            fragment.saveSetting(1, (value - 50) * 2);
        }


        // The preview stays on top of rootImage until the seek bar's onStopTrackingTouch removes
        // it.
        fragment.previewSizeAndHardness.setImageBitmap(bitmapPreview);
        fragment.rootImage.addView(fragment.previewSizeAndHardness);
    }

    /**
     * No presenter or MVP view is created; the fragment works on its bound views directly.
     */
    @Override
    public final MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_free_crop;
    }

    /**
     * Reads the mode flag from the arguments. Without arguments, or without the key, dispersion
     * stays false and Next opens the eraser editor.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            dispersion = arguments.getBoolean("dispersion");
        }
    }

    @Override
    public final void onViewReady() {

    }

    @Override
    public final void setupViews() {

        getActivity();
        getActivity();

        // At startup the Eraser tab and the Cut tool are marked active, and the seek bars get
        // their listeners.
        seekBarHardness.setOnSeekBarChangeListener(hardnessListener);
        seekBarSize.setOnSeekBarChangeListener(sizeListener);
        selectEraserTab();
        deselectCutAndClear();
        if (btnCut != null) {
            imageCut.setSelected(true);
            IconTintHelper.applySelectTint(getActivity(), imageCut);
            textCut.setSelected(true);
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // The crop view is created here but added to rootImage only after layout, once its fit
        // matrix can be computed.
        cropView = new FreeCropView(getActivity(), sourceBitmap, this);

        llBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call so the crop view is added only
                // once, even though layout passes repeat.
                llBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                float marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

                // The fit height leaves room for the bottom bar and a 10dp margin. A 1920px screen
                // with a 300px bar at density 3 leaves 1920 − 300 − 30 = 1590px.
                imageMatrix = AppHelpers.fitMatrix(sourceBitmap, screenWidth, (int) (screenHeight - llBottom.getHeight() - marginPx));

                cropView.setupMatrix(imageMatrix);
                rootImage.addView(cropView);
            }
        });
    }

    @Override
    public final void findViews() {

    }

    /**
     * Type 0 reads "size"; any other type reads "hardness". Both default to 50.
     */
    public final int loadSetting(int type) {
        SharedPreferences preferences = getActivity().getSharedPreferences("setting_eraser", Context.MODE_PRIVATE);
        if (type == 0) {
            return preferences.getInt("size", 50);
        } else {
            return preferences.getInt("hardness", 50);
        }
    }

    /**
     * Type 0 writes "size"; any other type writes "hardness". apply() writes the change to disk in
     * the background, so the call does not block.
     */
    public final void saveSetting(int type, int value) {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("setting_eraser", Context.MODE_PRIVATE).edit();
        if (type == 0) {
            editor.putInt("size", value);
        } else {
            editor.putInt("hardness", value);
        }
        editor.apply();
    }

}
