/*
 * Runs the sticker editor over a photo. An inner ImageEditView draws sourceBitmap through the
 * shared baseMatrix and changes that matrix on pan, pinch and rotate gestures. After each change,
 * getStickerMatrix and refreshStickers recompute the matrix of every sticker in stickerContainer
 * from it. Stickers are ImageEditor views created from menu item clicks or duplication. Selection
 * callbacks track them in selectedSticker, which every option panel, seek bar and toolbar button
 * acts on. Done renders the photo and stickers into one bitmap with renderToBitmap. That bitmap
 * goes to a callout fragment or to EditActivity, depending on the "from" argument read in
 * onCreate.
 */
package sweet.selfie.pojo.drawerItems.reflect;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bramerel.editor.features.picphoto.view.TextStickerFrameLayout;
import com.bramerel.editor.sticker.StickerData;
import com.bramerel.editor.view.CircleSizePaint;
import com.bramerel.frame.collageFunction.textsticker.BaseData;
import com.bramerel.frame.collageFunction.textsticker.MyMatrix;
import com.sweet.camera.selfie.R;

import app.base.BasePresenterFragment;
import app.brush.BlurMaskView;
import gesture.RotationEvent;
import app.sticker.listener.EraserHardnessSeekListener;
import app.sticker.listener.EraserSizeSeekListener;
import app.sticker.listener.ScaleAnimatorUpdateListener;
import app.sticker.listener.StickerColorCallback;
import app.sticker.listener.StickerHierarchyListener;
import app.sticker.listener.StickerToolClickListener;
import presenter.StickerController;
import sticker.StickerItem;
import app.crop2.CropView;
import app.crop2.EraserView;
import app.crop2.ImageEditor;
import app.effect2.IconTintHelper;
import util.ActivityUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.reflect.AppHelpers;

import sweet.selfie.adapter.animation.ColorItem;
import sweet.selfie.adapter.animation.ColorListAdapter;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.FrameItem;
import sweet.selfie.adapter.animation.FrameMvpView;
import sweet.selfie.adapter.animation.FrontLayerCallback;
import sweet.selfie.adapter.animation.ItemActionListener;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import sweet.selfie.adapter.animation.StickerMenuFragment;
import sweet.selfie.home.CalloutDetailsFragment;

/**
 * Fragment that serves as the presenter's view (createView returns this) and as the item listener
 * of the sticker menu fragment it installs. Menu taps therefore arrive in onItemClicked. The
 * canvas and sticker container exist only if sourceBitmap is assigned before onCreateView runs.
 */
