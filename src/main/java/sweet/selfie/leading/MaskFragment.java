/*
 * Lets the user lay light overlays, textures and colour gradients over a photo, preview the result
 * and hand it back to the editing activity. Two paths write the shared resultBitmap and both start
 * again from sourceBitmap. The background EffectLoadTask draws the overlay and texture picked in
 * effectParameter, and renderResult draws the chosen gradient, turned by transformMatrix. Both
 * hold the fragment's monitor, so they never write resultBitmap at the same time. EffectCanvasView
 * shows the result through displayMatrix. Menu clicks switch between the main grid and one effect
 * panel, tracked by selectedMenu.
 */
package sweet.selfie.leading;

import app.filter.GpuFilterHolder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.EffectAdapter;
import adapter.SubMenuAdapter;
import app.base.BasePresenterFragment;
import app.geometry.ItemClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramerel.frame.async.MyAsyncTask;
import com.bramerel.frame.collageFunction.helper.Parameter;
import com.sweet.camera.selfie.R;

import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import kotlin.reflect.AppHelpers;

import listener.GradientCallback;
import listener.GradientClickListener;
import listener.GradientSelectListener;
import listener.HueSeekListener;
import listener.OverlaySelectListener;
import listener.SelectionListener;
import listener.TextureSeekListener;
import listener.TextureSelectListener;
import listener.TransparencySeekListener;

import menu.EffectMenuAdapter;

import model.EffectItem;
import menu.MenuItem;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MaskResources;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

/**
 * Acts as the sub-menu's ItemClickListener through selectSticker, and receives the Butter Knife
 * click bindings declared on onViewClicked.
 */
public class MaskFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> implements ItemClickListener {
    @BindView(R.id.buttonCancel)
    public View buttonCancel;
    @BindView(R.id.buttonDone)
    public View buttonDone;
    @BindView(R.id.skTexture)
    public SeekBar skTexture;
    @BindView(R.id.skTransparent)
    public SeekBar skTransparent;
    @BindView(R.id.skbHue)
    public SeekBar skbHue;
    @BindView(R.id.skbOpacity)
    public SeekBar skbOpacity;
    @BindView(R.id.tvOpacityCount)
    public TextView tvOpacityCount;
    @BindView(R.id.tvHueCount)
    public TextView tvHueCount;
    /**
     * Composed output shown by the canvas view and pushed to EditActivity. It is created lazily as
     * a mutable ARGB_8888 copy of sourceBitmap by whichever of the load task, renderResult or the
     * Done button gets there first.
     */
    public Bitmap resultBitmap;
    /**
     * Unedited input photo. Nothing in this class assigns it, yet the adapters, the load task,
     * renderResult, fitMatrix and the flip/rotate pivots all read it, so it must be set before the
     * view is built.
     */
    public Bitmap sourceBitmap;
    /**
     * Rotations and flips built up from the rotate and flip buttons. It is applied only to the
     * gradient bitmap in renderResult, never to the photo itself.
     */
    public Matrix transformMatrix;
    /**
     * Compared with each decoded overlay's or gradient's own width and height to decide on a 90
     * degree turn. Nothing in this class assigns them, so while both stay 0 neither comparison
     * holds and no turn happens.
     */
    public int viewWidth,viewHeight;
    @BindView(R.id.gradientRecyclerView)
    public RecyclerView gradientRecyclerView;
    public ArrayList menuItems;
    @BindView(R.id.rcvMenu)
    public RecyclerView rcvMenu;
    @BindView(R.id.rcv_SubLight)
    public RecyclerView rcv_SubLight;
    @BindView(R.id.rcv_SubTexture)
    public RecyclerView rcv_SubTexture;
    /**
     * Holds the selected overlay and texture indices that the load task reads. It is saved in
     * onSaveInstanceState and read back in setupViews under the same string-resource key.
     */
    public Parameter effectParameter;
    public EffectAdapter textureAdapter;
    public EffectAdapter overlayAdapter;
    public EffectAdapter gradientAdapter;
    @BindView(R.id.rootView)
    public LinearLayout rootView;
    public GPUImage gpuImage;
    public GpuFilterHolder gpuFilter;
    public int targetSize = 1000;
    /**
     * -1 means the main effect grid is showing, and 0, 1 or 2 means the light, texture or gradient
     * panel is open. Cancel, Done and selectSticker branch on it.
     */
    public int selectedMenu = -1;
    public MenuClickHandler menuClickHandler = new MenuClickHandler();
    /**
     * Index into MaskResources.gradientResIds. renderResult draws a gradient only for values 1 to
     * 14, so 0 means no gradient.
     */
    public int gradientIndex = 0;
    public long lastClickTime = 0;
    private static final int COLLAGE_ACTIVITY_RESULT = 2334;
    /**
     * Labels for the horizontal sub-menu. Its five entries make the sub-menu positions 0 to 4 that
     * selectSticker maps onto adapter rows.
     */
    public static final String[] PRESET_NAMES = {"Organic", "Natural", "Food", "Morning", "Classic"};
    public FragmentActivity activity3;
    @BindView(R.id.fml_edit_sponsored)
    public FrameLayout fml_edit_sponsored;
    /**
     * Created in onViewReady. onPostExecute and renderResult call invalidate on it, so they depend
     * on onViewReady having run first.
     */
    public EffectCanvasView canvasView;
    /**
     * Configured in setupViews with bitmap filtering and an OVERLAY transfer mode, and used by
     * renderResult to blend the gradient onto the photo.
     */
    public Paint blendPaint;
    public Paint overlayPaint;
    public Paint texturePaint;
    /**
     * Maps bitmap coordinates onto the screen area computed in onViewReady. onDraw installs it
     * before drawing.
     */
    public Matrix displayMatrix;

