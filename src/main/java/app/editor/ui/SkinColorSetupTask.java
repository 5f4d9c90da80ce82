/*
 * In mode 0, builds the skin or hair color brush tool on a VelneViaBrushEditor. It looks up the
 * tool's views, fills the color grid from one of two palettes and creates the paints and the
 * stroke bitmap. It stacks the strokes over the original photo in the zoom view and wires click,
 * seek and touch listeners. SkinColorClickListener and the alpha listeners read the editor fields
 * set here, so setup must finish before they fire, and because it touches views it must run on the
 * UI thread.
 */
package app.editor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sweet.camera.selfie.R;

import constants.AppConstants;
import sweet.selfie.adapter.animation.ColorAdapter;
import sweet.selfie.transport.mapping.nav.SlimBodyActivity;
import util.ActivityUtils;

/**
 * Runnable whose mode decides both the job and the target type. Mode 0 expects a
 * VelneViaBrushEditor and any other mode a SlimBodyActivity.LoadCallback; any other type throws
 * ClassCastException.
 */
public final class SkinColorSetupTask implements Runnable {
    public final int mode;
    /**
     * Held as Object and cast only inside run, so a wrong type fails only when run executes.
     */
    public final Object target;

    public SkinColorSetupTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        GridLayoutManager layoutManager;
        switch (this.mode) {
            case 0:
                VelneViaBrushEditor editor = (VelneViaBrushEditor) this.target;
                // Progress state is cleared here and again at the end of setup.
                editor.activity.progressView.hide();
                editor.activity.isProcessing = false;
                ConstraintLayout pageLayout = editor.activity.findViewById(R.id.page);
                editor.mainLayout = editor.activity.findViewById(R.id.mBottomUtils);
                editor.topFrame = editor.activity.findViewById(R.id.mCancelButton);
                editor.bottomFrame = editor.activity.findViewById(R.id.mDoneButton);
                RelativeLayout seekbarLayout = editor.activity.findViewById(R.id.seekbarWithTwoIcon);
                editor.bottomBar = editor.activity.findViewById(R.id.ll_editor_skin_drawer);
                // Shows the skin drawer and hides the views SWTI_1 and SWTI_2.
                editor.bottomBar.setVisibility(View.VISIBLE);
                editor.activity.findViewById(R.id.SWTI_1).setVisibility(View.GONE);
                editor.activity.findViewById(R.id.SWTI_2).setVisibility(View.GONE);
                editor.colorPanel = editor.activity.findViewById(R.id.rlt_skin_color);
                // hairColorMode picks palette and seek bar: hair uses hairColors in colorAdapter
                // with toolSelectListener and shows the opacity layout; the else branch uses
                // skinColors in toolAdapter with colorSelectListener and hides that layout.
                if (editor.activity.hairColorMode) {
                    editor.recyclerView = editor.activity.findViewById(R.id.rcl_skin_color);
                    editor.colorAdapter = new ColorAdapter(editor.activity, editor.recyclerView, AppConstants.hairColors);
                    editor.colorAdapter.listener = editor.toolSelectListener;
                    editor.recyclerView.setClipToPadding(false);
                    editor.recyclerView.setClipChildren(false);
                    editor.recyclerView.setAdapter(editor.colorAdapter);
                    editor.activity.opacityLayout.setVisibility(View.VISIBLE);
                    editor.seekBar = editor.activity.findViewById(R.id.sps_slim_hair_color_transparent);
                    // 191 is 75% of 255 (191.25 truncated) and matches the starting progress of
                    // 75; the bounds are set first so 75 lies inside 0..100.
                    editor.alpha = 191;
                    editor.seekBar.minValue = 0.0D;
                    editor.seekBar.maxValue = 100.0D;
                    editor.seekBar.setProgress(75.0D);
                    editor.iconLeft = editor.activity.findViewById(R.id.btn_editor_skin_draw);
                    editor.iconRight = editor.activity.findViewById(R.id.btn_editor_skin_erase);
                    editor.iconCenter = editor.activity.findViewById(R.id.btn_editor_skin_color);
                    editor.closeButton = editor.activity.findViewById(R.id.btn_skin_color_close);
                } else {
                    editor.recyclerView = editor.activity.findViewById(R.id.rcl_skin_color);
                    editor.toolAdapter = new ColorAdapter(editor.activity, editor.recyclerView, AppConstants.skinColors);
                    editor.toolAdapter.listener = editor.colorSelectListener;
                    editor.recyclerView.setClipToPadding(false);
                    // Only the skin grid gets 10 px padding and selectionMode 1.
                    editor.recyclerView.setPadding(10, 10, 10, 10);
                    editor.recyclerView.setClipChildren(false);
                    editor.recyclerView.setAdapter(editor.toolAdapter);
                    editor.toolAdapter.selectionMode = 1;
                    editor.activity.opacityLayout.setVisibility(View.GONE);
                    editor.seekBar = editor.activity.findViewById(R.id.SWTI_seekbar);
                    // Full opacity 255, which matches progress 100.
                    editor.alpha = 255;
                    editor.seekBar.minValue = 0.0D;
                    editor.seekBar.maxValue = 100.0D;
                    editor.seekBar.setProgress(100.0D);
                    editor.iconLeft = editor.activity.findViewById(R.id.btn_editor_skin_draw);
                    editor.iconRight = editor.activity.findViewById(R.id.btn_editor_skin_erase);
                    editor.iconCenter = editor.activity.findViewById(R.id.btn_editor_skin_color);
                    editor.closeButton = editor.activity.findViewById(R.id.btn_skin_color_close);
                }

                // topToBottom = -1 is ConstraintLayout's UNSET value, so the panel drops its top
                // constraint and takes the fixed skin_color_min_height instead.
                if (editor.activity.compactLayout) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editor.colorPanel.getLayoutParams();
                    layoutParams.topToBottom = -1;
                    layoutParams.height = (int) editor.activity.getResources().getDimension(R.dimen.skin_color_min_height);
                    editor.colorPanel.setLayoutParams(layoutParams);
                }