public class StickerFragment extends BasePresenterFragment implements FrameMvpView, ItemActionListener {
    public static final int initialIndex = 0;
    /**
     * Read from the fragment arguments in onCreate and passed on unchanged to StickerMenuFragment
     * in onViewReady; title falls back to defaultTitle when the argument is absent.
     */
    public String title;
    public String defaultTitle;
    /**
     * Adapter for the horizontal colour strip; its list is the colors field, with a "none" entry
     * first.
     */
    public ColorListAdapter colorAdapter;
    @BindView(R.id.applyHeader)
    public LinearLayout applyHeader;
    @BindView(R.id.btnBackColor)
    public ImageButton btnBackColor;
    @BindView(R.id.btnPicker)
    public ImageButton btnPicker;
    @BindView(R.id.btnShopSticker)
    public ImageButton btnShopSticker;
    @BindView(R.id.buttonCancel)
    public View buttonCancel;
    @BindView(R.id.buttonDone)
    public View buttonDone;
    @BindView(R.id.buttonRedo)
    public View buttonRedo;
    @BindView(R.id.buttonUndo)
    public View buttonUndo;
    @BindView(R.id.circleSizePaint)
    public CircleSizePaint circleSizePaint;
    @BindView(R.id.doneBlur)
    public ImageButton doneBlur;
    @BindView(R.id.doneEraser)
    public View doneEraser;
    @BindView(R.id.doneRotate)
    public ImageButton doneRotate;
    @BindView(R.id.doneSkew)
    public ImageButton doneSkew;
    @BindView(R.id.doneTransparent)
    public ImageButton doneTransparent;
    /**
     * Assigned only in onCreateView when sourceBitmap is non-null; every sticker view is added
     * here, and refreshStickers and renderToBitmap walk its children.
     */
    public TextStickerFrameLayout stickerContainer;
    /**
     * Set in setupViews; used as the context for asset loading, ImageEditor construction and
     * toasts in onItemClicked.
     */
    public FragmentActivity activity;
    @BindView(R.id.flEraserSticker)
    public FrameLayout flEraserSticker;
    @BindView(R.id.fml_edit_sponsored)
    public FrameLayout fml_edit_sponsored;
    /**
     * Created in findViews with this fragment as its view; createPresenter hands this same
     * instance back, so it is null until findViews has run.
     */
    public StickerController controller;
    /**
     * Decoded lazily on the first item click and kept for later clicks.
     */
    public Bitmap deleteIcon;
    public Bitmap zoomIcon;
    @BindView(R.id.imvEraser)
    public ImageView imvEraser;
    @BindView(R.id.imvReDraw)
    public ImageView imvReDraw;
    @BindView(R.id.imvZoom)
    public ImageView imvZoom;
    public CropView stickerSettings;
    /**
     * Non-null only while an eraser session is open; showDiscardDialog and the undo, redo and
     * eraser-mode buttons test it, and applyEraser detaches it and sets it back to null.
     */
    public EraserView eraserView;
    /**
     * Target of all option panels and toolbar actions; onStickerSelected sets it, and
     * onStickerDeselected clears it only while no option panel is showing.
     */
    public ImageEditor selectedSticker;
    @BindView(R.id.layoutBottomSticker)
    public FrameLayout layoutBottomSticker;
    @BindView(R.id.llAdjust)
    public ConstraintLayout llAdjust;
    @BindView(R.id.llBlur)
    public ConstraintLayout llBlur;
    @BindView(R.id.llColor)
    public RelativeLayout llColor;
    @BindView(R.id.llEffect)
    public ConstraintLayout llEffect;
    @BindView(R.id.llEraser)
    public RelativeLayout llEraser;
    @BindView(R.id.llOptionBlur)
    public ConstraintLayout llOptionBlur;
    @BindView(R.id.llOptionColor)
    public ConstraintLayout llOptionColor;
    @BindView(R.id.llOptionEraser)
    public LinearLayout llOptionEraser;
    @BindView(R.id.llOptionMenu)
    public LinearLayout llOptionMenu;
    @BindView(R.id.llOptionRotate)
    public ConstraintLayout llOptionRotate;
    @BindView(R.id.llOptionSkew)
    public ConstraintLayout llOptionSkew;
    @BindView(R.id.llOptionTransparent)
    public ConstraintLayout llOptionTransparent;
    @BindView(R.id.llRotate)
    public RelativeLayout llRotate;
    @BindView(R.id.llShop)
    public RelativeLayout llShop;
    @BindView(R.id.llSkew)
    public RelativeLayout llSkew;
    @BindView(R.id.llStickerGroup)
    public ConstraintLayout llStickerGroup;
    @BindView(R.id.llTransparent)
    public RelativeLayout llTransparent;
    /**
     * Most recently created sticker (from an item click or a duplicate); not changed by selection.
     */
    public ImageEditor currentSticker;
    /**
     * Photo being decorated; ImageEditView reads its size during construction, so it must be
     * non-null before onCreateView builds the canvas.
     */
    public Bitmap sourceBitmap;
    /**
     * Maps bitmap pixels to screen pixels; fitImage sets it, gestures post-multiply it, and
     * getStickerMatrix copies it for the stickers.
     */
    public Matrix baseMatrix;
    /**
     * Both rebuilt on every fitImage call as fitScale followed by the (offsetX, offsetY)
     * translation.
     */
    public Matrix maskMatrix;
    public Matrix previewMatrix;
    @BindView(R.id.reColor)
    public RecyclerView reColor;
    @BindView(R.id.resetSkew)
    public ConstraintLayout resetSkew;
    @BindView(R.id.sbBlurSticker)
    public AppCompatSeekBar sbBlur;
    @BindView(R.id.seekBarHardness)
    public SeekBar seekBarHardness;
    @BindView(R.id.seekBarSize)
    public SeekBar seekBarSize;
    @BindView(R.id.skbStickerOpacity)
    public AppCompatSeekBar skbStickerOpacity;
    @BindView(R.id.textReDraw)
    public TextView textReDraw;
    @BindView(R.id.textZoom)
    public TextView textZoom;
    @BindView(R.id.txtEraser)
    public TextView txtEraser;
    public ImageEditView imageEditView;
    /**
     * Defaults to "editActivity"; the value "callout" makes Done hand the render to
     * CalloutDetailsFragment instead of EditActivity.
     */
    public String fromSource;
    public FragmentActivity hostActivity;
    public static final int noFlags = 0;
    /**
     * Keys are sticker views, values the bitmap each returned from getSavedStickerBitmap when it
     * was created or duplicated.
     */
    public HashMap stickerBitmaps = new HashMap();
    public int screenHeight = 0;
    public int screenWidth = 0;
    /**
     * -1 selects the normal path, in which drawContent paints the photo and fitImage fits
     * baseMatrix to the screen; other values take the alternate branches.
     */
    public int editMode = -1;
    /**
     * Reused output of getStickerMatrix and the matrix refreshStickers post-concatenates, so every
     * caller shares this one instance.
     */
    public Matrix drawMatrix = new Matrix();
    public Matrix tempMatrix = new Matrix();
    /**
     * Alpha restored onto the selected sticker when the transparency panel is backed out of; 255
     * is fully opaque.
     */
    public int opacity = 255;
    public boolean showStickerBar = true;
    /**
     * ColorItem entries for the colour strip, built once in setupViews.
     */
    public ArrayList colors = new ArrayList();
    public EraserView.EraserViewListener settingsListener = new EraserView.EraserViewListener() {
    };
    /**
     * Reacts to events from each ImageEditor; it is attached to every new or duplicated sticker,
     * so they all report to this fragment.
     */
    public ImageEditor.StickerViewListener stickerListener = new ImageEditor.StickerViewListener() {
        // Duplicate: builds a new sticker from the given bitmap, wires the same callbacks, offsets
        // it, selects it, adds it to the container and records its bitmap.
        @Override
        public final void onDuplicate(Bitmap bitmap, Matrix matrix) {
            StickerFragment stickerFragment = StickerFragment.this;
            Context context = stickerFragment.getContext();
            stickerFragment.currentSticker = new ImageEditor(context, bitmap, "", "");
            StickerFragment stickerFragment2 = StickerFragment.this;
            ImageEditor imageEditor = stickerFragment2.currentSticker;
            TextStickerFrameLayout textStickerFrameLayout = stickerFragment2.stickerContainer;
            imageEditor.setTextAndStickerSelectedListner(new FrontLayerCallback(textStickerFrameLayout));
            StickerFragment.this.currentSticker.setStickerViewEditModeListener(StickerFragment.this.stickerListener);
            // Shifts the copy 100 px right so it does not cover the original, e.g. a translation
            // of (50, 200) becomes (150, 200); this mutates the matrix object that was passed in.
            matrix.postTranslate(100.0f, 0.0f);
            StickerFragment.this.currentSticker.setMatix(matrix);
            // Selection runs before addView, so selectSticker clears the flag on the existing
            // children only and then marks the new view.
            StickerFragment.this.selectSticker(StickerFragment.this.currentSticker);
            StickerFragment.this.stickerContainer.addView(StickerFragment.this.currentSticker);
            StickerFragment.this.stickerBitmaps.put(StickerFragment.this.currentSticker, StickerFragment.this.currentSticker.getSavedStickerBitmap());
        }

        // Ignored while a transparency, rotate, blur or colour panel is open, so taps outside the
        // sticker do not drop the panel's target.
        @Override
        public final void onStickerDeselected() {
            if (!StickerFragment.this.hasOptionPanelVisible()) {
                StickerFragment.this.selectedSticker = null;
                StickerFragment.this.hideAllOptions();
                StickerFragment.this.buttonDone.setVisibility(View.VISIBLE);
                StickerFragment.this.llOptionMenu.setVisibility(View.INVISIBLE);
                StickerFragment.this.layoutBottomSticker.bringToFront();
            }
        }

        // Hides the sticker list, swaps the shop button icon and tint, and shows the option menu
        // unless a panel is already open on the sticker.
        @Override
        public final void onStickerSelected(ImageEditor sticker) {
            StickerFragment.this.selectedSticker = sticker;
            StickerFragment.this.layoutBottomSticker.setVisibility(View.INVISIBLE);
            StickerFragment.this.btnShopSticker.setImageResource(R.drawable.qjic_sticker_newpic);
            IconTintHelper.applyMainTint(StickerFragment.this.hostActivity, StickerFragment.this.btnShopSticker);
            StickerFragment.this.showStickerBar = false;
            if (!StickerFragment.this.hasOptionPanelVisible()) {
                StickerFragment.this.showOptionMenu();
            }
        }
    };
    public SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
            float f;
            if (seekBar.getId() == R.id.skbStickerOpacity) {
                // Progress values of 25 or below are ignored, so the sticker keeps the last alpha
                // it received above that.
                if (i > 25 && StickerFragment.this.selectedSticker != null) {
                    StickerFragment.this.selectedSticker.setBitmapAlpha(i);
                }
            } else if (seekBar.getId() == R.id.sbBlurSticker && StickerFragment.this.selectedSticker != null) {
                // Blur radius is progress / 4 clamped to [0, 25], e.g. progress 60 gives 15, and
                // progress 120 gives 30, which is clamped to 25.
                float f2 = ((float) i) / 4.0f;
                if (f2 > 25.0f) {
                    f = 25.0f;
                } else {
                    f = f2;
                }
                StickerFragment.this.selectedSticker.setBlurSticker((int) (f < 0.0f ? 0.0f : f));
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.hostActivity = getActivity();
        Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            // The two-argument getString returns the default when the key is missing.
            this.fromSource = bundle2.getString("from", "editActivity");
            this.defaultTitle = getArguments().getString("defaultTitle");
            this.title = getArguments().getString("title", this.defaultTitle);
        }
        Activity currentActivity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        View inflate = currentActivity.getLayoutInflater().inflate(R.layout.qjlayout_dialog_loading, null);
        builder.setView(inflate);
        LottieAnimationView animationView = (LottieAnimationView) inflate.findViewById(R.id.animation_view);
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("9329-loading_chuLoading.json");
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        new Handler(Looper.getMainLooper());
        dialog.setCancelable(false);
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        ViewGroup viewGroup2 = (ViewGroup) onCreateView;
        float density = getResources().getDisplayMetrics().density;
        if (this.sourceBitmap != null) {
            // Screen size is read before ImageEditView is constructed, because its constructor and
            // fitImage derive fitWidth, fitHeight and offsets from screenWidth and screenHeight.
            WindowManager windowManager = getActivity().getWindowManager();
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            this.screenWidth = point.x;
            this.screenHeight = point.y;
            this.imageEditView = new ImageEditView(getActivity());
            ((RelativeLayout) viewGroup2.findViewById(R.id.mainEditorView)).addView(this.imageEditView);
            ImageView imageView = (ImageView) viewGroup2.findViewById(R.id.copedImage);
            new BlurMaskView(getContext(), this.sourceBitmap, Boolean.FALSE);
            TextStickerFrameLayout textStickerFrameLayout = (TextStickerFrameLayout) viewGroup2.findViewById(R.id.sticker_view_container);
            // Stored before the hierarchy listener is set, so later addView calls from
            // onItemClicked and onDuplicate reach this container.
            this.stickerContainer = textStickerFrameLayout;
            textStickerFrameLayout.setOnHierarchyChangeListener(new StickerHierarchyListener(this));
        }
        return onCreateView;
    }

    @Override
    public final void onItemClicked(FrameItem frameItem, int i) {
        if (this.deleteIcon == null) {
            this.deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.qjic_delete);
        }
        if (this.zoomIcon == null) {
            this.zoomIcon = BitmapFactory.decodeResource(getResources(), R.drawable.qjic_zoom);
        }
        int i2 = frameItem.sourceType;
        if (i2 == 0) {
            Context context = this.activity;
            String str = frameItem.assetPath;
            AssetManager assets = context.getAssets();
            InputStream inputStream = null;
            Bitmap bitmap;
            try {
                new BitmapFactory.Options().inJustDecodeBounds = true;
                // The stream is opened inside the try so an IOException leaves bitmap null and
                // falls through to the error toast; the finally block closes the stream if it was
                // opened.
                inputStream = assets.open(str);
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                bitmap = null;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            if (bitmap != null) {
                // The asset-based sticker gets the item index and a null file path; the file-based
                // branch below passes the path instead.
                this.currentSticker = new ImageEditor(this.activity, bitmap, frameItem.index, null);
                this.currentSticker.setTextAndStickerSelectedListner(new FrontLayerCallback(this.stickerContainer));
                this.currentSticker.setStickerViewEditModeListener(this.stickerListener);
                selectSticker(this.currentSticker);
                this.stickerContainer.addView(this.currentSticker);
                // Positioning runs after addView, so setupNewSticker works on a view already in
                // the container.
                setupNewSticker(this.currentSticker);
            } else {
                Toast.makeText(this.activity, getString(R.string.sticker_loading_error_message), Toast.LENGTH_LONG).show();
            }
        } else if (i2 == 2) {
            Bitmap decodeFile = BitmapFactory.decodeFile(frameItem.filePath);
            if (decodeFile != null) {
                this.currentSticker = new ImageEditor(this.activity, decodeFile, frameItem.index, frameItem.filePath);
                this.currentSticker.setTextAndStickerSelectedListner(new FrontLayerCallback(this.stickerContainer));
                this.currentSticker.setStickerViewEditModeListener(this.stickerListener);
                selectSticker(this.currentSticker);
                this.stickerContainer.addView(this.currentSticker);
                setupNewSticker(this.currentSticker);
            } else {
                Toast.makeText(this.activity, getString(R.string.sticker_loading_error_message), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this.activity, getString(R.string.sticker_loading_error_message), Toast.LENGTH_LONG).show();
        }
        // If loading failed, currentSticker still holds the previous sticker (or null), and its
        // map entry is simply written again.
        if (this.currentSticker != null) {
            this.stickerBitmaps.put(this.currentSticker, this.currentSticker.getSavedStickerBitmap());
        }
    }

    @Override
    public final MvpPresenter createPresenter() {
        return this.controller;
    }

    @Override
    public final void showDiscardDialog() {
        if (this.layoutBottomSticker.getVisibility() == View.VISIBLE) {
            this.layoutBottomSticker.setVisibility(View.INVISIBLE);
            this.showStickerBar = false;
            this.btnShopSticker.setImageResource(R.drawable.qjic_sticker_newpic);
            IconTintHelper.applyMainTint(this.hostActivity, this.btnShopSticker);
            return;
        }
        if (this.eraserView != null) {
            StickerController controller = this.controller;
            ((StickerFragment) controller.view).applyEraser(false);
            ((StickerFragment) controller.view).showOptionMenu();
            return;
        }
        if (this.llOptionTransparent.getVisibility() == View.VISIBLE) {
            this.btnShopSticker.setVisibility(View.VISIBLE);
            ImageEditor sticker = this.selectedSticker;
            // Shows the selection frame again before returning to the option menu.
            sticker.showFrame = true;
            sticker.invalidate();
            StickerController controller2 = this.controller;
            ((StickerFragment) controller2.view).showOptionMenu();
            ((StickerFragment) controller2.view).buttonDone.setVisibility(View.VISIBLE);
            StickerFragment fragment = (StickerFragment) controller2.view;
            ImageEditor fragmentSticker = fragment.selectedSticker;
            if (fragmentSticker != null) {
                // Reapplies the stored opacity, undoing any preview the opacity seek bar made
                // while the panel was open.
                fragmentSticker.setBitmapAlpha(fragment.opacity);
            }
            fragment.btnShopSticker.setVisibility(View.VISIBLE);
            return;
        }
        if (this.llOptionRotate.getVisibility() == View.VISIBLE) {
            this.btnShopSticker.setVisibility(View.VISIBLE);
            ImageEditor sticker = this.selectedSticker;
            sticker.showFrame = true;
            sticker.invalidate();
            StickerController controller3 = this.controller;
            ((StickerFragment) controller3.view).showOptionMenu();
            ((StickerFragment) controller3.view).buttonDone.setVisibility(View.VISIBLE);
            ((StickerFragment) controller3.view).btnShopSticker.setVisibility(View.VISIBLE);
            return;
        }
        if (this.llOptionSkew.getVisibility() == View.VISIBLE) {
            // Skew cancellation is handed entirely to the controller.
            this.controller.cancelSkew();
            return;
        }
        if (this.llOptionBlur.getVisibility() == View.VISIBLE) {
            this.btnShopSticker.setVisibility(View.VISIBLE);
            ImageEditor sticker = this.selectedSticker;
            sticker.showFrame = true;
            sticker.invalidate();
            hideAllOptions();
            showOptionMenu();
            return;
        }
        if (this.llOptionColor.getVisibility() == View.VISIBLE) {
            this.btnShopSticker.setVisibility(View.VISIBLE);
            ImageEditor sticker = this.selectedSticker;
            sticker.showFrame = true;
            sticker.invalidate();
            this.llOptionColor.setVisibility(View.INVISIBLE);
            showOptionMenu();
            return;
        }
        super.showDiscardDialog();
    }

    @Override
    public final void onViewReady() {
        String str = this.title;
        String str2 = this.defaultTitle;
        StickerMenuFragment menuFragment = new StickerMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", str);
        bundle.putString("defaultTitle", str2);
        menuFragment.setArguments(bundle);
        menuFragment.listener = this;
        FragmentTransaction transaction = this.hostActivity.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_list_sticker, menuFragment);
        transaction.commit();
        this.btnShopSticker.bringToFront();
        this.llShop.bringToFront();
    }

    @Override
    public final void setupViews() {
        this.activity = getActivity();
        new ArrayList();
        new ArrayList();
        this.circleSizePaint.setShow(false);
        this.llSkew.setOnClickListener(new StickerToolClickListener(this, 0));
        this.llEraser.setOnClickListener(new StickerToolClickListener(this, 8));
        this.llBlur.setOnClickListener(new StickerToolClickListener(this, 9));
        this.llTransparent.setOnClickListener(new StickerToolClickListener(this, 10));
        this.llAdjust.setOnClickListener(new StickerToolClickListener(this, 11));
        this.llEffect.setOnClickListener(new StickerToolClickListener(this, 12));
        this.llRotate.setOnClickListener(new StickerToolClickListener(this, 13));
        this.resetSkew.setOnClickListener(new StickerToolClickListener(this, 14));
        this.llColor.setOnClickListener(new StickerToolClickListener(this, 15));
        this.btnPicker.setOnClickListener(new StickerToolClickListener(this, 16));
        this.btnBackColor.setOnClickListener(new StickerToolClickListener(this, 1));
        this.btnShopSticker.setOnClickListener(new StickerToolClickListener(this, 2));
        this.skbStickerOpacity.setOnSeekBarChangeListener(this.seekListener);
        this.sbBlur.setOnSeekBarChangeListener(this.seekListener);
        this.doneSkew.setOnClickListener(new StickerToolClickListener(this, 3));
        this.doneEraser.setOnClickListener(new StickerToolClickListener(this, 4));
        this.doneTransparent.setOnClickListener(new StickerToolClickListener(this, 5));
        this.doneBlur.setOnClickListener(new StickerToolClickListener(this, 6));
        this.doneRotate.setOnClickListener(new StickerToolClickListener(this, 7));
        this.seekBarHardness.setOnSeekBarChangeListener(new EraserHardnessSeekListener(this));
        this.seekBarSize.setOnSeekBarChangeListener(new EraserSizeSeekListener(this));
        String[] stringArray = getResources().getStringArray(R.array.list_colors);
        // "none" goes first, so resource colour i shows at list position i + 1.
        this.colors.add(new ColorItem("none"));
        for (int i = 0; i < stringArray.length; i++) {
            this.colors.add(new ColorItem(stringArray[i]));
        }
        ColorListAdapter adapter = new ColorListAdapter(this.colors);
        this.colorAdapter = adapter;
        adapter.listener = new StickerColorCallback(this);
        adapter.tintColor = R.color.gray;
        adapter.backgroundRes = R.drawable.qjselected_color_stroke_gray;
        // Orientation 0 is horizontal, giving a single scrolling row of colours.
        this.reColor.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        this.reColor.setAdapter(this.colorAdapter);
        this.applyHeader.bringToFront();
    }

    @Override
    public final void findViews() {
        getContext();
        this.controller = new StickerController(this);
    }

    /**
     * Clears the selection flag on each ImageEditor child, skipping other view types, then sets it
     * on the given sticker. This works even when that sticker is not yet a child.
     */
    public final void selectSticker(ImageEditor sticker) {
        ViewGroup container = this.stickerContainer;
        if (container != null && container.getChildCount() > 0) {
            for (int i = 0; i < this.stickerContainer.getChildCount(); i++) {
                View childAt = this.stickerContainer.getChildAt(i);
                if (childAt != null && childAt instanceof ImageEditor) {
                    ((ImageEditor) childAt).setViewSelected(false);
                }
            }
        }
        sticker.setViewSelected(true);
    }

    /**
     * Repositions every sticker after the photo matrix changes. The argument only gates the work:
     * the composition uses the drawMatrix field, which is the same object getStickerMatrix
     * returns. Each container child is cast to StickerItem, so the container must hold only that
     * type. Eraser overlay children are invalidated afterwards.
     */
    public final void refreshStickers(Matrix matrix) {
        if (matrix != null && this.stickerContainer != null && this.stickerContainer.getChildCount() > 0) {
            int childCount = this.stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                StickerItem stickerItem = (StickerItem) this.stickerContainer.getChildAt(i);
                BaseData data = stickerItem.getData();
                MyMatrix imageSaveMatrix = data.getImageSaveMatrix();
                if (imageSaveMatrix != null) {
                    stickerItem.setMatrix(imageSaveMatrix);
                    // The canvas matrix comes first and drawMatrix is post-concatenated, so the
                    // photo's pan, zoom and rotation are applied on top of the sticker's own
                    // placement.
                    MyMatrix myMatrix = new MyMatrix(data.getCanvasMatrix());
                    myMatrix.postConcat(this.drawMatrix);
                    stickerItem.setMatrix(myMatrix);
                    stickerItem.postInvalidate();
                }
            }
        }
        if (this.flEraserSticker != null) {
            for (int i2 = 0; i2 < this.flEraserSticker.getChildCount(); i2++) {
                this.flEraserSticker.getChildAt(i2).invalidate();
            }
        }
    }

    /**
     * Covers only the transparency, rotate, blur and colour panels; the eraser and skew panels are
     * not counted.
     */
    public final boolean hasOptionPanelVisible() {
        return this.llOptionTransparent.getVisibility() == View.VISIBLE || this.llOptionRotate.getVisibility() == View.VISIBLE || this.llOptionBlur.getVisibility() == View.VISIBLE || this.llOptionColor.getVisibility() == View.VISIBLE;
    }

    @OnClick({R.id.btnZoom, R.id.buttonCancel, R.id.buttonDone, R.id.buttonHorizontal, R.id.buttonRedo, R.id.buttonRotateLeft, R.id.buttonRotateRight, R.id.buttonUndo, R.id.buttonVertical, R.id.imvEraserll, R.id.imvReDrawll})
    public void onViewClicked(View view) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("setting", 0);
        sharedPreferences.getInt("size", 50);
        sharedPreferences.getInt("hardness", 50);
        switch (view.getId()) {
            case R.id.buttonCancel:
                exitEditMode();
                return;
            case R.id.buttonDone:
                // The callout path pushes a copy of the render into the fragment tagged
                // "calloutDetailsFrament" and pops the back stack; if that fragment is missing,
                // nothing happens.
                if (this.fromSource.equals("callout")) {
                    CalloutDetailsFragment calloutDetailsFragment = (CalloutDetailsFragment) this.hostActivity.getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
                    if (calloutDetailsFragment != null) {
                        calloutDetailsFragment.pushHistory(Bitmap.createBitmap(ImageEditView.renderToBitmap(this.imageEditView)));
                        getActivity().getSupportFragmentManager().popBackStack();
                        return;
                    }
                    return;
                } else if (!ActivityUtils.isActivityValid(this.hostActivity)) {
                    Toast.makeText(this.hostActivity, "Don't save image!!!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    ((EditActivity) this.hostActivity).pushEditedBitmap(ImageEditView.renderToBitmap(this.imageEditView));
                    ((EditActivity) this.hostActivity).removeFragment(this);
                    return;
                }
            case R.id.buttonHorizontal:
                if (this.selectedSticker != null) {
                    // Scale factors (-1, 1) mirror left to right; the vertical button below uses
                    // (1, -1).
                    this.selectedSticker.flip(-1.0f, 1.0f);
                    return;
                }
                return;
            case R.id.buttonRedo:
                if (this.eraserView != null) {
                    EraserView eraser = this.eraserView;
                    // Appends the redoHistory entry at the index given by the current history
                    // length, then rebuilds the eraser bitmap from history and refreshes the
                    // buttons.
                    int size = eraser.history.size();
                    eraser.history.add((Bitmap) eraser.redoHistory.get(size));
                    eraser.restoreLastBitmap();
                    eraser.updateUndoRedoState();
                    eraser.invalidate();
                    return;
                }
                return;
            case R.id.buttonRotateLeft:
                if (this.selectedSticker != null) {
                    this.selectedSticker.rotate(-90.0f);
                    return;
                }
                return;
            case R.id.buttonRotateRight:
                if (this.selectedSticker != null) {
                    this.selectedSticker.rotate(90.0f);
                    return;
                }
                return;
            case R.id.buttonUndo:
                if (this.eraserView != null) {
                    EraserView eraser2 = this.eraserView;
                    ArrayList arrayList = eraser2.history;
                    // Drops the newest history entry before restoring the previous one; history
                    // must hold at least one entry or remove(-1) throws.
                    arrayList.remove(arrayList.size() - 1);
                    eraser2.restoreLastBitmap();
                    eraser2.updateUndoRedoState();
                    eraser2.invalidate();
                    return;
                }
                return;
            case R.id.buttonVertical:
                if (this.selectedSticker != null) {
                    this.selectedSticker.flip(1.0f, -1.0f);
                    return;
                }
                return;
            case R.id.imvEraserll:
                // Mode 2 is set by the eraser button and mode 3 by the redraw button below; zoom
                // mode is switched off for both so touches edit rather than pan.
                if (this.eraserView != null) {
                    this.eraserView.setZoomMode(false);
                    this.eraserView.setMode(2);
                }
                updateEraserToolbar();
                return;
            case R.id.imvReDrawll:
                if (this.eraserView != null) {
                    this.eraserView.setZoomMode(false);
                    this.eraserView.setMode(3);
                }
                // Exactly one of the three eraser tools gets the select tint and selected_main
                // text colour; the other two are reset to the main tint and text colour.
                IconTintHelper.applyMainTint(this.hostActivity, this.imvEraser);
                IconTintHelper.applySelectTint(this.hostActivity, this.imvReDraw);
                IconTintHelper.applyMainTint(this.hostActivity, this.imvZoom);
                this.textReDraw.setTextColor(getResources().getColor(R.color.selected_main));
                this.txtEraser.setTextColor(getResources().getColor(R.color.text_main));
                this.textZoom.setTextColor(getResources().getColor(R.color.text_main));
                return;
            case R.id.btnZoom:
                if (this.eraserView != null) {
                    this.eraserView.setZoomMode(true);
                }
                IconTintHelper.applyMainTint(this.hostActivity, this.imvEraser);
                IconTintHelper.applyMainTint(this.hostActivity, this.imvReDraw);
                IconTintHelper.applySelectTint(this.hostActivity, this.imvZoom);
                this.textReDraw.setTextColor(getResources().getColor(R.color.text_main));
                this.txtEraser.setTextColor(getResources().getColor(R.color.text_main));
                this.textZoom.setTextColor(getResources().getColor(R.color.selected_main));
                return;
            default:
                return;
        }
    }

    /**
     * Closes the eraser session. With z true, the erased bitmap becomes the sticker source and the
     * blur, skew and colour settings are reset to zero. In both cases the eraser's alpha is copied
     * back and the view is removed and released. The shop button is shown even when no eraser is
     * open.
     */
    public final void applyEraser(boolean z) {
        this.btnShopSticker.setVisibility(View.VISIBLE);
        EraserView eraser = this.eraserView;
        if (eraser == null) {
            return;
        }
        if (z) {
            this.selectedSticker.setStickerSource(eraser.getSourceBitmap());
            ImageEditor sticker = this.selectedSticker;
            sticker.blurRadius = 0;
            sticker.skewY = 0.0f;
            sticker.skewX = 0.0f;
            sticker.colorValue = 0;
            sticker.colorIndex = 0;
        }
        this.selectedSticker.setBitmapAlpha(this.eraserView.getBitmapAlpha());
        this.flEraserSticker.setVisibility(View.GONE);
        this.flEraserSticker.removeView(this.eraserView);
        // Clearing the field is what showDiscardDialog and the toolbar buttons use to tell that
        // the eraser is closed.
        this.eraserView = null;
        this.buttonRedo.setVisibility(View.INVISIBLE);
        this.buttonUndo.setVisibility(View.INVISIBLE);
        // Resets the toolbar to its default highlight of the eraser tool, ready for the next
        // session.
        updateEraserToolbar();
        this.buttonDone.setVisibility(View.VISIBLE);
        Matrix stickerMatrix = this.selectedSticker.getStickerMatrix();
        AppHelpers.translateX(stickerMatrix);
        AppHelpers.translateY(stickerMatrix);
    }

    /**
     * Highlights the eraser tool and dims redraw and zoom; used as the default eraser toolbar
     * state.
     */
    public final void updateEraserToolbar() {
        IconTintHelper.applySelectTint(this.hostActivity, this.imvEraser);
        IconTintHelper.applyMainTint(this.hostActivity, this.imvReDraw);
        IconTintHelper.applyMainTint(this.hostActivity, this.imvZoom);
        this.txtEraser.setTextColor(getResources().getColor(R.color.selected_main));
        this.textReDraw.setTextColor(getResources().getColor(R.color.text_main));
        this.textZoom.setTextColor(getResources().getColor(R.color.text_main));
    }

    /**
     * Resets tempMatrix to identity before concatenating, so the result equals a copy of
     * baseMatrix. The returned object is the shared drawMatrix, so it is overwritten by the next
     * call.
     */
    public final Matrix getStickerMatrix() {
        this.drawMatrix.reset();
        this.tempMatrix.reset();
        this.drawMatrix.set(this.baseMatrix);
        this.drawMatrix.postConcat(this.tempMatrix);
        return this.drawMatrix;
    }

    /**
     * Hides the sticker group and every option panel, including eraser and skew, so callers can
     * show exactly one afterwards.
     */
    public final void hideAllOptions() {
        this.llStickerGroup.setVisibility(View.INVISIBLE);
        this.llOptionMenu.setVisibility(View.INVISIBLE);
        this.llOptionEraser.setVisibility(View.INVISIBLE);
        this.llOptionSkew.setVisibility(View.INVISIBLE);
        this.llOptionTransparent.setVisibility(View.INVISIBLE);
        this.llOptionRotate.setVisibility(View.INVISIBLE);
        this.llOptionBlur.setVisibility(View.INVISIBLE);
        this.llOptionColor.setVisibility(View.INVISIBLE);
    }

    /**
     * Places a new sticker: AppHelpers.fitMatrix sizes the sticker bitmap to the screen, then it
     * is shrunk to 40% around its own mapped centre. For example, a centre mapped to (540, 900)
     * stays at (540, 900) while width and height drop to 0.4 of the fitted size.
     */
    public final void setupNewSticker(ImageEditor sticker) {
        Matrix matrix = AppHelpers.fitMatrix(sticker.getSavedStickerBitmap(), getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        float[] fArr = {((float) sticker.getSavedStickerBitmap().getWidth()) / 2.0f, ((float) sticker.getSavedStickerBitmap().getHeight()) / 2.0f};
        matrix.mapPoints(fArr);
        matrix.postScale(0.4f, 0.4f, fArr[0], fArr[1]);
        sticker.setMatix(matrix);
        sticker.setUiListener(new StickerColorCallback(this));
        // The frame starts hidden; the action posted next runs after the view has been laid out.
        sticker.showFrame = false;
        sticker.invalidate();
        sticker.post(new com.applovin.adview.PostedAction(this, 20));
    }

    /**
     * Hides everything first, so the menu is the only visible option strip.
     */
    public final void showOptionMenu() {
        hideAllOptions();
        this.llOptionMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_sticker;
    }

    @Override
    public final MvpView createView() {
        return this;
    }

    /**
     * Photo canvas view. Its constructor fits sourceBitmap to the screen by writing the outer
     * baseMatrix, and touch gestures then pan and scale that matrix. When the image drifts or
     * shrinks, onTouchEvent animates it back. Snap guide lines are drawn while snapped is set, and
     * renderToBitmap builds the final output.
     */
    public final class ImageEditView extends View {
        /**
         * Built on the first onDraw with a non-zero width; animateToBounds checks that the mapped
         * image still covers this inset rectangle.
         */
        public RectF viewBounds;
        /**
         * Screen height minus the toolbar height; isTallImage compares the width-fitted image
         * height against it.
         */
        public float fitHeight;
        public float baseScale;
        public float baseOffsetY;
        public float baseOffsetX;
        /**
         * Midpoint of the two fingers, updated in onTouchEvent and used as the scale centre by
         * ScaleListener.
         */
        public float pivotX;
        public float pivotY;
        public float offsetX;
        public float offsetY;
        /**
         * Scale that fits the bitmap to fitWidth or fitHeight, chosen in fitImage; offsetX and
         * offsetY place the scaled image.
         */
        public float fitScale;
        /**
         * Passed to ActivityUtils.getOutputSize to pick the pixel size of the longer side in
         * renderToBitmap.
         */
        public int maxSize = 1280;
        public RectF displayRect = new RectF();
        public RectF imageBounds = new RectF();
        public Paint bitmapPaint;
        public Paint paint;
        public RectF clipRect;
        public float[] pointBuffer;
        public PointF centerPoint;
        /**
         * Screen-space copies of verticalLine and horizontalLine, refilled on each draw while
         * snapped is true.
         */
        public Path verticalPath;
        public Path horizontalPath;
        /**
         * Set by the rotation snapping logic; while true, drawContent paints the dashed centre
         * guides.
         */
        public boolean snapped;
        public RectF imageRect;
        /**
         * Gesture angle applied at the previous rotation step; each step rotates by the difference
         * from it.
         */
        public float currentAngle;
        /**
         * Degrees within which a rotation snaps to 0, ±90 or ±180.
         */
        public float snapThreshold;
        public int gridPadding;
        public Paint gridPaint;
        public Matrix savedMatrix;
        /**
         * Matrix scale below which lifting the finger animates the image back up to this value.
         */
        public float minScale;
        /**
         * Copy of baseMatrix taken at ACTION_DOWN; animateToBounds animates scale and translation
         * back to it.
         */
        public Matrix startMatrix;
        public float startScale;
        /**
         * Guide lines in bitmap coordinates; resetGridPaths builds them and drawContent maps them
         * through baseMatrix.
         */
        public Path verticalLine;
        public Path horizontalLine;
        public float fitWidth;
        public float viewWidth;
        public ScaleGestureDetector scaleDetector;
        public GestureDetector gestureDetector;
        public float imageWidth;
        public float imageHeight;
        public RectF boundsRect;
        public final RectF originalRect;

        /**
         * Order matters here. resetGridPaths and fitImage first run before imageWidth and
         * imageHeight are set, so the guide lines are built again once the bitmap size is known.
         * savedMatrix is captured only after fitImage has written baseMatrix.
         */
        public ImageEditView(FragmentActivity activity) {
            super(activity);
            new RectF();
            // Flag value 3 combines ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2) for smooth
            // scaled drawing.
            this.bitmapPaint = new Paint(3);
            this.paint = new Paint(3);
            this.clipRect = new RectF();
            new Paint(3);
            this.pointBuffer = new float[2];
            this.centerPoint = new PointF();
            this.verticalPath = new Path();
            this.horizontalPath = new Path();
            this.snapped = false;
            this.imageRect = new RectF();
            this.currentAngle = 0.0f;
            this.snapThreshold = 4.0f;
            this.gridPadding = 0;
            new RotationEvent.RotationCallback() {
                // Snaps the rotation to the nearest right angle while it is within the threshold.
                @Override
                public final void onRotation(RotationEvent rotationEvent) {
                    // The gesture angle may be replaced by a snapped value below before the matrix
                    // is rotated.
                    float angle = rotationEvent.angle;
                    Matrix matrix = ImageEditView.this.getOuterFragment().baseMatrix;
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // Reads the matrix's current rotation from entries 0 and 1 with atan2,
                    // converts radians to degrees (180/π) and rounds to whole degrees.
                    float rotation = Math.round(Math.atan2(values[1], values[0]) * 57.29577951308232);
                    // If the image already sits on a right angle and the gesture has moved less
                    // than the threshold, it stays put and keeps the snap.
                    if (rotation == 0.0f || rotation == 90.0f || rotation == 180.0f || rotation == -180.0f || rotation == -90.0f) {
                        if (Math.abs(ImageEditView.this.currentAngle - angle) < ImageEditView.this.snapThreshold) {
                            ImageEditView.this.snapped = true;
                            return;
                        }
                    }
                    ImageEditView imageEditView = ImageEditView.this;
                    // Tests whether rotation - currentAngle + angle lands within 4 degrees of 0,
                    // 90, 180, -180 or -90 and, if so, rewrites angle to hit that value exactly.
                    // Example: rotation 87, currentAngle 0, angle 2 gives 89, which is 1 from 90,
                    // so angle becomes 0 + 90 - 87 = 3.
                    if (Math.abs(rotation - imageEditView.currentAngle + angle) < imageEditView.snapThreshold) {
                        angle = imageEditView.currentAngle - rotation;
                        imageEditView.snapped = true;
                    } else if (Math.abs(90.0f - (rotation - imageEditView.currentAngle + angle)) < imageEditView.snapThreshold) {
                        angle = imageEditView.currentAngle + 90.0f - rotation;
                        imageEditView.snapped = true;
                    } else if (Math.abs(180.0f - (rotation - imageEditView.currentAngle + angle)) < imageEditView.snapThreshold) {
                        angle = imageEditView.currentAngle + 180.0f - rotation;
                        imageEditView.snapped = true;
                    } else if (Math.abs(-180.0f - (rotation - imageEditView.currentAngle + angle)) < imageEditView.snapThreshold) {
                        angle = imageEditView.currentAngle - 180.0f - rotation;
                        imageEditView.snapped = true;
                    } else if (Math.abs(-90.0f - (rotation - imageEditView.currentAngle + angle)) < imageEditView.snapThreshold) {
                        angle = imageEditView.currentAngle - 90.0f - rotation;
                        imageEditView.snapped = true;
                    } else {
                        imageEditView.snapped = false;
                    }
                    PointF centerOfImage = ImageEditView.this.getCenterOfImage();
                    // Rotates by the step between the previous and new angle around the mapped
                    // image centre, so the cumulative gesture angle is applied incrementally.
                    ImageEditView.this.getOuterFragment().baseMatrix.postRotate(ImageEditView.this.currentAngle - angle, centerOfImage.x, centerOfImage.y);
                    ImageEditView.this.currentAngle = angle;
                    ImageEditView.this.invalidate();
                }
            };
            this.gridPaint = new Paint();
            this.savedMatrix = new Matrix();
            this.minScale = 1.0f;
            this.startMatrix = new Matrix();
            this.startScale = 0.0f;
            this.verticalLine = new Path();
            this.horizontalLine = new Path();
            // SRC_IN keeps this paint's output only where the destination already has pixels.
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            int width = StickerFragment.this.screenWidth;
            this.fitWidth = width;
            this.viewWidth = width;
            resetGridPaths();
            fitImage();
            this.scaleDetector = new ScaleGestureDetector(activity, new ScaleListener());
            this.gestureDetector = new GestureDetector(activity, new GestureListener());
            this.imageWidth = (float) StickerFragment.this.sourceBitmap.getWidth();
            this.imageHeight = (float) StickerFragment.this.sourceBitmap.getHeight();
            this.imageRect.set(0.0f, 0.0f, this.imageWidth, this.imageHeight);
            // Dash length is screenWidth / 40, falling back to 5, and the stroke is a sixth of the
            // dash, also falling back to 5; e.g. a 1080 px width gives 27 px dashes and a 4.5 px
            // stroke.
            float f = ((float) StickerFragment.this.screenWidth) / 40.0f;
            float f2 = f > 0.0f ? f : 5.0f;
            float f3 = f2 / 6.0f;
            if (!(f3 > 0.0f)) {
                f3 = 5.0f;
            }
            this.gridPaint.setStrokeWidth(f3);
            this.gridPaint.setPathEffect(new DashPathEffect(new float[]{f2, f2}, 0.0f));
            this.gridPaint.setStyle(Paint.Style.STROKE);
            resetGridPaths();
            // Snapshot of the fitted matrix; renderToBitmap restores it so the output ignores
            // later pan and zoom.
            this.savedMatrix.set(StickerFragment.this.baseMatrix);
            new Handler().post(new com.applovin.adview.PostedAction(this, 21));
            // originalRect stays the bitmap rectangle; boundsRect receives its mapped copy in
            // animateToBounds.
            this.boundsRect = new RectF(0.0f, 0.0f, StickerFragment.this.sourceBitmap.getWidth(), StickerFragment.this.sourceBitmap.getHeight());
            this.originalRect = new RectF(0.0f, 0.0f, StickerFragment.this.sourceBitmap.getWidth(), StickerFragment.this.sourceBitmap.getHeight());
        }

        /**
         * displayRect is the photo's on-screen rectangle under baseMatrix; imageBounds is the
         * unmapped bitmap rectangle. The stickers are then re-aligned to the current matrix.
         */
        public final void updateBounds() {
            this.displayRect.set(0.0f, 0.0f, StickerFragment.this.sourceBitmap.getWidth(), StickerFragment.this.sourceBitmap.getHeight());
            StickerFragment.this.baseMatrix.mapRect(this.displayRect);
            this.imageBounds.set(0.0f, 0.0f, StickerFragment.this.sourceBitmap.getWidth(), StickerFragment.this.sourceBitmap.getHeight());
            StickerFragment.this.refreshStickers(StickerFragment.this.getStickerMatrix());
        }

        /**
         * Needs viewBounds from a prior onDraw. When the mapped image no longer fully contains
         * viewBounds, three 200 ms animators move scale, X translation and Y translation back to
         * startMatrix's values. The listener mode numbers 0, 1 and 2 select which of the three
         * each animator drives.
         */
        public final void animateToBounds() {
            StickerFragment.this.baseMatrix.mapRect(this.boundsRect, this.originalRect);
            if (!this.boundsRect.contains(this.viewBounds)) {
                this.startScale = AppHelpers.matrixScale(StickerFragment.this.baseMatrix);
                ValueAnimator ofFloat = ValueAnimator.ofFloat(this.startScale, AppHelpers.matrixScale(this.startMatrix));
                long duration = 200;
                ofFloat.setDuration(duration);
                ofFloat.addUpdateListener(new ScaleAnimatorUpdateListener(this, 0));
                ofFloat.addListener(new ScaleAnimatorListener());
                ofFloat.start();
                ValueAnimator ofFloat2 = ValueAnimator.ofFloat(AppHelpers.translateX(StickerFragment.this.baseMatrix), AppHelpers.translateX(this.startMatrix));
                ofFloat2.setDuration(duration);
                ofFloat2.addUpdateListener(new ScaleAnimatorUpdateListener(this, 1));
                ofFloat2.addListener(new ScaleAnimatorListener());
                ofFloat2.start();
                ValueAnimator ofFloat3 = ValueAnimator.ofFloat(AppHelpers.translateY(StickerFragment.this.baseMatrix), AppHelpers.translateY(this.startMatrix));
                ofFloat3.setDuration(duration);
                ofFloat3.addUpdateListener(new ScaleAnimatorUpdateListener(this, 2));
                ofFloat3.addListener(new ScaleAnimatorListener());
                ofFloat3.start();
            }
        }

        /**
         * Shared by the on-screen draw and renderToBitmap. In normal mode it paints the photo
         * unless the bitmap is null or recycled; in any other mode it only sets clipRect to the
         * screen size.
         */
        public final void drawContent(Canvas canvas) {
            StickerFragment fragment = StickerFragment.this;
            if (fragment.editMode != -1) {
                this.clipRect.set(0.0f, 0.0f, (float) fragment.screenWidth, (float) fragment.screenHeight);
            } else {
                Bitmap sourceBitmap = fragment.sourceBitmap;
                if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                    canvas.drawBitmap(fragment.sourceBitmap, fragment.baseMatrix, this.bitmapPaint);
                }
            }
            if (this.snapped) {
                // Guides are stored in bitmap coordinates, so they are mapped through baseMatrix
                // to follow the photo's current placement.
                this.verticalLine.transform(StickerFragment.this.baseMatrix, this.verticalPath);
                this.horizontalLine.transform(StickerFragment.this.baseMatrix, this.horizontalPath);
                canvas.drawPath(this.verticalPath, this.gridPaint);
                canvas.drawPath(this.horizontalPath, this.gridPaint);
            }
        }

        /**
         * True when the bitmap scaled to fitWidth is no taller than fitHeight, so width is the
         * limiting side. With fitWidth 1080 and fitHeight 1800, a 1000x1500 bitmap gives 1620,
         * which is true; a 1000x2000 bitmap gives 2160, which is false.
         */
        public final boolean isTallImage(Bitmap bitmap) {
            return this.fitHeight >= (this.fitWidth / ((float) bitmap.getWidth())) * ((float) bitmap.getHeight());
        }

        /**
         * Chooses fitScale by width or height, centres the scaled image vertically, and rebuilds
         * baseMatrix, maskMatrix and previewMatrix from those values. It ends by re-aligning the
         * stickers. In normal mode baseMatrix is a scale followed by a translation.
         */
        public final void fitImage() {
            StickerFragment fragment = StickerFragment.this;
            if (fragment.sourceBitmap != null) {
                this.viewWidth = (float) fragment.screenWidth;
                resetGridPaths();
                this.fitWidth = (float) StickerFragment.this.screenWidth;
                float width2 = (float) StickerFragment.this.sourceBitmap.getWidth();
                float height2 = (float) StickerFragment.this.sourceBitmap.getHeight();
                float width3 = (float) StickerFragment.this.sourceBitmap.getWidth();
                float height3 = (float) StickerFragment.this.sourceBitmap.getHeight();
                // Both ratios divide the bitmap's size by itself, so max is 1 and the f2 and f3
                // corrections below come out as 0.
                float max = Math.max(width2 / width3, height2 / height3);
                float dimension = ((float) StickerFragment.this.screenHeight) - 0.0f - getResources().getDimension(R.dimen.height_toolbar);
                this.fitHeight = dimension - 0;
                boolean tall = isTallImage(StickerFragment.this.sourceBitmap);
                int width = StickerFragment.this.sourceBitmap.getWidth();
                int height = StickerFragment.this.sourceBitmap.getHeight();
                if (tall) {
                    // viewWidth equals screenWidth here, so the width-fitted image gets offsetX 0.
                    this.fitScale = this.fitWidth / width;
                    this.offsetX = (float) ((int) ((((float) StickerFragment.this.screenWidth) - this.viewWidth) / 2.0f));
                } else {
                    this.fitScale = this.fitHeight / height;
                    this.offsetX = android.support.v4.media.ArithmeticHelpers.fallFrom(width, this.fitScale, 2.0f, StickerFragment.this.screenWidth / 2.0f);
                }
                float scaledHeight = height * this.fitScale;
                // Centres the scaled height in the screen: with screenHeight 2000 and a scaled
                // height of 1620, offsetY = 1000 - 810 = 190.
                this.offsetY = (StickerFragment.this.screenHeight + 0.0f) / 2.0f - scaledHeight / 2.0f;
                if (StickerFragment.this.editMode == -1) {
                    if (StickerFragment.this.baseMatrix == null) {
                        StickerFragment.this.baseMatrix = new Matrix();
                    }
                    StickerFragment.this.baseMatrix.reset();
                    if (isTallImage(StickerFragment.this.sourceBitmap)) {
                        this.baseScale = this.fitWidth / StickerFragment.this.sourceBitmap.getWidth();
                        this.baseOffsetX = (float) ((int) ((((float) StickerFragment.this.screenWidth) - this.viewWidth) / 2.0f));
                    } else {
                        this.baseScale = this.fitHeight / StickerFragment.this.sourceBitmap.getHeight();
                        this.baseOffsetX = android.support.v4.media.ArithmeticHelpers.fallFrom(StickerFragment.this.sourceBitmap.getWidth(), this.baseScale, 2.0f, StickerFragment.this.screenWidth / 2.0f);
                    }
                    float halfHeight = (StickerFragment.this.screenHeight + 0.0f) / 2.0f;
                    float bitmapHeight = StickerFragment.this.sourceBitmap.getHeight();
                    float scale = this.baseScale;
                    this.baseOffsetY = android.support.v4.media.ArithmeticHelpers.fallFrom(bitmapHeight, scale, 2.0f, halfHeight);
                    // Scale is applied before the translation, so the offsets are in screen
                    // pixels.
                    StickerFragment.this.baseMatrix.postScale(scale, scale);
                    StickerFragment.this.baseMatrix.postTranslate(this.baseOffsetX, this.baseOffsetY);
                } else {
                    if (StickerFragment.this.baseMatrix == null) {
                        StickerFragment.this.baseMatrix = new Matrix();
                    }
                    StickerFragment.this.baseMatrix.reset();
                    StickerFragment.this.baseMatrix.postScale(max, max);
                }
                float f2 = -(width3 * max - width2) / 2.0f;
                float f3 = -(max * height3 - height2) / 2.0f;
                StickerFragment.this.maskMatrix = new Matrix();
                StickerFragment.this.maskMatrix.reset();
                StickerFragment.this.maskMatrix.postScale(this.fitScale, this.fitScale);
                StickerFragment.this.maskMatrix.postTranslate(this.offsetX, this.offsetY);
                StickerFragment.this.previewMatrix = new Matrix();
                StickerFragment.this.previewMatrix.reset();
                StickerFragment.this.previewMatrix.postScale(this.fitScale, this.fitScale);
                if (StickerFragment.this.editMode != -1) {
                    StickerFragment.this.baseMatrix.postScale(this.fitScale, this.fitScale);
                }
                float left = this.offsetX;
                float top = this.offsetY;
                StickerFragment.this.previewMatrix.postTranslate(left, top);
                if (StickerFragment.this.editMode != -1) {
                    StickerFragment.this.baseMatrix.postTranslate(left + f2, top + f3);
                    throw null;
                }
                // Run last so the stickers follow the freshly built baseMatrix.
                StickerFragment.this.refreshStickers(StickerFragment.this.getStickerMatrix());
            }
        }

        /**
         * Builds centre guides that reach 20% past each edge: for a 1000x1500 bitmap the vertical
         * line runs at x 500 from y -300 to 1800, and the horizontal line at y 750 from x -200 to
         * 1200.
         */
        public final void resetGridPaths() {
            this.verticalLine.reset();
            this.horizontalLine.reset();
            this.verticalLine.moveTo(this.imageWidth / 2.0f, -this.imageHeight / 5.0f);
            this.verticalLine.lineTo(this.imageWidth / 2.0f, this.imageHeight * 6.0f / 5.0f);
            this.horizontalLine.moveTo(-this.imageWidth / 5.0f, this.imageHeight / 2.0f);
            this.horizontalLine.lineTo(this.imageWidth * 6.0f / 5.0f, this.imageHeight / 2.0f);
        }

        /**
         * Maps the bitmap centre through baseMatrix into screen coordinates; the PointF returned
         * is reused, so each call overwrites the previous result.
         */
        public PointF getCenterOfImage() {
            if (this.centerPoint == null) {
                this.centerPoint = new PointF();
            }
            if (this.pointBuffer == null) {
                this.pointBuffer = new float[2];
            }
            this.pointBuffer[0] = this.imageWidth / 2.0f;
            this.pointBuffer[1] = this.imageHeight / 2.0f;
            StickerFragment.this.baseMatrix.mapPoints(this.pointBuffer);
            this.centerPoint.set(this.pointBuffer[0], this.pointBuffer[1]);
            return this.centerPoint;
        }

        public float[] getCenterOfMask() {
            throw null;
        }

        /**
         * viewBounds is created once the view has a width: applyDimension with unit 1 (dip)
         * converts 100 dp to pixels. At density 3 the padding is 300 px, giving bounds from (300,
         * 900) to (width - 300, height - 900).
         */
        @Override
        public final void onDraw(Canvas canvas) {
            if (this.viewBounds == null && getWidth() != 0) {
                this.gridPadding = (int) TypedValue.applyDimension(1, 100.0f, getContext().getResources().getDisplayMetrics());
                this.viewBounds = new RectF((float) this.gridPadding, (float) ((int) (this.gridPadding * 3.0f)), (float) (getWidth() - this.gridPadding), (float) (getHeight() - (int) (this.gridPadding * 3.0f)));
            }
            drawContent(canvas);
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            this.scaleDetector.onTouchEvent(event);
            this.gestureDetector.onTouchEvent(event);
            if (event.getPointerCount() == 2) {
                this.pivotX = (event.getX(1) + event.getX(0)) / 2.0f;
                this.pivotY = (event.getY(1) + event.getY(0)) / 2.0f;
                return true;
            }
            // Action 1 is ACTION_UP: overlays are raised again, a scale below minScale is animated
            // back to it (listener mode 3), and the position is checked against viewBounds.
            if (event.getAction() == 1) {
                StickerFragment.this.applyHeader.bringToFront();
                StickerFragment.this.llShop.bringToFront();
                float scale = AppHelpers.matrixScale(StickerFragment.this.baseMatrix);
                float min = this.minScale;
                if (scale < min) {
                    this.startScale = scale;
                    ValueAnimator animator = ValueAnimator.ofFloat(scale, min);
                    animator.setDuration(200);
                    animator.addUpdateListener(new ScaleAnimatorUpdateListener(this, 3));
                    animator.addListener(new ScaleAnimatorListener());
                    animator.start();
                }
                animateToBounds();
            } else if (event.getAction() == 0) {
                this.startMatrix.set(StickerFragment.this.baseMatrix);
            }
            return true;
        }

        /**
         * Mode 0 refits the image, 2 and 3 rotate by +90 and -90 degrees, and 4 and 5 mirror
         * horizontally and vertically, all about the image centre found before the change. The
         * stickers and the view are refreshed afterwards.
         */
        public void setScaleMatrix(int i) {
            PointF centerOfImage = getCenterOfImage();
            if (i == 0) {
                fitImage();
            } else if (i == 1) {
                throw null;
            } else if (i == 3) {
                StickerFragment.this.baseMatrix.postRotate(-90.0f, centerOfImage.x, centerOfImage.y);
            } else if (i == 2) {
                StickerFragment.this.baseMatrix.postRotate(90.0f, centerOfImage.x, centerOfImage.y);
            } else if (i == 4) {
                StickerFragment.this.baseMatrix.postScale(-1.0f, 1.0f, centerOfImage.x, centerOfImage.y);
            } else if (i == 5) {
                StickerFragment.this.baseMatrix.postScale(1.0f, -1.0f, centerOfImage.x, centerOfImage.y);
            }
            StickerFragment.this.refreshStickers(StickerFragment.this.getStickerMatrix());
            postInvalidate();
        }

        // Renders the image and all stickers into a bitmap scaled to the output size.
        public static Bitmap renderToBitmap(ImageEditView imageEditView) {
            // Restores the matrix saved at construction, so the output uses the fitted placement
            // regardless of current pan or zoom.
            imageEditView.getOuterFragment().baseMatrix.set(imageEditView.savedMatrix);
            imageEditView.updateBounds();
            imageEditView.getOuterFragment().getActivity();
            int outputSize = ActivityUtils.getOutputSize(imageEditView.maxSize);
            StickerFragment outerFragment = imageEditView.getOuterFragment();
            if (outerFragment.editMode != -1) {
                throw null;
            }
            float width4 = (float) outerFragment.sourceBitmap.getWidth();
            float height3 = (float) imageEditView.getOuterFragment().sourceBitmap.getHeight();
            float f2;
            float f3;
            // Recomputes the same fit scale and left offset as fitImage, so the output frame
            // matches the photo's fitted on-screen rectangle.
            if (imageEditView.isTallImage(imageEditView.getOuterFragment().sourceBitmap)) {
                f2 = imageEditView.fitWidth / ((float) imageEditView.getOuterFragment().sourceBitmap.getWidth());
                f3 = (float) ((int) ((((float) imageEditView.getOuterFragment().screenWidth) - imageEditView.viewWidth) / 2.0f));
            } else {
                f2 = imageEditView.fitHeight / ((float) imageEditView.getOuterFragment().sourceBitmap.getHeight());
                StickerFragment outerFragment2 = imageEditView.getOuterFragment();
                float halfWidth = outerFragment2.screenWidth / 2.0f;
                f3 = android.support.v4.media.ArithmeticHelpers.fallFrom(outerFragment2.sourceBitmap.getWidth(), f2, 2.0f, halfWidth);
            }
            StickerFragment outerFragment3 = imageEditView.getOuterFragment();
            float halfHeight = (outerFragment3.screenHeight + 0.0f) / 2.0f;
            float top = android.support.v4.media.ArithmeticHelpers.fallFrom(outerFragment3.sourceBitmap.getHeight(), f2, 2.0f, halfHeight);
            int i3 = (int) (width4 * f2);
            int i4 = (int) (height3 * f2);
            // Scales so the longer side equals outputSize: a 1080x1620 displayed image with
            // outputSize 1280 gives max ≈ 0.790 and a 853x1280 bitmap. If a scaled side truncates
            // to 0, the unscaled size is used instead.
            float max = ((float) outputSize) / Math.max(i4, i3);
            int i5 = (int) (i3 * max);
            int i6 = (int) (i4 * max);
            Bitmap createBitmap2 = Bitmap.createBitmap(i5 > 0 ? i5 : i3, i6 > 0 ? i6 : i4, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(createBitmap2);
            Matrix matrix = new Matrix();
            matrix.reset();
            float translateX = -f3;
            float translateY = -top;
            // Translating by the negated offsets first moves the photo's top-left corner to the
            // origin; the scale is applied after it.
            matrix.postTranslate(translateX, translateY);
            matrix.postScale(max, max);
            canvas2.setMatrix(matrix);
            imageEditView.drawContent(canvas2);
            // Each ImageEditor child is drawn with its canvas matrix under the same translate and
            // scale, in child order, so later children land on top. Other child types and null or
            // recycled bitmaps are skipped.
            for (int i7 = 0; i7 < imageEditView.getOuterFragment().stickerContainer.getChildCount(); i7++) {
                Matrix matrix2 = new Matrix();
                View childAt = imageEditView.getOuterFragment().stickerContainer.getChildAt(i7);
                if (childAt instanceof ImageEditor) {
                    ImageEditor sticker = (ImageEditor) childAt;
                    StickerData stickerData = sticker.getStickerData();
                    matrix2.set(stickerData.getCanvasMatrix());
                    matrix2.postTranslate(translateX, translateY);
                    matrix2.postScale(max, max);
                    canvas2.setMatrix(matrix2);
                    Bitmap savedStickerBitmap = sticker.getSavedStickerBitmap();
                    if (savedStickerBitmap != null && !savedStickerBitmap.isRecycled()) {
                        canvas2.drawBitmap(savedStickerBitmap, stickerData.xPos, stickerData.yPos, sticker.paint);
                    }
                }
            }
            return createBitmap2;
        }

        private StickerFragment outerFragment() {
            return StickerFragment.this;
        }

        public final class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public final boolean onDoubleTap(MotionEvent motionEvent) {
                return super.onDoubleTap(motionEvent);
            }

            /**
             * GestureDetector reports distance as previous minus current position, so negating it
             * moves the photo with the finger.
             */
            @Override
            public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
                StickerFragment.this.baseMatrix.postTranslate(-distanceX, -distanceY);
                ImageEditView.this.updateBounds();
                ImageEditView.this.invalidate();
                return true;
            }
        }

        /**
         * Scales baseMatrix around pivotX and pivotY; because onTouchEvent feeds the detector
         * before storing the new midpoint, the pivot comes from the previous two-finger event.
         */
        public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                float scaleFactor = scaleGestureDetector.getScaleFactor();
                ImageEditView imageEditView = ImageEditView.this;
                imageEditView.getOuterFragment().baseMatrix.postScale(scaleFactor, scaleFactor, imageEditView.pivotX, imageEditView.pivotY);
                imageEditView.updateBounds();
                imageEditView.invalidate();
                return true;
            }
        }

        /**
         * Gives the static renderToBitmap and the listeners access to the enclosing fragment's
         * matrices, bitmap and screen size.
         */
        public final StickerFragment getOuterFragment() {
            return StickerFragment.this;
        }
    }
}
