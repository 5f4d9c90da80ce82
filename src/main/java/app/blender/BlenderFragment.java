/*
 * Hosts a photo-blending screen: it lists the image assets in the blender asset folder as
 * selectable backgrounds, draws the chosen one in a CanvasView added to the main layout, and lays
 * the fragment's sourceBitmap over it as a shrunken StickerView in the sticker container.
 * onCreateView binds every view and listener, then builds the canvas and the sticker, so
 * sourceBitmap must be set on the fragment before its view is created. loadBlenderItem then
 * replaces sourceBitmap and the canvas bitmap with each chosen background. screenWidth and
 * screenHeight, captured in onCreateView, are shared with loadBlenderItem so both size the canvas
 * the same way.
 */
package app.blender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BlenderAdapter;
import app.blur.editor.BlurEraserFragment.BrushCallback;
import app.brush.EraserView;
import app.effect2.IconTintHelper;
import stickers.StickerView;

import com.bramerel.editor.view.CircleSizePaint;
import com.sweet.camera.selfie.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.FrameItem;

public final class BlenderFragment extends Fragment {
    public CanvasView canvasView;
    public Context context;
    public LinearLayout adjustPanel;
    public LinearLayout layoutEraser;
    public LinearLayout layoutRedraw;
    public LinearLayout layoutZoom;
    public LinearLayout mainLayout;
    public RelativeLayout stickerContainer;
    public RelativeLayout backgroundPanel;
    public RelativeLayout backgroundTab;
    public RelativeLayout adjustTab;
    public RelativeLayout eraserTab;
    public RelativeLayout photoTab;
    public SeekBar blurSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar sizeSeekBar;
    public SeekBar hardnessSeekBar;
    public ImageView eraserCutIcon;
    public ImageView redrawCutIcon;
    public ImageView zoomCutIcon;
    public ImageButton eraserUndoButton;
    public ImageButton eraserRedoButton;
    public ImageButton eraserBackButton;
    public ImageButton eraserDoneButton;
    public ImageButton backButton;
    public ImageButton saveButton;
    public BlenderAdapter backgroundAdapter;
    public BrushCallback brushPreview;
    public RecyclerView backgroundList;
    public TextView eraserText;
    public TextView redrawText;
    public TextView zoomText;
    /**
     * Raw list holding one FrameItem per asset under blender; elements are cast back to FrameItem
     * when read.
     */
    public ArrayList blenderItems = new ArrayList<>();
    /**
     * Set by the caller before onCreateView; after the first loadBlenderItem call it holds the
     * current background rather than the photo, which lives on only as the sticker's copy.
     */
    public Bitmap sourceBitmap;
    public FragmentActivity activity;
    public Bitmap closeIconBitmap;
    public Bitmap scaleIconBitmap;
    /**
     * Read by removeEditingSticker for the bitmap and alpha copied back into currentSticker;
     * nothing in this class assigns it.
     */
    public EraserView selectedStickerView;
    public EraserClearListener editModeListener;
    /**
     * The most recent sticker built by addStickerFromBitmap.
     */
    public StickerView currentSticker;
    public CircleSizePaint circleSizePaint;
    public RelativeLayout stickerEditPanel;
    /**
     * Display size in pixels, taken once in onCreateView and reused by loadBlenderItem.
     */
    public int screenWidth;
    public int screenHeight;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.qjblender_fragment, container, false);
        this.context = this.getContext();
        this.activity = this.getActivity();
        this.eraserUndoButton = v.findViewById(R.id.btn_eraser_undo);
        this.eraserRedoButton = v.findViewById(R.id.btn_eraser_redo);
        this.eraserBackButton = v.findViewById(R.id.btnBackEraser);
        this.eraserDoneButton = v.findViewById(R.id.btn_eraser_sticker_done);
        this.layoutEraser = v.findViewById(R.id.layout_eraser);
        this.layoutRedraw = v.findViewById(R.id.layout_redraw);
        this.layoutZoom = v.findViewById(R.id.layout_zoom);
        this.eraserCutIcon = v.findViewById(R.id.btn_eraser_cut);
        // The eraser tool starts highlighted, with its icon given the select tint and its label
        // the selected colour; updateToolColors undoes both.
        IconTintHelper.applySelectTint(this.getActivity(), this.eraserCutIcon);
        this.redrawCutIcon = v.findViewById(R.id.btn_redraw_cut);
        this.zoomCutIcon = v.findViewById(R.id.btn_zoom_cut);
        this.eraserText = v.findViewById(R.id.text_eraser);
        this.eraserText.setTextColor(this.getActivity().getResources().getColor(R.color.selected_main));
        this.redrawText = v.findViewById(R.id.text_redraw);
        this.zoomText = v.findViewById(R.id.text_zoom);
        this.layoutEraser.setOnClickListener(new EditorClickListener(this, 8));
        this.layoutRedraw.setOnClickListener(new EditorClickListener(this, 9));
        this.layoutZoom.setOnClickListener(new EditorClickListener(this, 10));
        this.eraserBackButton.setOnClickListener(new EditorClickListener(this, 11));
        this.eraserDoneButton.setOnClickListener(new EditorClickListener(this, 12));
        // Stays empty if listing the assets throws, so the loop below adds nothing.
        String[] files = new String[0];

        try {
            files = this.getActivity().getAssets().list("blender");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each asset name becomes a FrameItem whose path is blender/ followed by the name, tagged
        // with sourceType 3.
        for (int i = 0; i < files.length; ++i) {
            String path = android.support.v4.media.b.d("blender/").append(files[i]).toString();
            FrameItem f = new FrameItem(path);
            f.sourceType = 3;
            this.blenderItems.add(f);
        }

        this.backgroundPanel = v.findViewById(R.id.llExtendsBackground);
        this.backButton = v.findViewById(R.id.btnBack);
        this.saveButton = v.findViewById(R.id.btnSave);
        this.mainLayout = v.findViewById(R.id.layout);
        this.adjustPanel = v.findViewById(R.id.llExtendsAdjust);
        this.stickerContainer = v.findViewById(R.id.llStickerContainer);
        this.backgroundTab = v.findViewById(R.id.llBackground);
        this.photoTab = v.findViewById(R.id.llPhoto);
        this.adjustTab = v.findViewById(R.id.llAdjust);
        this.eraserTab = v.findViewById(R.id.llEraser);
        this.backgroundTab.setSelected(true);
        this.opacitySeekBar = v.findViewById(R.id.sbOpacity);
        this.blurSeekBar = v.findViewById(R.id.sbBlur);
        this.stickerEditPanel = v.findViewById(R.id.ll_sticker_edit_eraser);
        this.sizeSeekBar = v.findViewById(R.id.seekbar_size_cut);
        this.hardnessSeekBar = v.findViewById(R.id.seekbar_hardness_cut);
        this.circleSizePaint = v.findViewById(R.id.circleSize);
        this.circleSizePaint.setShow(false);
        this.backgroundList = v.findViewById(R.id.reBackground);
        this.backButton.setOnClickListener(new EditorClickListener(this, 0));
        this.saveButton.setOnClickListener(new EditorClickListener(this, 1));
        this.sizeSeekBar.setOnSeekBarChangeListener(new EraserSizeListener(this));
        this.hardnessSeekBar.setOnSeekBarChangeListener(new EraserHardnessListener(this));
        this.opacitySeekBar.setOnSeekBarChangeListener(new OpacitySeekListener(this));
        this.blurSeekBar.setOnSeekBarChangeListener(new BlurSeekListener(this));
        this.backgroundTab.setOnClickListener(new EditorClickListener(this, 2));
        this.photoTab.setOnClickListener(new EditorClickListener(this, 3));
        this.adjustTab.setOnClickListener(new EditorClickListener(this, 4));
        this.eraserTab.setOnClickListener(new EditorClickListener(this, 5));
        this.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.getResources().getDisplayMetrics().heightPixels;
        this.editModeListener = new EraserClearListener(this);
        this.canvasView = new CanvasView(this.getContext(), this.sourceBitmap);
        int canvasWidth = this.screenWidth;
        // Canvas height is the screen height minus 106dp in pixels; for example 2000 px at density
        // 3 gives 2000 - 318 = 1682, and the banner height is taken off that in the fit call
        // below.
        int canvasHeight = (int) ((float) this.screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 106.0F, this.getResources().getDisplayMetrics()));
        this.canvasView.setCanvasMatrix(AppHelpers.fitMatrix(this.sourceBitmap, canvasWidth, canvasHeight - EditActivity.adBannerHeight));
        this.mainLayout.addView(this.canvasView);
        // A mutable copy goes to the sticker because addStickerFromBitmap recycles whatever it is
        // given; passing sourceBitmap itself would recycle the bitmap the canvas was just built
        // with.
        Bitmap bitmap = this.sourceBitmap.copy(this.sourceBitmap.getConfig(), true);
        this.addStickerFromBitmap(bitmap);
        // The adapter must exist before loadBlenderItem runs, since that method calls
        // setSelectedPosition on it; item 0 is fetched unconditionally, so at least one asset must
        // be listed.
        this.backgroundAdapter = new BlenderAdapter(this.blenderItems, this.getActivity());
        this.backgroundAdapter.listener = new StickerSelectHandler(this);
        this.loadBlenderItem((FrameItem) this.blenderItems.get(0), 0);
        this.backgroundList.setLayoutManager(new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.backgroundList.setAdapter(this.backgroundAdapter);
        return v;
    }

    /**
     * Builds a new sticker from bitmap: it draws the bitmap onto a fresh one of the same size and
     * config, caps the result at 1000 px, recycles the input, then adds a centred sticker scaled
     * by 0.4 to the container, so the caller must not use the passed bitmap afterwards.
     */
    public final void addStickerFromBitmap(Bitmap bitmap) {
        // Create a copy of the bitmap to work with
        Bitmap scaled = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(scaled);
        canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);

        // Width is checked first: 2000x1500 has aspect 1.333 and becomes 1000x750, while 800x1600
        // skips this branch and becomes 500x1000 in the next one.
        if (scaled.getWidth() > 1000) {
            float delta = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            scaled = Bitmap.createScaledBitmap(scaled, 1000, (int) (1000.0F / delta), false);
        } else if (scaled.getHeight() > 1000) {
            float delta = (float) bitmap.getWidth() / (float) bitmap.getHeight();
            scaled = Bitmap.createScaledBitmap(scaled, (int) (delta * 1000.0F), 1000, false);
        }

        // The drawn copy no longer depends on the input, so the input is released here.
        bitmap.recycle();

        // The two control icons are decoded only once and then shared by every sticker this
        // fragment creates.
        if (this.closeIconBitmap == null) {
            this.closeIconBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_close_sticker);
        }

        if (this.scaleIconBitmap == null) {
            this.scaleIconBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_scale_start);
        }

        // Create the sticker with the scaled and limited bitmap
        StickerView sticker = new StickerView(this.getContext(), scaled, this.closeIconBitmap, this.scaleIconBitmap);
        // All stickers share the single EraserClearListener built in onCreateView.
        sticker.setStickerViewEditModeListener(this.editModeListener);
        sticker.editMode = true;
        sticker.controlsVisible = true;

        // Add the sticker to the sticker container
        this.stickerContainer.addView(sticker);

        // Fit the sticker to the screen, then shrink it around its centre
        Matrix matrix = AppHelpers.fitMatrix(sticker.getSavedStickerBitmap(),
                this.getResources().getDisplayMetrics().widthPixels,
                (this.getResources().getDisplayMetrics().heightPixels));

        // The centre of the sticker's bitmap is mapped through the fit matrix into screen
        // coordinates, so scaling by 0.4 about that point keeps the sticker where fitting centred
        // it; unlike the canvas, this fit uses the full display size.
        float[] points = new float[]{
                (float) sticker.getSavedStickerBitmap().getWidth() / 2.0F,
                (float) sticker.getSavedStickerBitmap().getHeight() / 2.0F
        };

        matrix.mapPoints(points);
        matrix.postScale(0.4F, 0.4F, points[0], points[1]);

        sticker.setMatix(matrix);
        sticker.setBitmapAlpha(100);
        sticker.setViewSelected(true);

        this.currentSticker = sticker;
    }

    /**
     * Copies the bitmap and alpha of selectedStickerView back into currentSticker, hides the edit
     * panel and detaches selectedStickerView from the container; both fields must be non-null when
     * this is called.
     */
    public final void removeEditingSticker() {
        this.currentSticker.setBitmapSticker(this.selectedStickerView.getSourceBitmap());
        StickerView sticker = this.currentSticker;
        sticker.editMode = true;
        sticker.setBitmapAlpha(this.selectedStickerView.getBitmapAlpha());
        // INVISIBLE hides the panel but keeps its layout space.
        this.stickerEditPanel.setVisibility(View.INVISIBLE);
        this.stickerContainer.removeView(this.selectedStickerView);
    }

    /**
     * An IOException leaves the previous bitmap and matrix in place. The height here drops the
     * same 106dp and the banner height.
     */
    public final void loadBlenderItem(FrameItem item, int position) {
        // The selection moves even when opening the asset below fails.
        this.backgroundAdapter.setSelectedPosition(position);

        // try-with-resources closes the asset stream on both success and failure.
        try (InputStream in = this.getActivity().getAssets().open(item.assetPath)) {
            // BitmapFactory.decodeStream returns null for data it cannot decode; that null would
            // be stored, and CanvasView.onDraw would then draw nothing.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            this.sourceBitmap = bitmap;
            this.canvasView.setSrcBitmap(bitmap);
            int canvasHeight = (int) ((float) this.screenHeight - TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 106.0F, this.getResources().getDisplayMetrics()));
            this.canvasView.setCanvasMatrix(AppHelpers.fitMatrix(this.sourceBitmap, this.screenWidth, canvasHeight - EditActivity.adBannerHeight));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets all three tool icons to the main tint and their labels to the main text colour, which
     * clears the eraser highlight set in onCreateView.
     */
    public final void updateToolColors() {
        IconTintHelper.applyMainTint(this.getActivity(), this.eraserCutIcon);
        IconTintHelper.applyMainTint(this.getActivity(), this.redrawCutIcon);
        IconTintHelper.applyMainTint(this.getActivity(), this.zoomCutIcon);
        this.eraserText.setTextColor(this.getActivity().getResources().getColor(R.color.text_main));
        this.redrawText.setTextColor(this.getActivity().getResources().getColor(R.color.text_main));
        this.zoomText.setTextColor(this.getActivity().getResources().getColor(R.color.text_main));
    }

    /**
     * Non-static inner view that draws one bitmap through one matrix; the fragment swaps both as
     * the background changes.
     */
    public final class CanvasView extends View {
        public Matrix canvasMatrix = new Matrix();
        public Bitmap bitmap;

        public CanvasView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // A null bitmap leaves the view blank instead of failing.
            Bitmap current = this.bitmap;
            if (current != null) {
                canvas.drawBitmap(current, this.canvasMatrix, null);
            }
        }

        public void setCanvasMatrix(Matrix matrix) {
            // The matrix is kept by reference, not copied; postInvalidate schedules a redraw and
            // may be called from any thread.
            this.canvasMatrix = matrix;
            this.postInvalidate();
        }

        public void setSrcBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.postInvalidate();
        }
    }
}
