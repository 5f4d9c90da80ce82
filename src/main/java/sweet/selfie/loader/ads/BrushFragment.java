/*
 * Places a BrushView over sourceBitmap, fitted to the screen above the tool panel, and fills the
 * brush and colour lists, which both report to one BrushListener. Each folder under assets draw/
 * is one brush: its first listed file is the thumbnail, and loadBrush decodes all of its files
 * into brushBitmaps. The size bar drives both the bitmap brush and the solid stroke, the mode
 * buttons switch BrushView's mode or eraser, and Done passes BrushView's bitmap to EditActivity
 * and removes this fragment.
 */
package sweet.selfie.loader.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenterFragment;
import app.blur.BrushView;
import app.brush2.BrushListener;
import app.ui.edit.BrushAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.sweet.camera.selfie.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import sweet.selfie.adapter.animation.ColorItem;
import sweet.selfie.adapter.animation.ColorListAdapter;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Brush painting over sourceBitmap on a BrushView: a brush list (the tips in assets draw/), a
 * colour list, a size bar, paint modes, undo and redo. Done hands the painted photo to
 * EditActivity.
 */
public class BrushFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {
    public static final int noFlags = 0;
    @BindView(R.id.rootImage)
    public RelativeLayout rootImage;
    @BindView(R.id.reBrush)
    public RecyclerView reBrush;
    @BindView(R.id.reColor)
    public RecyclerView reColor;
    @BindView(R.id.llSpDraw)
    public View llSpDraw;
    @BindView(R.id.sbSize)
    public SeekBar sbSize;
    @BindView(R.id.maskUndo)
    public View maskUndo;
    @BindView(R.id.maskRedo)
    public View maskRedo;
    public Bitmap sourceBitmap;
    public BrushView brushView;
    public BrushAdapter brushAdapter;
    public ColorListAdapter colorAdapter;
    public List<ColorItem> colorList;
    public ArrayList<Bitmap> brushBitmaps = new ArrayList<>();
    public String[] brushFolders;
    public int brushSize;

    @Override
    public final MvpPresenter<MvpView> createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final void findViews() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_brush;
    }

    @Override
    public final void setupViews() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The drawing area is the full width by the screen height minus 206 dp. On a 2340 px
        // screen at density 2.625 that is 2340 - 540.75, truncated to 1799.
        int height = (int) (getResources().getDisplayMetrics().heightPixels
                - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 206, getResources().getDisplayMetrics()));
        brushView = new BrushView(getContext(), sourceBitmap);
        brushView.setMatrix(kotlin.reflect.AppHelpers.fitMatrix(sourceBitmap, width, height));
        brushView.undoButton = maskUndo;
        brushView.redoButton = maskRedo;
        // The first snapshot is the empty layer that undo comes back to.
        brushView.saveState();
        rootImage.addView(brushView);

        BrushListener listener = new BrushListener(this);
        ArrayList<String> tips = new ArrayList<>();
        // An IOException ends the listing early, and tips keeps the thumbnails gathered so far.
        try {
            brushFolders = getContext().getAssets().list("draw");
            for (String folder : brushFolders) {
                // Only the first listed file of each folder becomes a thumbnail, as a path
                // relative to the assets root.
                tips.add("draw/" + folder + "/" + getContext().getAssets().list("draw/" + folder)[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        brushAdapter = new BrushAdapter(tips);
        brushAdapter.listener = listener;
        reBrush.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        reBrush.setAdapter(brushAdapter);

        colorList = new ArrayList<>();
        for (String color : getResources().getStringArray(R.array.list_colors)) {
            colorList.add(new ColorItem(color));
        }
        colorAdapter = new ColorListAdapter(colorList);
        colorAdapter.listener = listener;
        reColor.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        reColor.setAdapter(colorAdapter);

        sbSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // One progress value sets both the bitmap brush size and the solid stroke width,
                // and is also kept in brushSize.
                brushSize = progress;
                brushView.setSizeBitmap(progress);
                brushView.setStrokeWidthSolid(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The first brush is ready before any touch.
        listener.onBrushSelected(0);
    }

    /**
     * Replaces brushBitmaps with every file of draw/<brushFolders[position]>.
     */
    public final void loadBrush(int position) {
        // brushBitmaps is cleared first so it holds only the chosen brush's tips. position indexes
        // brushFolders, which setupViews filled.
        brushBitmaps.clear();
        try {
            String folder = "draw/" + brushFolders[position];
            for (String file : getContext().getAssets().list(folder)) {
                // try-with-resources closes each asset stream before the next one is opened.
                try (InputStream in = getContext().getAssets().open(folder + "/" + file)) {
                    brushBitmaps.add(BitmapFactory.decodeStream(in));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Mode 1 is set however the loading went, so picking a brush leaves BrushView in mode 1
        // even after solid, dash or neon.
        brushView.setMode(1);
    }

    @Override
    public final void onViewReady() {
    }

    @OnClick({R.id.btnBack, R.id.btnDone, R.id.btnUndo, R.id.btnRedo, R.id.btnSolid, R.id.btnDash, R.id.btnNeon, R.id.btnEraser})
    public void onViewClicked(View view) {
        int id = view.getId();
        // The painted bitmap is pushed to the activity before this fragment is removed.
        if (id == R.id.btnDone) {
            ((EditActivity) requireActivity()).pushEditedBitmap(brushView.getSourceBitmap());
            ((EditActivity) requireActivity()).removeFragment(this);
        } else if (id == R.id.btnUndo) {
            brushView.undo();
        } else if (id == R.id.btnRedo) {
            brushView.redo();
        } else if (id == R.id.btnSolid) {
            // Solid, dash and neon each turn the eraser off before setting modes 2, 3 and 4. The
            // eraser button only turns erasing on and keeps the current mode.
            brushView.setEraserMode(false);
            brushView.setMode(2);
        } else if (id == R.id.btnDash) {
            brushView.setEraserMode(false);
            brushView.setMode(3);
        } else if (id == R.id.btnNeon) {
            brushView.setEraserMode(false);
            brushView.setMode(4);
        } else if (id == R.id.btnEraser) {
            brushView.setEraserMode(true);
        } else {
            // This branch is reached by btnBack, the one listed id without its own branch.
            exitEditMode();
        }
    }
}