    @BindView(R.id.llOverlay)
    public LinearLayout llOverlay;

    @BindView(R.id.llTexture)
    public LinearLayout llTexture;

    @BindView(R.id.llGradient)
    public LinearLayout llGradient;

    @BindView(R.id.overlayRecyclerView)
    public RecyclerView overlayRecyclerView;
    @BindView(R.id.textureRecyclerView)
    public RecyclerView textureRecyclerView;

    @BindView(R.id.supportFooter)
    public LinearLayout supportFooter;

    public SubMenuAdapter subMenuAdapter;
    public static boolean fallbackFlag;
    static {
        try {
            fallbackFlag = false;
        }catch (Exception e){
            fallbackFlag = true;
        }
    }
    @BindView(R.id.opacityView)
    public LinearLayout opacityView;
    @BindView(R.id.hueView)
    public LinearLayout hueView;

    public int screenWidth;
    public EffectLoadTask loadTask;

    /**
     * Full-size preview that draws whichever bitmap is current. It has no state of its own and
     * reads the fragment's fields on every draw.
     */
    public final class EffectCanvasView extends View {
        public EffectCanvasView(FragmentActivity activity) {

            super(activity);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Replaces the canvas transform, so bitmap pixel (0,0) lands where fitMatrix places
            // the photo's corner.
            canvas.setMatrix(displayMatrix);
            // Falls back to the untouched photo until the first composition creates resultBitmap.
            if (resultBitmap != null) {
                canvas.drawBitmap(resultBitmap, 0, 0, null);
            } else {
                canvas.drawBitmap(sourceBitmap, 0, 0, null);
            }
        }
    }