                // Same icon state as SkinColorClickListener mode 0, with draw active, which
                // matches strokePaint = previewPaint below.
                editor.iconLeft.setImageResource(2131231429);
                editor.iconLeft.setAlpha(255);
                editor.iconRight.setImageResource(2131231321);
                editor.iconRight.setAlpha(127);
                // Modes 0 to 3 map to draw, erase, open panel and close panel.
                editor.iconLeft.setOnClickListener(new SkinColorClickListener(editor, 0));
                editor.iconRight.setOnClickListener(new SkinColorClickListener(editor, 1));
                editor.iconCenter.setOnClickListener(new SkinColorClickListener(editor, 2));
                editor.closeButton.setOnClickListener(new SkinColorClickListener(editor, 3));
                // span count: how many color items fit into the screen width
                layoutManager = new GridLayoutManager(editor.activity, (int) (((float) editor.activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels - editor.activity.getApplicationContext().getResources().getDimension(R.dimen.item_color_size) - editor.activity.getApplicationContext().getResources().getDimension(R.dimen.item_color_margin)) / (editor.activity.getResources().getDimension(R.dimen.item_color_size) + editor.activity.getResources().getDimension(R.dimen.item_offset))));
                editor.gridLayoutManager = layoutManager;
                editor.recyclerView.setLayoutManager(layoutManager);
                // The decoration gets the grid's span count and the item_offset dimension.
                editor.recyclerView.addItemDecoration(new ActivityUtils.GridSpacingDecoration(editor.gridLayoutManager.getSpanCount(), (int) editor.activity.getResources().getDimension(R.dimen.item_offset), false));
                // Flag 1 is Paint.ANTI_ALIAS_FLAG; the shader tiles effectProcessor.textureBitmap
                // in both directions, so each stroke is filled with the repeated texture instead
                // of a solid color.
                editor.previewPaint = new Paint(1);
                editor.previewPaint.setShader(new BitmapShader(editor.effectProcessor.textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                editor.previewPaint.setStyle(Paint.Style.STROKE);
                editor.previewPaint.setStrokeJoin(Paint.Join.ROUND);
                editor.previewPaint.setStrokeCap(Paint.Cap.ROUND);
                // CLEAR makes covered pixels transparent, so strokes with this paint remove paint
                // from strokeBitmap.
                editor.clearPaint = new Paint(1);
                editor.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                editor.clearPaint.setStyle(Paint.Style.STROKE);
                editor.clearPaint.setStrokeJoin(Paint.Join.ROUND);
                editor.clearPaint.setStrokeCap(Paint.Cap.ROUND);
                editor.overlayPaint = new Paint();
                editor.overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                // The matrix outputs white (R, G and B 255) with alpha taken from the source's red
                // channel; under DST_IN the destination is kept scaled by that alpha.
                ColorMatrix overlayMatrix = new ColorMatrix(new float[]{0.0F, 0.0F, 0.0F, 0.0F, 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 255.0F, 0.0F, 0.0F, 0.0F, 0.0F, 255.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F});
                editor.overlayPaint.setColorFilter(new ColorMatrixColorFilter(overlayMatrix));
                editor.layerPaint = new Paint();
                // The matrix outputs an opaque pixel (alpha 255) whose R, G and B all equal the
                // source alpha, which turns transparency into a grayscale image.
                ColorMatrix layerMatrix = new ColorMatrix(new float[]{0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 255.0F});
                editor.layerPaint.setColorFilter(new ColorMatrixColorFilter(layerMatrix));
                editor.strokePaint = editor.previewPaint;
                // ARGB_8888 keeps an alpha channel, which CLEAR erasing needs, and the size
                // matches the original so the two layers line up pixel for pixel.
                editor.strokeBitmap = Bitmap.createBitmap(editor.originalBitmap.getWidth(), editor.originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // The larger side of the photo, e.g. 1200x1600 gives 1600.
                editor.brushSize = Math.max(editor.originalBitmap.getWidth(), editor.originalBitmap.getHeight());
                editor.canvas = new Canvas(editor.strokeBitmap);
                // LayerDrawable draws in array order, so the strokes at index 1 are drawn over the
                // photo at index 0.
                editor.layerDrawables[0] = new BitmapDrawable(editor.activity.getResources(), editor.originalBitmap);
                editor.layerDrawables[1] = new BitmapDrawable(editor.activity.getResources(), editor.strokeBitmap);
                LayerDrawable layerDrawable = new LayerDrawable(editor.layerDrawables);
                editor.zoomView.setImageDrawable(layerDrawable);
                // The editor itself handles touches on the zoom view and clicks on both history
                // buttons, the close frame and the cancel and done frames.
                editor.zoomView.setOnTouchInterface(editor);
                editor.activity.firstHistoryButton.setOnClickListener(editor);
                editor.activity.secondHistoryButton.setOnClickListener(editor);
                editor.activity.findViewById(R.id.fml_editor_skin_color_close).setOnClickListener(editor);
                editor.topFrame.setOnClickListener(editor);
                editor.bottomFrame.setOnClickListener(editor);
                // The same seekbarWithTwoIcon view that was looked up into seekbarLayout above.
                editor.rootPanel = editor.activity.findViewById(R.id.seekbarWithTwoIcon);
                editor.seekBar.setOnSeekBarChangeListener(new ProgressAlphaListener(editor));
                editor.activity.previewView.setOnTouchListener(new TouchAlphaListener(editor));
                // The stroke layer starts at the alpha chosen above, 191 or 255, so it matches the
                // seek bar.
                editor.layerDrawables[1].setAlpha(editor.alpha);
                editor.rootPanel.setVisibility(View.VISIBLE);
                editor.activity.isProcessing = false;
                editor.activity.progressView.hide();
                TextView toolName = editor.activity.findViewById(R.id.nameOfTool);
                // Sets the tool title to the skin color string.
                toolName.setText(editor.activity.getResources().getString(R.string.skin_color));
                editor.activity.getClass();
                return;
            default:
                SlimBodyActivity.LoadCallback callback = (SlimBodyActivity.LoadCallback) this.target;
                callback.getClass();
                // this variant has no work to run and always fails
                throw null;
        }
    }

}
