/*
 * Dispatches taps on the drawing toolbar of a DrawImageFragment, choosing a branch by the action
 * code fixed at construction. Codes 0 and 1 move the drawView's history back and forward. Code 2
 * either selects the draw tool or builds the brush settings dialog, 3 switches drawView to
 * erasing, 4 opens the text fragment, and every other code opens the shape dialog. All state lives
 * on the fragment and its drawView, which every branch reads and writes directly. The fragment's
 * brushSize field is written by the eraser, text and shape branches and read by the brush branch.
 */
package sweet.selfie.adapter.animation.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.privacysandbox.ads.adservices.java.internal.MergedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blur.BrushView2;
import app.effect2.IconTintHelper;
import app.ui.handlers.ClickHandler;

import com.applovin.impl.fx;
import com.sweet.camera.selfie.R;

import java.util.ArrayList;
import java.util.List;

import sweet.selfie.adapter.animation.DismissClickListener;
import sweet.selfie.adapter.animation.DrawTextFragment;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.ImageListAdapter;

// Handles the drawing toolbar: undo, redo, brush, eraser, text and shape.
public final class DrawActionClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 steps history back, 1 steps it forward, 2 brush, 3 eraser, 4
     * text. Any other value, negative ones included, falls to the shape dialog.
     */
    public final int action;
    /**
     * The same fragment is handed to every listener built below, so any setting they change lands
     * on the one shared drawView.
     */
    public final DrawImageFragment fragment;

    public DrawActionClickListener(DrawImageFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                BrushView2 brushView = fragment.drawView;
                int size = brushView.history.size();
                // The first history entry is never removed: when only one entry is left, undo does
                // nothing, so there is always a state to redraw. With 3 entries, the entry at
                // index 2 is dropped and 2 remain.
                if (size != 1) {
                    // snapshots is left untouched, which is what lets the redo branch put this
                    // entry back later.
                    brushView.history.remove(size - 1);
                    // The current path is discarded only in erasing or text mode.
                    if (brushView.erasing || brushView.texting) {
                        brushView.path.reset();
                    }
                    // The buttons are refreshed after the history change so they reflect the new
                    // size.
                    brushView.updateUndoButton();
                    brushView.updateRedoButton();
                    brushView.points.clear();
                    // The layer is cleared before redrawLast, so the redraw starts from an empty
                    // layer instead of adding to the pixels of the undone step; invalidate then
                    // asks for a repaint.
                    brushView.clearLayer();
                    brushView.redrawLast();
                    brushView.invalidate();
                }
                break;
            case 1:
                BrushView2 brushView2 = fragment.drawView;
                int size2 = brushView2.history.size();
                // Redo works only while history is shorter than snapshots; equal sizes mean there
                // is nothing to redo. With 4 snapshots and 2 history entries, snapshots.get(2) is
                // appended and history grows to 3. The branch expects history never to be longer
                // than snapshots, because get(size2) would then be out of range.
                if (size2 != brushView2.snapshots.size()) {
                    brushView2.history.add(brushView2.snapshots.get(size2));
                    brushView2.updateUndoButton();
                    brushView2.updateRedoButton();
                    brushView2.points.clear();
                    brushView2.clearLayer();
                    brushView2.redrawLast();
                    brushView2.invalidate();
                }
                break;
            case 2:
                // Hides the size and hardness box that the eraser branch shows.
                fragment.llSb.setVisibility(View.INVISIBLE);
                // brushSize doubles as a tool marker: the eraser, text and shape branches write
                // 21, 32 and 442, and no branch here writes 22. Only when it already holds 22 is
                // the settings dialog built; any other value goes to selectDrawTool instead.
                if (fragment.brushSize == 22) {
                    // The builder is kept on the fragment, and each opening builds a fresh dialog
                    // and preview.
                    fragment.dialogBuilder = new AlertDialog.Builder(fragment.getContext());
                    View dialogView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.qjbrush_dialog, null, false);
                    fragment.dialogBuilder.setView(dialogView);
                    // Not cancelable, so the dialog closes only through CANCEL or SET. SET hands
                    // off to BrushDialogListener in mode 1, the class the shape dialog uses in
                    // mode 0.
                    fragment.dialogBuilder.setCancelable(false);
                    fragment.dialogBuilder.setNegativeButton("CANCEL", new DismissClickListener(3));
                    fragment.dialogBuilder.setPositiveButton("SET", new BrushDialogListener(fragment, 1));
                    // create() comes before the lookups, which search dialogView directly and so
                    // do not depend on the dialog being shown.
                    Dialog dialog = fragment.dialogBuilder.create();
                    ImageButton btnSettingBrush = (ImageButton) dialogView.findViewById(R.id.btnSettingBrush);
                    RecyclerView rePaint = (RecyclerView) dialogView.findViewById(R.id.rePaint);
                    TextView tvDetailsSize = (TextView) dialogView.findViewById(R.id.tvDetailsSize);
                    ImageButton decreaseSize = (ImageButton) dialogView.findViewById(R.id.decreaseSize);
                    ImageButton increaseSize = (ImageButton) dialogView.findViewById(R.id.increaseSize);
                    SeekBar sbSize = (SeekBar) dialogView.findViewById(R.id.sbSize);
                    ImageButton decreaseOpacity = (ImageButton) dialogView.findViewById(R.id.decreaseOpacity);
                    ImageButton increaseOpacity = (ImageButton) dialogView.findViewById(R.id.increaseOpacity);
                    SeekBar sbOpacity = (SeekBar) dialogView.findViewById(R.id.sbOpacity);
                    TextView tvDetailsOpacity = (TextView) dialogView.findViewById(R.id.tvDetailsOpacity);
                    RelativeLayout imvPreviewBrush = (RelativeLayout) dialogView.findViewById(R.id.imvPreviewBrush);
                    LinearLayout llSetting = (LinearLayout) dialogView.findViewById(R.id.llSetting);
                    ImageButton decreaseSpacing = (ImageButton) dialogView.findViewById(R.id.decreaseSpacing);
                    ImageButton increaseSpacing = (ImageButton) dialogView.findViewById(R.id.increaseSpacing);
                    SeekBar sbSpacing = (SeekBar) dialogView.findViewById(R.id.sbSpacing);
                    TextView tvDetailsSpacing = (TextView) dialogView.findViewById(R.id.tvDetailsSpacing);
                    ImageButton decreaseSizeJitter = (ImageButton) dialogView.findViewById(R.id.decreaseSizeJitter);
                    ImageButton increaseSizeJitter = (ImageButton) dialogView.findViewById(R.id.increaseSizeJitter);
                    SeekBar sbSizeJitter = (SeekBar) dialogView.findViewById(R.id.sbSizeJitter);
                    TextView tvDetailsSizeJitter = (TextView) dialogView.findViewById(R.id.tvDetailsSizeJitter);
                    ImageButton decreaseAngle = (ImageButton) dialogView.findViewById(R.id.decreaseAngle);
                    ImageButton increaseAngle = (ImageButton) dialogView.findViewById(R.id.increaseAngle);
                    SeekBar sbAngle = (SeekBar) dialogView.findViewById(R.id.sbAngle);
                    TextView tvDetailsAngle = (TextView) dialogView.findViewById(R.id.tvDetailsAngle);
                    ImageButton decreaseAngleJitter = (ImageButton) dialogView.findViewById(R.id.decreaseAngleJitter);
                    ImageButton increaseAngleJitter = (ImageButton) dialogView.findViewById(R.id.increaseAngleJitter);
                    SeekBar sbAngleJitter = (SeekBar) dialogView.findViewById(R.id.sbAngleJitter);
                    TextView tvDetailsAngleJitter = (TextView) dialogView.findViewById(R.id.tvDetailsAngleJitter);
                    ImageButton btnColor = (ImageButton) dialogView.findViewById(R.id.btnColor);
                    TextView tvSet = (TextView) dialogView.findViewById(R.id.tvSet);
                    TextView tvCancel = (TextView) dialogView.findViewById(R.id.tvCancel);
                    btnColor.setOnClickListener(new ClickHandler(fragment, 2, btnColor));
                    // The preview canvas is six panel heights wide and one icon size tall.
                    // ARGB_8888 keeps an alpha channel, so opacity changes can show in the
                    // preview.
                    Bitmap bitmap = Bitmap.createBitmap(fragment.panelHeight * 6, fragment.iconSize, Bitmap.Config.ARGB_8888);
                    fragment.previewView = new BrushView2(fragment.getContext(), bitmap);
                    fragment.previewView.setDrawFullPoint(true);
                    // The preview only displays strokes; touch input is switched off.
                    fragment.previewView.setCanTouch(false);
                    Path path = new Path();
                    // A single horizontal stroke runs through the vertical middle from x 0 to the
                    // full width. The height is halved in integer arithmetic, so a bitmap 45 px
                    // tall gives y = 22.
                    path.moveTo(0, bitmap.getHeight() / 2);
                    path.lineTo(bitmap.getWidth(), bitmap.getHeight() / 2);
                    fragment.previewView.setPath(path);
                    btnColor.setBackgroundColor(fragment.drawView.getColorBrush());
                    // The refresh runs 200 ms later, after this method has returned and the view
                    // has been added below. TextPreviewRunnable gets mode 1 here and mode 0 in the
                    // text branch.
                    fragment.previewView.postDelayed(new TextPreviewRunnable(fragment, 1), 200);
                    imvPreviewBrush.addView(fragment.previewView);
                    // The grid lists fragment.drawAssetPaths, and its selection always starts at
                    // position 0, whatever brush drawView holds.
                    ImageListAdapter adapter = new ImageListAdapter(fragment.drawAssetPaths);
                    // Item taps go to MergedListener, which is given the fragment, code 6 and this
                    // adapter.
                    adapter.itemClickListener = new MergedListener(fragment, 6, adapter);
                    adapter.setSelectedPosition(0);
                    // Each minus/plus pair moves its bar through a SeekStepClickListener code. The
                    // bar's change listener, attached further down, then receives the new progress
                    // with fromUser false.
                    decreaseSize.setOnClickListener(new SeekStepClickListener(sbSize, 9));
                    increaseSize.setOnClickListener(new SeekStepClickListener(sbSize, 10));
                    // Each setting is copied from drawView into the preview and also pushed into
                    // its bar and label, so the dialog opens on the current values.
                    fragment.previewView.setListBrush(fragment.drawView.getListBrush());
                    // Size uses the 10..128 range; the label prints drawView's raw px value, not
                    // the bar position.
                    sbSize.setProgress((int) fragment.toPercent(fragment.drawView.getSizeBrush(), 10.0f, 128.0f));
                    tvDetailsSize.setText(fragment.decimalFormat.format(Double.valueOf(fragment.drawView.getSizeBrush())) + " px");
                    decreaseOpacity.setOnClickListener(new SeekStepClickListener(sbOpacity, 11));
                    increaseOpacity.setOnClickListener(new SeekStepClickListener(sbOpacity, 12));
                    fragment.previewView.setOpacityBrush(fragment.drawView.getOpacityBrush());
                    // Opacity is held as 0..255 on drawView; the label shows the converted bar
                    // value with a % sign rather than the raw alpha.
                    int opacity = (int) fragment.toPercent(fragment.drawView.getOpacityBrush(), 0.0f, 255.0f);
                    sbOpacity.setProgress(opacity);
                    tvDetailsOpacity.setText(fragment.decimalFormat.format(Double.valueOf(opacity)) + " %");
                    decreaseSpacing.setOnClickListener(new SeekStepClickListener(sbSpacing, 13));
                    increaseSpacing.setOnClickListener(new SeekStepClickListener(sbSpacing, 2));
                    // Spacing makes a round trip: the 10..200 value becomes an int bar position,
                    // and mapProgressToValue turns that back into the preview's spacing. The cast
                    // drops the fraction, so the preview can differ slightly from drawView, unlike
                    // the other settings, which are copied across directly.
                    int percentage = (int) fragment.toPercent(fragment.drawView.getPercentSpacing(), 10.0f, 200.0f);
                    sbSpacing.setProgress(percentage);
                    fragment.previewView.setPercentSpacing(fragment.mapProgressToValue(percentage, 10.0f, 200.0f));
                    tvDetailsSpacing.setText(fragment.decimalFormat.format(Double.valueOf(fragment.drawView.getPercentSpacing())) + " %");

                    decreaseSizeJitter.setOnClickListener(new SeekStepClickListener(sbSizeJitter, 3));
                    increaseSizeJitter.setOnClickListener(new SeekStepClickListener(sbSizeJitter, 4));
                    fragment.previewView.setRangeSizeJitter(fragment.drawView.getRangeSizeJitter());
                    int sizeJitter = (int) fragment.toPercent(fragment.drawView.getRangeSizeJitter(), 1f, 0.3f);
                    sbSizeJitter.setProgress(sizeJitter);
                    // The size jitter label prints the bar position with %, not drawView's range
                    // value.
                    tvDetailsSizeJitter.setText(fragment.decimalFormat.format(Double.valueOf(sizeJitter)) + " %");
                    decreaseAngle.setOnClickListener(new SeekStepClickListener(sbAngle, 5));
                    increaseAngle.setOnClickListener(new SeekStepClickListener(sbAngle, 6));
                    fragment.previewView.setAngle(fragment.drawView.getAngle());
                    // Angle uses 0..360 and angle jitter 0..180; both labels print drawView's raw
                    // value in degrees.
                    sbAngle.setProgress((int) fragment.toPercent(fragment.drawView.getAngle(), 0.0f, 360f));
                    tvDetailsAngle.setText(fragment.decimalFormat.format(Double.valueOf(fragment.drawView.getAngle())) + "°");
                    decreaseAngleJitter.setOnClickListener(new SeekStepClickListener(sbAngleJitter, 7));
                    increaseAngleJitter.setOnClickListener(new SeekStepClickListener(sbAngleJitter, 8));
                    fragment.previewView.setAngleJitter(fragment.drawView.getAngleJitter());
                    sbAngleJitter.setProgress((int) fragment.toPercent(fragment.drawView.getAngleJitter(), 0.0f, 180));
                    tvDetailsAngleJitter.setText(fragment.decimalFormat.format(Double.valueOf(fragment.drawView.getAngleJitter())) + "°");
                    // The change listeners are attached only after every setProgress call above.
                    // Attached earlier, those initial calls would trigger their onProgressChanged
                    // while the dialog is still being filled.
                    sbSpacing.setOnSeekBarChangeListener(new BrushSpacingListener(fragment,tvDetailsSpacing));
                    sbSizeJitter.setOnSeekBarChangeListener(new BrushJitterListener(fragment,tvDetailsSizeJitter));
                    sbAngle.setOnSeekBarChangeListener(new BrushAngleListener(fragment,tvDetailsAngle));
                    sbAngleJitter.setOnSeekBarChangeListener(new BrushAngleJitterListener(fragment,tvDetailsAngleJitter));
                    sbSize.setOnSeekBarChangeListener(new BrushSizeListener(fragment,tvDetailsSize));
                    sbOpacity.setOnSeekBarChangeListener(new BrushOpacitySliderListener(fragment,tvDetailsOpacity));
                    btnSettingBrush.setOnClickListener(new ClickHandler(llSetting, 1, btnSettingBrush));
                    // A span count of 3 with HORIZONTAL gives three rows that scroll sideways.
                    rePaint.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3, RecyclerView.HORIZONTAL, false));
                    rePaint.setAdapter(adapter);
                    dialog.show();
                } else fragment.selectDrawTool();
                break;
            case 3:
                fragment.brushSize = 21; //Cho eraser
                // Erasing is switched on and the shape and text flags off, so only one mode is
                // active on drawView.
                fragment.drawView.setErasering(true);
                fragment.drawView.setIsShape(false);
                fragment.drawView.setTexting(false);
                //Giữ hộp sb
                fragment.llSb.setVisibility(View.VISIBLE);
                // resetToolColors runs before the tint, so only the eraser icon and label end up
                // highlighted. The brush and text branches set the box INVISIBLE, and the shape
                // branch leaves it unchanged.
                fragment.resetToolColors();
                IconTintHelper.applySelectTint(fragment.activity2, fragment.imvEraser);
                fragment.tvEraser.setTextColor(fragment.getResources().getColor(R.color.text_select_main));

                // Đặt giá trị seekbar cho Eraser
                fragment.sbSize.setProgress((int) fragment.toPercent(fragment.drawView.getSizeEraser(), 0.0f, 128.0f));
                // The fragment's own bars are reused for eraser size (0..128) and hardness
                // (0..100). The size label truncates to whole px, while hardness prints drawView's
                // value as is.
                fragment.tvAmount.setText((int) fragment.drawView.getSizeEraser() + " px");
                fragment.sbHardness.setProgress((int) fragment.toPercent(fragment.drawView.getHardnessEraser(), 0.0f, 100.0f));
                fragment.tvAmountHardness.setText(fragment.drawView.getHardnessEraser() + " %");
                // Switching to the eraser takes copiedImage off rootImage.
                fragment.rootImage.removeView(fragment.copiedImage);
                break;
            case 4:
                fragment.brushSize = 32;
                fragment.llSb.setVisibility(View.INVISIBLE);
                fragment.resetToolColors();
                IconTintHelper.applySelectTint(fragment.activity2, fragment.imvText);
                fragment.tvText.setTextColor(fragment.getResources().getColor(R.color.text_select_main));
                // getActivity is cast to EditActivity, so this branch requires the fragment to be
                // hosted there.
                EditActivity editActivity = (EditActivity) fragment.getActivity();
                // An existing fragment is looked up by tag first, so repeated taps reuse one
                // instance; a new one is made only when none is registered under that tag.
                editActivity.textDrawFragment = (DrawTextFragment) editActivity.getSupportFragmentManager().findFragmentByTag("textDrawFragment");
                if (editActivity.textDrawFragment == null) {
                    editActivity.textDrawFragment = new DrawTextFragment();
                }
                editActivity.showFragment(editActivity.textDrawFragment, "textDrawFragment");
                // A Handler built without a Looper binds to the current thread's looper. Click
                // callbacks run on the main thread, so TextPreviewRunnable mode 0 runs there 200
                // ms after showFragment.
                new android.os.Handler().postDelayed(new TextPreviewRunnable(fragment,0), 200);
                break;
            default:
                // Any action outside 0..4 lands here; 442 marks the shape tool.
                fragment.brushSize = 442;
                fragment.resetToolColors();
                AlertDialog.Builder alertDShape = new AlertDialog.Builder(fragment.getContext());
                LayoutInflater layoutInflaterShape = fragment.getLayoutInflater();
                View viewShapeDialog = layoutInflaterShape.inflate(R.layout.qjdialog_shape, null);
                alertDShape.setView(viewShapeDialog);
                alertDShape.setCancelable(false);
                RadioButton radioFill = viewShapeDialog.findViewById(R.id.radioFill);
                RadioButton radioStroke = viewShapeDialog.findViewById(R.id.radioStroke);
                // The radio pair starts from drawView's stroke flag with exactly one button
                // checked; the handlers wired below uncheck the other button themselves.
                if (fragment.drawView.getIsStroke()) {
                    radioStroke.setChecked(true);
                    radioFill.setChecked(false);
                } else {
                    radioStroke.setChecked(false);
                    radioFill.setChecked(true);
                }
                TextView tvFill = viewShapeDialog.findViewById(R.id.tvFill);
                TextView tvStroke = viewShapeDialog.findViewById(R.id.tvStroke);
                TextView tvSet = viewShapeDialog.findViewById(R.id.tvSet);
                TextView tvCancel = viewShapeDialog.findViewById(R.id.tvCancel);
                ImageView imvPreview = viewShapeDialog.findViewById(R.id.imvPreview);
                SeekBar sbOpacityShape = viewShapeDialog.findViewById(R.id.sbOpacity);
                TextView tvDetailsOpacityShape = viewShapeDialog.findViewById(R.id.tvDetailsOpacity);
                ImageButton increaseOpacityShape = viewShapeDialog.findViewById(R.id.increaseOpacity);
                ImageButton decreaseOpacityShape = viewShapeDialog.findViewById(R.id.decreaseOpacity);
                ImageButton btnColorShape = viewShapeDialog.findViewById(R.id.btnColor);
                btnColorShape.setBackgroundColor(fragment.drawView.getColorShape());
                RecyclerView rePaintShape = viewShapeDialog.findViewById(R.id.rePaint);
                // Paths always come from the stroke folder, one per entry of shapeNames, so grid
                // position i matches shapeNames index i.
                List<String> shapePath = new ArrayList<>();
                for (String assetName : fragment.shapeNames) {
                    shapePath.add("shape/stroke/" + assetName);
                }
                ImageListAdapter adapterShape = new ImageListAdapter(shapePath);
                adapterShape.itemClickListener = new fx(fragment,adapterShape, radioStroke, imvPreview);
                // getIndexShape must be a valid index into shapeNames; the same index also selects
                // the grid item below.
                String shape = fragment.shapeNames.get(fragment.drawView.getIndexShape());
                boolean isStroke = radioStroke.isChecked();
                // The preview uses the current shape colour and the fill/stroke state just set on
                // the radios, then getOpacityShape's alpha is applied on top; tempBitmap keeps
                // loadShapeBitmap's result on the fragment.
                fragment.tempBitmap = fragment.loadShapeBitmap(fragment.drawView.getColorShape(),shape,isStroke);
                imvPreview.setImageBitmap(DrawImageFragment.applyAlpha(fragment.tempBitmap, fragment.drawView.getOpacityShape()));
                adapterShape.setSelectedPosition(fragment.drawView.getIndexShape());
                rePaintShape.setLayoutManager(new GridLayoutManager(fragment.getContext(), 3, RecyclerView.HORIZONTAL, false));
                rePaintShape.setAdapter(adapterShape);
                sbOpacityShape.setProgress((int) fragment.toPercent(fragment.drawView.getOpacityShape(), 0.0f, 255.0f));
                // The bar and the label get the same converted value; the label prints it with %
                // rather than the raw 0..255 alpha.
                tvDetailsOpacityShape.setText((int) fragment.toPercent(fragment.drawView.getOpacityShape(), 0.0f, 255.0f) + " %");
                // Attached after setProgress, so the initial position does not reach
                // ShapeOpacityListener.
                sbOpacityShape.setOnSeekBarChangeListener(new ShapeOpacityListener(fragment, tvDetailsOpacityShape,imvPreview));
                // The four-argument constructor puts ShapeStyleClickListener into its colour mode.
                btnColorShape.setOnClickListener(new ShapeStyleClickListener(fragment,btnColorShape,radioStroke,imvPreview));
                // Here code 0 raises the bar and code 1 lowers it, unlike the brush dialog, which
                // uses higher codes.
                increaseOpacityShape.setOnClickListener(new SeekStepClickListener(sbOpacityShape, 0));
                decreaseOpacityShape.setOnClickListener(new SeekStepClickListener(sbOpacityShape, 1));
                // The fill label and fill radio both leave stroke unchecked, and the stroke label
                // and stroke radio both leave it checked. Each of the four rebuilds the preview.
                tvFill.setOnClickListener(new ShapeStyleClickListener(fragment,radioFill, radioStroke, imvPreview, 0)); //case 0
                tvStroke.setOnClickListener(new ShapeStyleClickListener(fragment,radioStroke, radioFill, imvPreview, 1));// case 1
                radioFill.setOnClickListener(new ShapeStrokeClickListener(fragment,radioStroke, imvPreview));
                radioStroke.setOnClickListener(new ShapeStyleClickListener(fragment,radioFill, radioStroke, imvPreview, 2)); //case 2
                // show() returns at once, so the flags below put drawView into shape mode while
                // the dialog is still open, whichever button is pressed later.
                alertDShape.setNegativeButton("CANCEL", new DismissClickListener(2))
                        .setPositiveButton("SET", new BrushDialogListener(fragment,0)).create().show();
                fragment.drawView.setErasering(false);
                fragment.drawView.setTexting(false);
                fragment.drawView.setIsShape(true);
                // The tint is applied after resetToolColors, so only the shape icon stays
                // highlighted.
                IconTintHelper.applySelectTint(fragment.activity2, fragment.imvShape);
                fragment.tvShape.setTextColor(fragment.getResources().getColor(R.color.tint_select_main));
                break;
        }
    }
}