    public MaskFragment() {
        new Parameter();
        blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
        this.activity3 = getActivity();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == COLLAGE_ACTIVITY_RESULT && resultCode == Activity.RESULT_OK && data != null && canvasView != null) {
            try {
                this.activity3.openFileInput("temp").close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();
        getActivity();
        FragmentActivity activity = getActivity();
        this.activity3 =activity;
    }

    @Override
    public final void findViews() {
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_mask;
    }


    @Override
    public final MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Handles taps on the three-item main grid. Positions follow the order menuItems are added in
     * setupViews: 0 light, 1 texture, 2 gradient.
     */
    public final class MenuClickHandler implements EffectMenuAdapter.MenuClickListener {
        @Override
        public final void onMenuSelected(int position) {
            switch (position) {
                case 0:
                    // The panel opens only once setupViews has created the matching adapter.
                    // Before that the tap is ignored and selectedMenu stays -1.
                    if (overlayAdapter != null) {
                        selectedMenu =0;
                        supportFooter.setVisibility(View.GONE);
                        llGradient.setVisibility(View.GONE);
                        llOverlay.setVisibility(View.VISIBLE);
                        llTexture.setVisibility(View.GONE);
                        rcvMenu.setVisibility(View.GONE);
                        setupSubMenu(MaskFragment.this, rcv_SubLight);
                        return;
                    }
                    return;
                case 1:
                    if (textureAdapter != null) {
                        selectedMenu =1;
                        // Opening the texture panel clears the texture choice in the parameter but
                        // does not restart the load task, so the preview keeps the old texture
                        // until something calls startLoadTask.
                        effectParameter.selectedTextureIndex = 0;
                        supportFooter.setVisibility(View.GONE);
                        llGradient.setVisibility(View.GONE);
                        llOverlay.setVisibility(View.GONE);
                        llTexture.setVisibility(View.VISIBLE);
                        rcvMenu.setVisibility(View.GONE);
                        setupSubMenu(MaskFragment.this, rcv_SubTexture);
                        return;
                    }
                    return;
                // The gradient panel has no sub-menu and needs no adapter check. Its list was
                // bound once in setupViews.
                case 2:
                    selectedMenu =2;
                    supportFooter.setVisibility(View.GONE);
                    llTexture.setVisibility(View.GONE);
                    llOverlay.setVisibility(View.GONE);
                    llGradient.setVisibility(View.VISIBLE);
                    rcvMenu.setVisibility(View.GONE);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Stores the parameter under the same key setupViews reads from savedState. Its indices
        // are zeroed again there by resetEdits.
        outState.putParcelable(getString(R.string.effect_parameter_bundle_name), effectParameter);
    }

    /**
     * Rebuilds resultBitmap from sourceBitmap with the chosen overlay and then the chosen texture.
     * onPostExecute then asks the preview to redraw.
     */
    public final class EffectLoadTask extends MyAsyncTask {
        public EffectLoadTask() {
            new Matrix();
            new Paint(Paint.FILTER_BITMAP_FLAG);
        }

        @Override
        public final void onPreExecute() {
        }

        @Override
        public final void doInBackground2(Object... params) {
            // Locks the same monitor as the synchronized renderResult, so a gradient render and
            // this composition never draw into resultBitmap at once.
            synchronized (MaskFragment.this) {
            // The fragment may be detached by the time the background thread runs. Resources and
            // activity3 are only touched while isAdded holds.
            if (!MaskFragment.this.isAdded()) {
                return;
            }
            MaskFragment fragment = MaskFragment.this;
            // On later runs the existing mutable bitmap is reused and sourceBitmap is painted over
            // it, wiping earlier overlay, texture or gradient layers before new ones go on.
            if (fragment.resultBitmap == null) {
                fragment.resultBitmap = fragment.sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                Canvas srcCanvas = new Canvas(resultBitmap);
                srcCanvas.drawBitmap(sourceBitmap, 0, 0, new Paint());
            }
            if (MaskFragment.this.isAdded()) {
                Bitmap resultBmp = resultBitmap;
                int selectedOverlayIndex = effectParameter.selectedOverlayIndex;
                Bitmap srcBitmap = null;

                BitmapFactory.Options options;
                if (MaskFragment.this.isAdded()) {
                    options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // Decodes at full size when the heap budget is above 10240000, otherwise at
                    // half width and height, a quarter of the pixels. The texture decode below
                    // uses the same rule.
                    if (MaskResources.getHeapBudget() > 10240000.0d) {
                        options.inSampleSize = 1;
                    } else {
                        options.inSampleSize = 2;
                    }
                    // Index 0 means no overlay. Indices 1 to 27 are decoded from overlayResIds,
                    // and any other value leaves srcBitmap null so the overlay step is skipped.
                    if (selectedOverlayIndex > 0 && selectedOverlayIndex < 28) {
                        srcBitmap = BitmapFactory.decodeResource(MaskFragment.this.activity3.getResources(), MaskResources.overlayResIds[selectedOverlayIndex], options);
                        // Non-ARGB_8888 decodes are converted so the overlay has an alpha channel
                        // to blend with. The original is recycled only when copy returned a
                        // different object.
                        if (srcBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                            Bitmap argbBmp = srcBitmap.copy(Bitmap.Config.ARGB_8888, false);
                            if (argbBmp != srcBitmap) {
                                srcBitmap.recycle();
                            }
                            srcBitmap = argbBmp;
                        }

                        // The turn happens when the view is wider than tall and the overlay is
                        // too, or when both are taller than wide. Square or mixed shapes, and a 0
                        // by 0 view, keep the overlay as decoded.
                        int w = srcBitmap.getWidth();
                        int h = srcBitmap.getHeight();
                        // Rotate the overlay when its orientation differs from the photo's
                        if ((MaskFragment.this.viewWidth > MaskFragment.this.viewHeight && h < w) || (MaskFragment.this.viewWidth < MaskFragment.this.viewHeight && h > w)) {
                            Matrix matrix = new Matrix();
                            matrix.postRotate(90.0f);
                            Bitmap rotatedBmp = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, true);
                            if (rotatedBmp != srcBitmap) {
                                srcBitmap.recycle();
                            }
                            srcBitmap = rotatedBmp;
                        }
                    }
                }
                // Skipped when no overlay was chosen.
                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    // Overlay index 2 ends with a null transfer mode, which draws it plainly over
                    // the photo. Every other overlay is drawn with SCREEN.
                    int blendMode = effectParameter.selectedOverlayIndex == 2 ? 2 : 1;
                    overlayPaint.setFilterBitmap(true);
                    PorterDuff.Mode pd = PorterDuff.Mode.SCREEN;
                    if (blendMode == 0) {
                        pd = PorterDuff.Mode.OVERLAY;
                    }
                    PorterDuffXfermode xfer = new PorterDuffXfermode(pd);
                    if (blendMode == 2) {
                        xfer = null;
                    }
                    overlayPaint.setXfermode(xfer);
                    // Obtain scale factors for horizonal and vertical dimensions
                    float scaleX = ((float) resultBmp.getWidth() / srcBitmap.getWidth());
                    float scaleY = ((float) resultBmp.getHeight() / srcBitmap.getHeight());
                    // Now scale and compose the two bitmaps together
                    Matrix scaleMatrix = new Matrix();
                    scaleMatrix.reset();
                    Canvas unsuspectingCanvas = new Canvas(resultBmp);
                    // Uses the larger factor on both axes so the overlay keeps its aspect ratio
                    // and covers the whole result. For a 1000x800 result and a 500x500 overlay,
                    // the factors are 2.0 and 1.6, so it is drawn at 1000x1000 and the bottom 200
                    // rows fall outside the bitmap.
                    scaleMatrix.postScale(Math.max(scaleX, scaleY), Math.max(scaleX, scaleY));
                    unsuspectingCanvas.drawBitmap(srcBitmap, scaleMatrix, overlayPaint);
                }
                int selectedTextureIndex = effectParameter.selectedTextureIndex;
                // Texture index 0 means no texture. Any other value also indexes
                // textureBlendModes, so the two arrays must have matching lengths.
                if (selectedTextureIndex != 0 && MaskFragment.this.isAdded()) {
                    PorterDuff.Mode blendMode = PorterDuff.Mode.SCREEN;
                    // The table's value 1 selects MULTIPLY and 2 selects OVERLAY, and any other
                    // value keeps SCREEN.
                    switch (MaskResources.textureBlendModes[selectedTextureIndex]) {
                        case 1:
                            blendMode = PorterDuff.Mode.MULTIPLY;
                            break;
                        case 2:
                            blendMode = PorterDuff.Mode.OVERLAY;
                            break;
                    }
                    texturePaint.setXfermode(new PorterDuffXfermode(blendMode));
                    Matrix scaleMatrix = new Matrix();
                    BitmapFactory.Options options2 = new BitmapFactory.Options();
                    if (MaskResources.getHeapBudget() > 10240000.0d) {
                        options2.inSampleSize = 1;
                    } else {
                        options2.inSampleSize = 2;
                    }
                    Bitmap textureBmp = BitmapFactory.decodeResource(activity3.getResources(), MaskResources.textureResIds[selectedTextureIndex], options2);

                    // Obtain scale factors for horizonal and vertical dimensions
                    float scaleX = ((float) resultBmp.getWidth() / textureBmp.getWidth());
                    float scaleY = ((float) resultBmp.getHeight() / textureBmp.getHeight());

                    // Now scale and compose the two bitmaps together
                    scaleMatrix.reset();
                    Canvas unsuspectingCanvas = new Canvas(resultBmp);
                    // Unlike the overlay, the texture is stretched on each axis separately to fill
                    // the result exactly. For a 1000x800 result and a 500x500 texture, that is 2.0
                    // by 1.6.
                    scaleMatrix.postScale(scaleX, scaleY);
                    unsuspectingCanvas.drawBitmap(textureBmp, scaleMatrix, texturePaint);
                    // The decoded texture is only needed for this one draw, so it is recycled once
                    // drawn.
                    if (resultBmp != textureBmp) {
                        textureBmp.recycle();
                    }
                }
                Canvas dstCanvas = new Canvas(resultBmp);
                dstCanvas.drawBitmap(resultBmp, 0, 0, new Paint());
                return;
            }
            future.cancel(true);
            }
        }

        @Override
        public final void onPostExecute(Object result) {
            // Redraws only while attached, because canvasView belongs to this fragment's view.
            if (MaskFragment.this.isAdded()) {
                MaskFragment.this.canvasView.invalidate();
            }
        }
    }

    @Override
    public final void setupViews() {
        // A saved state wins over the fragment arguments, and a fresh Parameter is the last
        // resort. resetEdits further down then zeroes its overlay and texture indices anyway.
        if (this.savedState != null) {
            this.effectParameter = (Parameter) this.savedState.getParcelable(getString(R.string.effect_parameter_bundle_name));
        } else if (this.getArguments() != null) {
            this.effectParameter = (Parameter) this.getArguments().getParcelable(getString(R.string.effect_parameter_bundle_name));
        }
        if (this.effectParameter == null) {
            this.effectParameter = new Parameter();
        }
        getActivity();
        FragmentActivity activity = getActivity();
        this.activity3 =(FragmentActivity) activity;
        this.transformMatrix = new Matrix();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        // Each of the three adapters gets sourceBitmap, its resource id array, a selection
        // listener and a click listener. So the effect lists need the photo before setupViews
        // runs.
        this.textureAdapter = new EffectAdapter(sourceBitmap, MaskResources.textureResIds, new TextureSelectListener(this), this.targetSize, getContext(), 10);
        this.textureRecyclerView.setLayoutManager(layoutManager);
        this.textureRecyclerView.setAdapter(this.textureAdapter);
        this.textureRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.textureAdapter.clickListener = new OverlaySelectListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        this.overlayRecyclerView.setLayoutManager(layoutManager);
        this.overlayAdapter = new EffectAdapter(sourceBitmap, MaskResources.overlayResIds, new SelectionListener(this), this.targetSize, getContext(), 20);
        this.overlayAdapter.clickListener = new GradientSelectListener(this);
        this.overlayRecyclerView.setAdapter(this.overlayAdapter);
        this.overlayRecyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        this.gradientRecyclerView.setLayoutManager(layoutManager);
        this.gradientAdapter = new EffectAdapter(sourceBitmap, MaskResources.gradientResIds, new GradientCallback(this), this.targetSize,  this.activity3, 21);
        this.gradientAdapter.clickListener = new GradientClickListener(this);
        this.gradientRecyclerView.setAdapter(this.gradientAdapter);
        this.gradientRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must come after all three adapters exist, because it calls selectItem on each. It also
        // starts the first composition.
        resetEdits();
        this.blendPaint.setFilterBitmap(true);
        PorterDuff.Mode mode = PorterDuff.Mode.OVERLAY;
        // Gradients blend with OVERLAY, so they tint the photo's tones rather than cover it.
        this.blendPaint.setXfermode(new PorterDuffXfermode(mode));
        this.gpuImage = new GPUImage(this.activity3);
        this.gpuFilter = new GpuFilterHolder();
        if (fallbackFlag) {
            getActivity();
        }
        getResources().getDimension(R.dimen.thumb_save_size);

        // Each slider gets a listener object that wraps this fragment. renderResult reads skbHue's
        // progress to decide whether to filter the gradient.
        this.skTexture.setOnSeekBarChangeListener(new TextureSeekListener(this));
        this.skTransparent.setOnSeekBarChangeListener(new TransparencySeekListener(this));
        this.skbOpacity.setOnSeekBarChangeListener(new OpacitySeekListener(this));
        this.skbHue.setOnSeekBarChangeListener(new HueSeekListener(this));

        getActivity();
        // The three main effects sit in a three-column grid, which puts them on a single row.
        GridLayoutManager gridLayoutManager =
                new GridLayoutManager(getContext(), 3);
        rcvMenu.setLayoutManager(gridLayoutManager);
        rcvMenu.setHasFixedSize(true);
        this.menuItems = new ArrayList();
        this.menuItems.add(new MenuItem(R.drawable.qjic_img_light, R.drawable.qjic_img_light, getString(R.string.light)));
        this.menuItems.add(new MenuItem(R.drawable.qjic_img_texture, R.drawable.qjic_img_texture, getString(R.string.texture)));
        this.menuItems.add(new MenuItem(R.drawable.qjic_img_gradient, R.drawable.qjic_img_gradient, getString(R.string.color_gradient)));
        EffectMenuAdapter menuAdapter = new EffectMenuAdapter(getActivity(), this.menuItems);
        // Taps on the grid go to MenuClickHandler, which switches panels.
        menuAdapter.menuClickListener = this.menuClickHandler;
        rcvMenu.setAdapter(menuAdapter);
    }

    /**
     * Returns every effect to index 0, meaning none, and moves each list's highlight to its first
     * item. The load task then rebuilds resultBitmap as a plain copy of sourceBitmap.
     */
    public final void resetEdits() {
        this.effectParameter.selectedOverlayIndex = 0;
        this.overlayAdapter.selectItem(0);
        this.effectParameter.selectedTextureIndex = 0;
        this.textureAdapter.selectItem(0);
        this.gradientIndex = 0;
        this.gradientAdapter.selectItem(0);
        startLoadTask();
    }

    /**
     * Redraws resultBitmap as the photo plus the chosen gradient, turned and flipped by
     * transformMatrix. It runs on the caller's thread while holding the same monitor as the load
     * task.
     */
    public final synchronized void renderResult() {
        Bitmap resultBmp = this.resultBitmap;
        Bitmap sourceBmp = this.sourceBitmap;
        int position = this.gradientIndex;
        Matrix transformMatrix = this.transformMatrix;
        ProgressBar progressBar = this.skbHue;
        GPUImage imageProcessor = this.gpuImage;
        Paint blendPaint = this.blendPaint;
        int[] gradientResIds = MaskResources.gradientResIds;
        Bitmap gradientBitmap = null;
        Resources resources = this.activity3.getResources();
        int resId = gradientResIds[this.gradientIndex];
        int viewWidth = this.viewWidth;
        int viewHeight = this.viewHeight;
        // Creates the mutable result on first use, in the same way the load task does.
        if (resultBmp == null) {
            resultBmp = this.resultBitmap = sourceBmp.copy(Bitmap.Config.ARGB_8888, true);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Gradients are always decoded at one third of their width and height, whatever the heap
        // budget.
        opts.inSampleSize = 3;
        // Only gradient positions 1 to 14 produce a bitmap. For 0 or anything else, the current
        // resultBitmap is left untouched and only the view is redrawn.
        if (position > 0 && position < 15) {
            Bitmap gradientBmp = BitmapFactory.decodeResource(resources, resId, opts);
            if (gradientBmp.getConfig() != Bitmap.Config.ARGB_8888) {
                Bitmap argbBmp = gradientBmp.copy(Bitmap.Config.ARGB_8888, false);
                if (argbBmp != gradientBmp) {
                    gradientBmp.recycle();
                }
                gradientBmp = argbBmp;
            }
            // The turn happens when the view and the gradient are both wider than tall, or both
            // taller than wide. This matches the overlay rule in the load task.
            int w = gradientBmp.getWidth();
            int h = gradientBmp.getHeight();
            // Rotate the gradient when its orientation differs from the photo's
            if ((viewWidth <= viewHeight || h >= w) && (viewWidth >= viewHeight || h <= w)) {
                gradientBitmap = gradientBmp;
            } else {
                Matrix gradMatrix = new Matrix();
                gradMatrix.postRotate(90.0f);
                gradientBitmap = Bitmap.createBitmap(gradientBmp, 0, 0, gradientBmp.getWidth(), gradientBmp.getHeight(), gradMatrix, true);
                if (gradientBitmap != gradientBmp) {
                    gradientBmp.recycle();
                }
            }
        }
        if (gradientBitmap != null) {
            // Applies the accumulated rotations and flips. A 90 or 270 degree turn swaps the
            // gradient's width and height before scaling.
            gradientBitmap = Bitmap.createBitmap(gradientBitmap, 0, 0, gradientBitmap.getWidth(), gradientBitmap.getHeight(), transformMatrix, true);
            // Stretches the gradient to the exact result size, so the earlier turns change which
            // part of the gradient lands where without changing the output size.
            Bitmap scaledGradBmp = Bitmap.createScaledBitmap(gradientBitmap, resultBmp.getWidth(), resultBmp.getHeight(), true);
            Canvas canvas = new Canvas(resultBmp);
            // Clears and redraws the source, so the gradient replaces any overlay or texture the
            // load task drew, and gradients never pile up.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawBitmap(sourceBmp, 0, 0, null);
            if (scaledGradBmp != null) {
                // With the hue slider at 0, the gradient is drawn as it is. Otherwise it is first
                // run through the GPUImage instance and its current filter.
                if (progressBar.getProgress() != 0) {
                    imageProcessor.setImage(scaledGradBmp);
                    scaledGradBmp = imageProcessor.getBitmapWithFilterApplied();
                }
                canvas.drawBitmap(scaledGradBmp, 0, 0, blendPaint);
            }
            // The scaled gradient, or the filtered bitmap that replaced it, is discarded once
            // drawn onto the result.
            if (!(scaledGradBmp == null || scaledGradBmp.isRecycled())) {
                scaledGradBmp.recycle();
            }
        }
        // Assumes onViewReady has already created canvasView.
        this.canvasView.invalidate();
    }

    /**
     * Starts a new composition only when none exists or the last one is no longer running. A
     * request made while one is running is dropped rather than queued.
     */
    public final void startLoadTask() {
        if (this.loadTask == null || this.loadTask.status != MyAsyncTask.Status.RUNNING) {
            this.loadTask = new EffectLoadTask();
            try {
                // Any exception thrown by execute is swallowed, leaving the preview as it was.
                this.loadTask.execute(new Void[0]);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called for a tap on sub-menu entry value. In the light or texture panel, it scrolls the
     * highlight to the group of ten starting at row value*10.
     */
    @Override
    public final void selectSticker(int value) {
        this.subMenuAdapter.selectItem(value);
        if (selectedMenu == 0){
            // With a 28-entry array, length/10 is 2, so values 0 to 2 highlight rows 0, 10 and 20,
            // and values 3 and 4 change only the sub-menu.
            if (value <= this.overlayAdapter.resIds.length / 10) {
                this.overlayAdapter.selectItem(value * 10);
            }
        }
        else if (selectedMenu == 1){
            if (value <= this.textureAdapter.resIds.length / 10) {
                this.textureAdapter.selectItem(value * 10);
            }
        }
    }

    /**
     * Builds the preview once the layout exists. The photo is fitted to the full screen width and
     * the height left after 210 dp of controls.
     */
    @Override
    public final void onViewReady() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. At density 3.0 that takes 630 px off the screen
        // height.
        int availableHeight = (int) (dm.heightPixels - TypedValue.applyDimension(1, 210.0f, getResources().getDisplayMetrics()));
        // Depends on sourceBitmap already being set. onDraw uses this matrix to place the bitmap.
        this.displayMatrix = AppHelpers.fitMatrix(this.sourceBitmap, this.screenWidth, availableHeight);
        this.canvasView = new EffectCanvasView(activity3);
        this.rootView.addView(this.canvasView);
    }

    @OnClick({R.id.rl_vertical, R.id.rl_horizontal, R.id.rl_left, R.id.rl_right, R.id.buttonDone, R.id.buttonCancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Inside a panel, Cancel returns to the grid and drops every effect choice. At the
            // grid, it leaves through exitEditMode.
            case R.id.buttonCancel:
                if (selectedMenu == 0 || selectedMenu == 1 || selectedMenu == 2) {
                    showMenu();
                    resetEdits();
                    return;
                } else {
                    exitEditMode();
                    return;
                }
            case R.id.buttonDone:
                // Inside a panel, Done keeps the current result and returns to the grid. It makes
                // sure resultBitmap exists so a later top-level Done has something to push.
                if (selectedMenu == 0 || selectedMenu == 1 || selectedMenu == 2) {
                    if (resultBitmap != null) {
                        new Canvas(resultBitmap);
                    }else{
                        resultBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                        new Canvas(resultBitmap);
                    }
                    showMenu();
                    return;
                }
                // At the grid, Done hands the result to EditActivity only if the activity passes
                // isActivityValid. With no result at all, it just closes the fragment.
                if (this.resultBitmap != null) {
                    if (util.ActivityUtils.isActivityValid(this.activity3)) {
                        ((EditActivity) this.activity3).pushEditedBitmap(this.resultBitmap);
                        this.activity3.getSupportFragmentManager().popBackStack();
                        return;
                    }
                    return;
                }
                this.activity3.getSupportFragmentManager().popBackStack();
                return;
            // Turns and flips pivot on the photo's centre and build up across taps, so two right
            // taps give 180 degrees. Each tap re-renders the gradient at once.
            case R.id.rl_left:
                this.transformMatrix.postRotate(-90.0f, this.sourceBitmap.getWidth() / 2.0f, this.sourceBitmap.getHeight() / 2.0f);
                renderResult();
                return;
            case R.id.rl_right:
                this.transformMatrix.postRotate(90.0f, this.sourceBitmap.getWidth() / 2.0f, this.sourceBitmap.getHeight() / 2.0f);
                renderResult();
                return;
            case R.id.rl_horizontal:
                this.transformMatrix.postScale(-1.0f, 1.0f, this.sourceBitmap.getWidth() / 2.0f, this.sourceBitmap.getHeight() / 2.0f);
                renderResult();
                return;
            case R.id.rl_vertical:
                this.transformMatrix.postScale(1.0f, -1.0f, this.sourceBitmap.getWidth() / 2.0f, this.sourceBitmap.getHeight() / 2.0f);
                renderResult();
                return;
            default:
                return;
        }
    }

    /**
     * Hides every panel and the footer, shows the main grid and marks no panel as open.
     */
    public final void showMenu() {
        this.llOverlay.setVisibility(View.GONE);
        this.llTexture.setVisibility(View.GONE);
        this.llGradient.setVisibility(View.GONE);
        this.supportFooter.setVisibility(View.GONE);
        this.rcvMenu.setVisibility(View.VISIBLE);
        this.selectedMenu = -1;
    }
    /**
     * Builds the five-entry horizontal sub-menu for the light or texture panel and stores its
     * adapter on the fragment, where selectSticker reaches it. Each call replaces the previous
     * adapter.
     */
    public static void setupSubMenu(MaskFragment fragment, RecyclerView rcvSubMenu) {
        ArrayList effectItems = new ArrayList();
        for (int i = 0; i < PRESET_NAMES.length; i++) {
            String name = PRESET_NAMES[i];
            EffectItem item = new EffectItem(name);
            effectItems.add(item);
        }
        fragment.getActivity();
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        rcvSubMenu.setLayoutManager(layoutManager);
        rcvSubMenu.setHasFixedSize(true);
        fragment.getActivity();
        fragment.subMenuAdapter = new SubMenuAdapter(effectItems, fragment,layoutManager);
        // Highlights the first preset so the sub-menu opens with entry 0 marked.
        fragment.subMenuAdapter.selectItem(0);
        rcvSubMenu.setAdapter(fragment.subMenuAdapter);
    }
}
