/*
 * Lets the user place a photo inside a frame chosen from bundled assets, move, pinch-scale and
 * rotate it, then export the result with text stickers drawn on top. The fragment holds the
 * bitmaps: the photo in loadFrames, a mask in overlayBitmap and frame art in frameBitmap. It also
 * holds the matrices that place them. The inner FrameView computes those matrices in layoutPhoto,
 * draws with them in drawContent, and changes imageMatrix from touch, scale and rotation gestures.
 * After each change the photo matrix passes through getCombinedMatrix into applyMatrixToStickers
 * so stickers follow the photo. onFrameOk renders everything again into a new bitmap at output
 * size and hands it to the host activity.
 */
package sweet.selfie.adapter.animation;

import android.view.Gravity;
import android.content.Context;
import android.graphics.Bitmap;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.base.BasePresenterFragment;
import app.editor.controls.EditorPagerAdapter;
import app.selfie.sticker.StickerFragment2;
import sticker.StickerItem;
import sticker.StickerView;
import gesture.RotationEvent;
import util.ActivityUtils;

import com.bramerel.editor.features.picphoto.view.TextStickerFrameLayout;
import com.bramerel.editor.sticker.TextData;
import com.bramerel.frame.collageFunction.textsticker.BaseData;
import com.bramerel.frame.collageFunction.textsticker.MyMatrix;
import com.sweet.camera.selfie.R;

import java.io.IOException;
import java.util.ArrayList;

import sweet.selfie.popup.requests.db.FrameChildFragment;

public class FrameFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {
    public static final int DEFAULT_VALUE;
    public FrameLayout fml_edit_sponsored;
    public FragmentActivity hostActivity;
    public RecyclerView rcyFrame;
    public FrameAdapter frameAdapter;
    public ViewPager mViewPager;
    public EditorPagerAdapter pagerAdapter;
    public ConstraintLayout mHeader;
    public TextView mTitle;
    /**
     * loadFrames is the photo being edited: it is drawn through imageMatrix, measured for layout
     * and export, and is never recycled here. frameBitmap is drawn on top through frameMatrix, and
     * overlayBitmap is the mask the photo is clipped to through overlayMatrix. This fragment owns
     * these last two and recycles them when they are replaced or when the view is destroyed.
     */
    public Bitmap loadFrames, frameBitmap, overlayBitmap;
    /**
     * imageMatrix places the photo: layoutPhoto resets and rebuilds it, gestures post-concatenate
     * onto it, and the snap guides and stickers are mapped through it.
     */
    public Matrix frameMatrix, imageMatrix, overlayMatrix;
    /**
     * Set in onCreateView to 140 dp in pixels, for example 280 px at density 2.0; FrameView
     * subtracts it from the screen height to get fitHeight.
     */
    public float toolbarHeight;
    /**
     * selectedIndex is -1 while no frame is applied; any value of 0 or more switches drawing,
     * layout, touch handling and export to the framed path.
     */
    public int screenWidth, screenHeight, selectedIndex;
    public ImageButton mViewImage;
    public RevealAnimator textHelper;
    public EditorStateHolder stickerHelper;
    public FrameLayout stickerContainer;
    public int textContainerId;
    public FragmentActivity attachedActivity;
    public SeekBar sbTransparent;
    public View frameCategory, transparentFrame;
    public ImageButton imbChooseFrame, mBtnOk;
    public FrameView frameView;
    /**
     * Reused by getCombinedMatrix, which returns the same combinedMatrix object on every call, so
     * each call overwrites what an earlier caller received.
     */
    public Matrix combinedMatrix = new Matrix(), extraMatrix = new Matrix();
    /**
     * Set by setupViews when the frames asset folder has more than one category; onFrameChooser
     * reads it to decide whether the category bar comes back.
     */
    public boolean hasMultipleCategories;

    /**
     * Screen size stays 0 until onCreateView measures the display; selectedIndex -1 means the
     * photo starts without a frame.
     */
    public FrameFragment() {
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.selectedIndex = -1;
        this.textContainerId = R.id.pip_text_view_fragment_container;
    }

    /**
     * No presenter or view contract is supplied; the fragment drives its own views.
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
        return R.layout.qjfragment_frame;
    }

    @Override
    public final void findViews() {

    }

    @Override
    public final void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        // Captured here and again in onCreate if still null, so later code has the activity even
        // when attach ran before it was available.
        this.attachedActivity = getActivity();
    }

    @Override
    public final void onViewReady() {
    }

    @Override
    public final void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);
        if (this.attachedActivity == null) {
            this.attachedActivity = getActivity();
        }
    }

    /**
     * Adds a FrameView to the base layout and restores helper fragments after a configuration
     * change.
     */
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, viewGroup, savedInstanceState);
        this.hostActivity = activity;
        toolbarHeight = getResources().getDisplayMetrics().density * 140f;
        // FrameView's constructor reads loadFrames, so without a photo nothing can be built; the
        // error path routes to the base showDiscardDialog and returns the bare layout.
        if (this.loadFrames == null) {
            this.showLoadError();
            return root;
        }

        // Screen size must be stored before FrameView is constructed, because its constructor
        // copies screenWidth and screenHeight and runs layoutPhoto with them.
        final WindowManager windowManager = this.hostActivity.getWindowManager();
        final Point screenSize = new Point();
        windowManager.getDefaultDisplay().getSize(screenSize);
        this.screenWidth = screenSize.x;
        this.screenHeight = screenSize.y;
        this.frameView = new FrameView(this.hostActivity);
        // -2 is WRAP_CONTENT, and rule 13 with -1 is CENTER_IN_PARENT set to true, so the canvas
        // view is centred in the root.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(13, -1);
        root.addView(this.frameView, params);
        // The seek bar row and the sticker container are raised above the FrameView added just
        // before, so they draw over the photo and still get touches.
        root.findViewById(R.id.llSb).bringToFront();
        this.stickerContainer = root.findViewById(R.id.sticker_view_container);
        this.stickerContainer.bringToFront();
        this.stickerContainer.setOnHierarchyChangeListener(new FrameChildListener(this));
        this.textHelper = new RevealAnimator();
        this.stickerHelper = new EditorStateHolder();
        final RevealAnimator textHelper = this.textHelper;
        final FragmentActivity hostActivity = this.hostActivity;
        final FrameLayout stickerContainer = this.stickerContainer;
        final int textContainerId = this.textContainerId;
        // After recreation the text input fragment survives in the activity's fragment manager
        // under its tag. It is found again, hidden and reattached to the sticker container, which
        // must therefore be a TextStickerFrameLayout.
        if (savedInstanceState != null && hostActivity != null && stickerContainer != null) {
            final FragmentManager textFragmentManager = hostActivity.getSupportFragmentManager();
            textHelper.textFragment = (TextInputFragment) textFragmentManager.findFragmentByTag("myTextLibFragmentTag");
            if (textHelper.textFragment != null) {
                textFragmentManager.beginTransaction().hide(textHelper.textFragment).commit();
                textHelper.attach(hostActivity, (TextStickerFrameLayout) stickerContainer, null);
            }
        }
        final EditorStateHolder stickerHelper = this.stickerHelper;
        final FragmentActivity currentActivity = this.hostActivity;
        final FrameLayout currentContainer = this.stickerContainer;
        // The sticker picker is restored the same way, but it is only hidden and not reattached to
        // anything.
        if (savedInstanceState != null && currentActivity != null && currentContainer != null) {
            final FragmentManager stickerFragmentManager = currentActivity.getSupportFragmentManager();
            stickerHelper.editorState = (StickerFragment2) stickerFragmentManager.findFragmentByTag("myStickerFragmentTag");
            if (stickerHelper.editorState != null) {
                stickerFragmentManager.beginTransaction().hide(stickerHelper.editorState).commit();
            }
        }
        return root;
    }

    @Override
    public final void onDestroyView() {
        // Clearing the references after recycling makes the null and isRecycled checks in
        // drawContent skip these bitmaps if a draw still happens.
        super.onDestroyView();
        if (this.overlayBitmap != null) {
            this.overlayBitmap.recycle();
        }
        this.overlayBitmap = null;
        if (this.frameBitmap != null) {
            this.frameBitmap.recycle();
        }
        this.frameBitmap = null;
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        // Skipped when onCreateView returned early and textHelper was never created; otherwise the
        // text sticker state of the container is written to the bundle.
        if (this.textHelper != null) {
            RevealAnimator.saveState(bundle, (TextStickerFrameLayout) this.stickerContainer);
        }
    }

    /**
     * Handles back in layers, and each layer consumes the press. A visible text input fragment is
     * hidden first. Then a visible sticker picker makes the method return with nothing else done.
     * Then every active StickerView is deactivated. The base dialog runs only when none of these
     * applies: with one active text sticker and no open panel, the first press deactivates it and
     * the second reaches the base.
     */
    @Override
    public final void showDiscardDialog() {
        // Created lazily so the checks below still work when onCreateView returned before creating
        // the helpers.
        if (this.stickerHelper == null) {
            this.stickerHelper = new EditorStateHolder();
        }
        if (this.textHelper == null) {
            this.textHelper = new RevealAnimator();
        }
        if (this.textHelper != null) {
            final FragmentActivity hostActivity = this.hostActivity;
            int discard = 0;
            if (hostActivity != null) {
                // The text fragment may not be known yet when it was never restored, so it is
                // looked up by its tag.
                if (this.textHelper.textFragment == null) {
                    this.textHelper.textFragment = (TextInputFragment) hostActivity.getSupportFragmentManager().findFragmentByTag("myTextLibFragmentTag");
                }
                if (this.textHelper.textFragment != null && this.textHelper.textFragment.isVisible()) {
                    hostActivity.getSupportFragmentManager().beginTransaction().hide(this.textHelper.textFragment).commit();
                    discard = 1;
                }
            }
            if (discard != 0) {
                return;
            }
        }
        if (this.stickerHelper != null) {
            final int stickerOpen = (this.stickerHelper.editorState != null && this.stickerHelper.editorState.isVisible()) ? 1 : 0;
            if (stickerOpen != 0) {
                return;
            }
        }
        if (this.textHelper != null && this.stickerContainer != null) {
            boolean discardMode = false;
            // All active stickers are cleared in one pass, not just the first one found.
            for (int i = 0; i < this.stickerContainer.getChildCount(); ++i) {
                if (this.stickerContainer.getChildAt(i) instanceof StickerView) {
                    final StickerView stickerItem = (StickerView) this.stickerContainer.getChildAt(i);
                    if (stickerItem.active) {
                        stickerItem.active = false;
                        stickerItem.invalidate();
                        discardMode = true;
                    }
                }
            }
            if (discardMode) {
                return;
            }
        }
        super.showDiscardDialog();
    }

    /**
     * Builds the frame pickers from the frames asset folder, where each subfolder is one category.
     * The first file listed in a category becomes its thumbnail in rcyFrame. The category name
     * becomes the assets argument of a FrameChildFragment page in mViewPager. An IOException for
     * one category skips only that category; failure to list the root shows the load error.
     */
    @Override
    public final void setupViews() {
        ArrayList<FrameItem> items = null;
        try {
            final String[] categories = activity.getAssets().list("frames");
            if (categories != null && categories.length > 0) {
                if (categories.length > 1) {
                    hasMultipleCategories = true;
                    this.frameCategory.setVisibility(View.VISIBLE);
                } else {
                    this.frameCategory.setVisibility(View.GONE);
                }

                items = new ArrayList<>();
                pagerAdapter = new EditorPagerAdapter(getChildFragmentManager());
                for (int i = 0; i < categories.length; ++i) {
                    try {
                        final String[] imageUrls = activity.getAssets().list("frames" + "/" + categories[i]);
                        // For a category named spring whose first file is 01.png, the thumbnail
                        // path is frames/spring/01.png.
                        final FrameItem frameItem = new FrameItem("frames/" + categories[i] + "/" + imageUrls[0]);
                        frameItem.title = categories[i];
                        items.add(frameItem);

                        final String category = categories[i];
                        final Bundle bundle = new Bundle();
                        bundle.putString("assets", category);
                        final FrameChildFragment frameChildFragment = new FrameChildFragment();
                        frameChildFragment.setArguments(bundle);
                        // Each child page reports chosen frames through a FrameLoader bound to
                        // this fragment.
                        frameChildFragment.loadItemListener = new FrameLoader(this);
                        this.pagerAdapter.fragments.add(frameChildFragment);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            this.showLoadError();
        }

        if (items != null) {
            // Khởi tạo adapter với data mới
            frameAdapter = new FrameAdapter(items);
            frameAdapter.listener = new com.applovin.impl.sdk.ad.MergedCallbacks(this, 4);

            // Cấu hình RecyclerView
            this.rcyFrame.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            this.rcyFrame.setAdapter(frameAdapter);

            this.mViewPager.setAdapter(pagerAdapter);
            this.mViewPager.setCurrentItem(0);
            this.mViewPager.setCurrentItem(0);
            // Keeps the thumbnail list and the pager in step when the user swipes between
            // categories.
            this.mViewPager.addOnPageChangeListener(new FramePageListener(this));
            frameAdapter.setSelected(0); // Chọn item đầu tiên sau khi set adapter

            // Raise order matters: the pager first, then the header, and the category bar last so
            // it ends up on top.
            this.mViewPager.bringToFront();
            this.mHeader.bringToFront();
            this.frameCategory.bringToFront();

            // The touch listener is bound to this fragment with mode 0.
            this.mViewImage.setOnTouchListener(new MultiTargetTouchListener(this, 0));
        }

        // Progress goes straight to Paint.setAlpha, which takes 0 to 255; for example 128 draws at
        // about half opacity. It changes frameBitmapPaint, which paints frame art when a frame is
        // set and the photo itself when none is.
        this.sbTransparent.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean b) {
                FrameFragment.this.frameView.frameBitmapPaint.setAlpha(progress);
                FrameFragment.this.frameView.postInvalidate();
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });
    }


    /**
     * Makes stickers follow the photo. For each child, the stored canvas matrix is wrapped in a
     * MyMatrix, post-concatenated with the given matrix and set on the view. Every child is cast
     * to StickerItem, so the container must hold only such views. Children whose data has no image
     * save matrix are left unchanged. A null matrix or an empty container returns at once.
     */
    public final void applyMatrixToStickers(final Matrix matrix) {
        if (matrix == null || this.stickerContainer == null
                || this.stickerContainer.getChildCount() <= 0) {
            return;
        }

        final int childCount = this.stickerContainer.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final StickerItem stickerItem = (StickerItem) this.stickerContainer.getChildAt(i);
            final BaseData data = stickerItem.getData();
            if (data.getImageSaveMatrix() == null) {
                continue;
            }

            stickerItem.setMatrix(data.getImageSaveMatrix());
            // The result is rebuilt from the stored canvas matrix on every call, not composed onto
            // the view's current matrix, so repeated calls with a new photo matrix do not stack.
            MyMatrix tempMatrix = new MyMatrix(data.getCanvasMatrix());
            tempMatrix.postConcat(matrix);
            stickerItem.setMatrix(tempMatrix);
            stickerItem.postInvalidate();
        }
    }

    /**
     * extraMatrix is reset to identity just before the concatenation, so the returned matrix holds
     * the same values as imageMatrix.
     */
    public final Matrix getCombinedMatrix() {
        this.combinedMatrix.reset();
        this.extraMatrix.reset();
        this.combinedMatrix.set(this.imageMatrix);
        this.combinedMatrix.postConcat(extraMatrix);
        return this.combinedMatrix;
    }


    /**
     * Closing goes through the base showDiscardDialog, skipping the layered back handling above.
     */
    public final void showLoadError() {
        final Toast toast = Toast.makeText(this.hostActivity, this.getString(R.string.loading_error_message), Toast.LENGTH_LONG);
        // Centres the toast and halves its default offsets.
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
        super.showDiscardDialog();
    }

    /**
     * Switches back to choosing a frame: the pager is shown, and the category bar too when there
     * are several categories. The choose button, the transparency panel, mViewImage and OK are
     * hidden, so editing controls cannot be used meanwhile.
     */
    public void onFrameChooser() {
        this.mViewPager.setVisibility(View.VISIBLE);
        if(hasMultipleCategories) {
            this.frameCategory.setVisibility(View.VISIBLE);
        }
        this.imbChooseFrame.setVisibility(View.INVISIBLE);
        this.transparentFrame.setVisibility(View.GONE);
        this.mViewImage.setVisibility(View.INVISIBLE);
        this.mBtnOk.setVisibility(View.INVISIBLE);
    }

    /**
     * Renders the final image off screen. The on-screen placement is undone by translating by the
     * negative view offset, then scaling by saveScale, so whatever filled the shown rectangle
     * fills the output bitmap. Text stickers are drawn afterwards with their own matrix plus the
     * same translation and scale. The bitmap is then pushed to EditActivity and this fragment is
     * popped.
     */
    public void onFrameOk() {
        if (!ActivityUtils.isActivityValid(activity)) {
            Toast.makeText(activity, "Don't save image!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        // kích thước ảnh output
        int maxSize = ActivityUtils.getOutputSize(frameView.maxSize);

        // offset của ảnh gốc trong màn hình
        float viewOffsetX = frameView.offsetX, viewOffsetY = frameView.offsetY;

        // kích thước của ảnh gốc
        int bitmapWidth, bitmapHeight;

        // kích thước của ảnh output
        int saveWidth, saveHeight;

        // scale của frame
        float frameScale;

        // độ phóng to của ảnh sau khi save
        float saveScale;

        // kiểm tra xem ảnh gốc có fit theo chiều cao không
        boolean isLoadBitmapFitHeight = frameView.isFitHeight(loadFrames);

        // kiểm tra xem frame có fit theo chiều cao không
        boolean isFrameFitHeight = frameBitmap != null && frameView.isFitHeight(frameBitmap);

        // output bitmap
        Bitmap resultBitmap;

        // canvas
        Canvas canvas;

        // matrix
        Matrix saveMatrix;

        // index của frame đang được chọn
        int selectedIndex = this.selectedIndex;

        FrameLayout frameLayout = stickerContainer;
        // Without a frame the photo sets the output size. For example, take a 1000×1500 photo with
        // fitWidth 1080 and viewHeight 1200. The photo is 1620 high at full width, so it is not
        // fit-height, and frameScale is 0.8. The shown size is 800×1200 and offsetX is 540 − 400 =
        // 140. If maxSize comes back as 1280, saveScale is 1280/1200 ≈ 1.067 and the output is
        // 853×1280.
        if (selectedIndex == -1) {
            bitmapWidth = loadFrames.getWidth();
            bitmapHeight = loadFrames.getHeight();

            if (isLoadBitmapFitHeight) {
                frameScale = frameView.fitWidth / (float) loadFrames.getWidth();
                // Both widths come from the fragment's screenWidth in layoutPhoto, so this offset
                // is 0 in the full-width case.
                viewOffsetX = (int) ((screenWidth - frameView.screenWidth) / 2.0f);
            } else {
                frameScale = frameView.viewHeight / (float) loadFrames.getHeight();
                viewOffsetX = (screenWidth / 2.0f) - (bitmapWidth * frameScale) / 2.0f;
            }
            viewOffsetY = ((0 + screenHeight) / 2.0f) - (bitmapHeight * frameScale) / 2.0f;
            saveWidth = (int) (bitmapWidth * frameScale);
            saveHeight = (int) (bitmapHeight * frameScale);
            saveScale = maxSize / (float) Math.max(saveHeight, saveWidth);
            int resultWidth = (int) (saveWidth * saveScale);
            int resultHeight = (int) (saveHeight * saveScale);
            // Falls back to the on-screen size if scaling truncates a side to 0, because
            // createBitmap rejects zero dimensions.
            resultBitmap = Bitmap.createBitmap(resultWidth > 0 ? resultWidth : saveWidth,
                    resultHeight > 0 ? resultHeight : saveHeight,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(resultBitmap);
            saveMatrix = new Matrix();
        } else {
            // With a frame, the frame bitmap sets the output size, starting from the scale
            // FrameView used on screen.
            bitmapWidth = frameBitmap.getWidth();
            bitmapHeight = frameBitmap.getHeight();
            frameScale = frameView.scale;

            if (isFrameFitHeight) {
                // In the full-width case the scale becomes the smaller of the width fit and the
                // fitHeight fit, so the frame fits inside both limits.
                frameScale = Math.min(frameView.screenWidth / (float) bitmapWidth, frameView.fitHeight / (float) bitmapHeight);
            }
            saveWidth = (int) (bitmapWidth * frameScale);
            saveHeight = (int) (bitmapHeight * frameScale);
            saveScale = maxSize / (float) Math.max(saveHeight, saveWidth);

            int resultWidth = (int) (saveWidth * saveScale);
            int resultHeight = (int) (saveHeight * saveScale);
            resultBitmap = Bitmap.createBitmap(resultWidth > 0 ? resultWidth : saveWidth,
                    resultHeight > 0 ? resultHeight : saveHeight,
                    Bitmap.Config.ARGB_8888);
            canvas = new Canvas(resultBitmap);
            saveMatrix = new Matrix();
        }
        saveMatrix.reset();
        // The translation is applied before the scale, so the screen point (viewOffsetX,
        // viewOffsetY) lands on the output origin before being enlarged.
        saveMatrix.postTranslate(-viewOffsetX, -viewOffsetY);
        saveMatrix.postScale(saveScale, saveScale);
        canvas.setMatrix(saveMatrix);
        frameView.drawContent(canvas);

        // Render texts
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            Matrix matrix = new Matrix();
            View child = frameLayout.getChildAt(i);
            if (child instanceof StickerView) {
                StickerView textItem = (StickerView) child;
                TextData data = textItem.getTextData();
                // In snap mode the canvas matrix is ignored and the text starts from the identity
                // matrix.
                if (!data.getSnapMode()) {
                    matrix.set(data.getCanvasMatrix());
                }

                matrix.postTranslate(-viewOffsetX, -viewOffsetY);

                matrix.postScale(saveScale, saveScale);

                canvas.setMatrix(matrix);
                RevealAnimator.drawText(canvas, data, screenWidth);
            }
        }
        ((EditActivity) activity).pushEditedBitmap(resultBitmap);
        activity.getSupportFragmentManager().popBackStack();
    }

    public void onViewClicked() {
        exitEditMode();
    }

    /**
     * Applies a frame choice. Both bitmaps must be non-null to enter framed mode, and a negative
     * idx is stored as 0. The previous frame and overlay bitmaps are recycled, so the caller hands
     * over the new ones and must not pass the objects already held. If either bitmap is null,
     * selectedIndex returns to -1 and the old bitmaps stay referenced but are no longer drawn. The
     * layout is recomputed whenever the view exists.
     */
    public final void setFrameBitmaps(final int idx, final Bitmap frameBitmap, final Bitmap overlayBitmap) {
        final int selectedIndex = (idx >= 0) ? idx : 0;
        if (frameBitmap != null && overlayBitmap != null) {
            this.selectedIndex = selectedIndex;
            if (this.frameBitmap != null) {
                this.frameBitmap.recycle();
            }
            this.frameBitmap = frameBitmap;
            if (this.overlayBitmap != null) {
                this.overlayBitmap.recycle();
            }
            this.overlayBitmap = overlayBitmap;
            if (this.frameView != null) {
                this.frameView.layoutPhoto();
                this.frameView.invalidate();
            }
            return;
        }
        this.selectedIndex = -1;
        if (this.frameView != null) {
            this.frameView.layoutPhoto();
            this.frameView.invalidate();
        }
    }

    /**
     * Canvas view that lays out and draws the photo, mask and frame, and turns drag, pinch and
     * rotate gestures into changes to imageMatrix. All of its matrices are fields of the outer
     * fragment, so export and stickers see the same state.
     */
    public final class FrameView extends View {
        public static final int DEFAULT_LAYER = 0;
        public PointF rotationCenter;
        public float[] tempPoint;
        /**
         * scale is the frame's on-screen scale; lastX and lastY hold the last pointer position
         * used for drag deltas.
         */
        public float scale, lastX, lastY;
        /**
         * offsetX and offsetY are the top-left of the framed content on screen. photoScale and the
         * photo offsets place the photo when no frame is set.
         */
        public float offsetX, offsetY, fitHeight, photoOffsetX, photoOffsetY;
        /**
         * viewHeight is the screen height minus the height_toolbar dimension; fitWidth is the full
         * screen width.
         */
        public float screenWidth, fitWidth, viewHeight;
        public float photoWidth, photoHeight, photoScale;
        public RectF mappedBounds, originalBounds;
        public RectF overlayBounds;
        public RectF clipRect;
        public RectF sourceRect;
        public int activePointerId;
        /**
         * Stays true until a touch starts inside overlayBounds; moves are ignored while it is
         * true.
         */
        public boolean touchOutsideImage;
        public ScaleGestureDetector scaleDetector;
        public RotationEvent rotationDetector;
        public RotationEvent.RotationCallback rotationListener;
        public Paint frameBitmapPaint;
        public Paint overlayPaint;
        public Paint photoPaint;
        public float[] centerPoint;
        public int maxSize;
        public Path verticalGuidePath;
        public Path horizontalGuidePath;
        /**
         * While true, drawContent draws dashed centre guides. It is set by rotation snapping and
         * cleared when a pointer lifts.
         */
        public boolean snapped;
        /**
         * The gesture angle applied at the last rotation event; each event rotates only by the
         * change since then. It is reset to 0 when a secondary pointer lifts.
         */
        public float currentRotation;
        /**
         * Snap tolerance in degrees.
         */
        public float snapThreshold;
        public Path verticalGuide;
        public Path horizontalGuide;
        public Paint guidePaint;

        public FrameView(final FragmentActivity context) {
            super(context);
            // Default longest side, in pixels, of the exported image before getOutputSize.
            this.maxSize = 1280;
            this.mappedBounds = new RectF();
            this.originalBounds = new RectF();
            this.activePointerId = -1;
            this.overlayBounds = new RectF();
            // Flag 3 is ANTI_ALIAS_FLAG combined with FILTER_BITMAP_FLAG, for smooth edges and
            // filtered bitmap scaling.
            this.frameBitmapPaint = new Paint(3);
            this.photoPaint = new Paint(3);
            this.centerPoint = new float[2];
            this.clipRect = new RectF();
            this.touchOutsideImage = true;
            this.overlayPaint = new Paint(3);
            this.tempPoint = new float[2];
            this.rotationCenter = new PointF();
            this.verticalGuidePath = new Path();
            this.horizontalGuidePath = new Path();
            snapped = false;
            sourceRect = new RectF();
            this.currentRotation = 0f;
            this.snapThreshold = 4.0f;
            // Rotates the photo about its on-screen centre by each increment of the gesture, and
            // snaps to the nearest multiple of 90 degrees within snapThreshold.
            this.rotationListener = new RotationEvent.RotationCallback() {
                @Override
                public void onRotation(final RotationEvent rotationEvent) {
                    float rotation = rotationEvent.angle;
                    final Matrix matrix = FrameFragment.this.imageMatrix;
                    final float[] values = new float[9];
                    matrix.getValues(values);
                    // The photo's current angle is read as atan2 of the skew-x and scale-x entries
                    // of imageMatrix, converted to degrees and rounded.
                    float angle = Math.round(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X])
                            * (180 / Math.PI));
                    // When the photo already sits on a right angle and the gesture has moved less
                    // than the threshold since the last event, it is held there.
                    if (angle == 0f || angle == 90f || angle == 180f || angle == -180f || angle == -90f) {
                        if (Math.abs(currentRotation - rotation) < snapThreshold) {
                            snapped = true;
                            return;
                        }
                    }
                    // The expression angle − currentRotation + rotation is the angle the matrix
                    // would show after this event. For example, with angle 2, currentRotation 10
                    // and a gesture at 11, the projected value 3 is within 4 of 0. Rotation
                    // becomes 8, and the postRotate by 10 − 8 = 2 lands the read angle exactly on
                    // 0.
                    if (Math.abs((angle - currentRotation) + (rotation)) < snapThreshold) {
                        rotation = currentRotation - angle;
                        snapped = true;
                    } else if (Math.abs((90f - ((angle - currentRotation) + (rotation)))) < snapThreshold) {
                        rotation = (90f + currentRotation) - angle;
                        snapped = true;
                    } else if (Math.abs((180f - ((angle - currentRotation) + (rotation)))) < snapThreshold) {
                        rotation = (180f + currentRotation) - angle;
                        snapped = true;
                    } else if (Math.abs((-180f - ((angle - currentRotation) + (rotation)))) < snapThreshold) {
                        rotation = (-180f + currentRotation) - angle;
                        snapped = true;
                    } else if (Math.abs((-90f - ((angle - currentRotation) + (rotation)))) < snapThreshold) {
                        rotation = (-90f + currentRotation) - angle;
                        snapped = true;
                    } else {
                        snapped = false;
                    }
                    // Tạo PointF nếu chưa tồn tại
                    if (rotationCenter == null) {
                        rotationCenter = new PointF();
                    }
                    if (tempPoint == null) {
                        tempPoint = new float[2];
                    }
                    // Lấy tâm hiện tại của ảnh từ imageMatrix
                    final float centerX = photoHeight / 2f;
                    final float centerY = photoWidth / 2f;
                    tempPoint[0] = centerY;
                    tempPoint[1] = centerX;
                    FrameFragment.this.imageMatrix.mapPoints(tempPoint);

                    rotationCenter.set(tempPoint[0], tempPoint[1]);
                    // Xoay toàn bộ imageMatrix quanh tâm đó
                    FrameFragment.this.imageMatrix.postRotate(currentRotation - rotation, rotationCenter.x, rotationCenter.y);
                    currentRotation = rotation;
                    // The header title shows the gesture angle as whole degrees.
                    mTitle.setText((int) rotation + " °");
                    invalidate();
                }
            };

            this.guidePaint = new Paint();
            this.verticalGuide = new Path();
            this.horizontalGuide = new Path();

            // With SRC_IN the photo only paints where the overlay already put alpha in the layer,
            // so the overlay acts as the photo's mask.
            this.photoPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            this.screenWidth = FrameFragment.this.screenWidth;
            this.fitWidth = FrameFragment.this.screenWidth;
            this.fitHeight = FrameFragment.this.screenHeight - FrameFragment.this.toolbarHeight;
            buildGuides();

            this.layoutPhoto();
            this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            this.photoWidth = FrameFragment.this.loadFrames.getWidth();
            this.photoHeight = FrameFragment.this.loadFrames.getHeight();
            rotationDetector = new RotationEvent(rotationListener);
            sourceRect.set(0f, 0f, photoWidth, photoHeight);

            // Dash and gap length is a fortieth of the screen width, and stroke width is a sixth
            // of that. For 1080 px that gives 27 px dashes and a 4.5 px stroke; 5 is the fallback
            // for a zero width.
            float width = FrameFragment.this.screenWidth / 40f;
            float size = width > 0 ? width : 5f;
            float segment = size / 6f;
            guidePaint.setStrokeWidth(segment > 0 ? segment : 5f);
            guidePaint.setPathEffect(new DashPathEffect(new float[] { size, size }, 0));
            guidePaint.setStyle(Paint.Style.STROKE);
            // Rebuild the guide lines now that the photo size is known
            buildGuides();
        }

        /**
         * mappedBounds becomes the photo's rectangle on screen after imageMatrix, and
         * originalBounds the unmapped bitmap rectangle; stickers are then refreshed.
         */
        public final void refreshTransform() {
            this.mappedBounds.set(
                    0.0f,
                    0.0f,
                    FrameFragment.this.loadFrames.getWidth(),
                    FrameFragment.this.loadFrames.getHeight());
            FrameFragment.this.imageMatrix.mapRect(this.mappedBounds);
            this.originalBounds.set(
                    0.0f,
                    0.0f,
                    FrameFragment.this.loadFrames.getWidth(),
                    FrameFragment.this.loadFrames.getHeight());

            // Apply the combined matrix to all stickers
            FrameFragment.this.applyMatrixToStickers(getCombinedMatrix());
        }

        /**
         * Used both for the screen and for export, so anything drawn here ends up in the saved
         * image.
         */
        public final void drawContent(final Canvas canvas) {
            if (FrameFragment.this.selectedIndex != -1) {
                this.clipRect.set(0.0f, 0.0f, (float) FrameFragment.this.screenWidth, (float) FrameFragment.this.screenHeight);
                if (FrameFragment.this.overlayBitmap != null
                        && !FrameFragment.this.overlayBitmap.isRecycled()) {
                    // Flag 31 is ALL_SAVE_FLAG. The separate layer makes SRC_IN composite the
                    // photo against the overlay alone, not against what the canvas already holds.
                    final int save = canvas.saveLayer(this.clipRect, null, 31);
                    canvas.drawBitmap(FrameFragment.this.overlayBitmap, FrameFragment.this.overlayMatrix, this.overlayPaint);
                    if (FrameFragment.this.loadFrames != null && !FrameFragment.this.loadFrames.isRecycled()) {
                        canvas.drawBitmap(FrameFragment.this.loadFrames, FrameFragment.this.imageMatrix, this.photoPaint);
                    }
                    canvas.restoreToCount(save);
                }
                if (FrameFragment.this.frameBitmap != null
                        && !FrameFragment.this.frameBitmap.isRecycled()) {
                    // Frame art is drawn last with its own paint, so the transparency seek bar
                    // fades only the frame.
                    canvas.drawBitmap(FrameFragment.this.frameBitmap, FrameFragment.this.frameMatrix, this.frameBitmapPaint);
                }
            } else if (FrameFragment.this.loadFrames != null
                    && !FrameFragment.this.loadFrames.isRecycled()) {
                canvas.drawBitmap(FrameFragment.this.loadFrames, FrameFragment.this.imageMatrix, this.frameBitmapPaint);
            }
            if (snapped) {
                // Transform the guides along with the image
                verticalGuide.transform(FrameFragment.this.imageMatrix, verticalGuidePath);
                horizontalGuide.transform(FrameFragment.this.imageMatrix, horizontalGuidePath);

                canvas.drawPath(verticalGuidePath, guidePaint);
                canvas.drawPath(horizontalGuidePath, guidePaint);
            }
        }

        /**
         * Requires overlayBitmap to be set; it returns the shared centerPoint array holding the
         * overlay's centre in view coordinates.
         */
        public final float[] getCenterPoint() {
            this.centerPoint[0] = FrameFragment.this.overlayBitmap.getWidth() / 2.0f;
            this.centerPoint[1] = FrameFragment.this.overlayBitmap.getHeight() / 2.0f;
            FrameFragment.this.overlayMatrix.mapPoints(this.centerPoint);
            return this.centerPoint;
        }

        /**
         * True when the bitmap, scaled to fitWidth, is no taller than viewHeight. For example, a
         * 1000×1500 bitmap at width 1080 is 1620 high, so this is true only if viewHeight is at
         * least 1620.
         */
        public final boolean isFitHeight(final Bitmap bitmap) {
            return this.viewHeight >= fitWidth / bitmap.getWidth() * bitmap.getHeight();
        }

        /**
         * Rebuilds every placement matrix from scratch, dropping any gesture changes. The frame,
         * or the photo when there is no frame, is fitted to the screen and centred. The photo is
         * either fitted on its own, or scaled to cover the overlay and then placed like the frame.
         * Nothing happens without a photo.
         */
        public final void layoutPhoto() {
            if (FrameFragment.this.loadFrames != null) {
                screenWidth = FrameFragment.this.screenWidth;
                fitHeight = FrameFragment.this.screenHeight - FrameFragment.this.toolbarHeight;

                buildGuides();

                fitWidth = FrameFragment.this.screenWidth;
                float sourceWidth;
                float sourceHeight;
                if (FrameFragment.this.overlayBitmap == null) {
                    sourceWidth = FrameFragment.this.loadFrames.getWidth();
                    sourceHeight = FrameFragment.this.loadFrames.getHeight();
                } else {
                    sourceWidth = FrameFragment.this.overlayBitmap.getWidth();
                    sourceHeight = FrameFragment.this.overlayBitmap.getHeight();
                }
                final float imageWidth = FrameFragment.this.loadFrames.getWidth();
                final float imageHeight = FrameFragment.this.loadFrames.getHeight();
                // This is a cover scale of photo over overlay. For an 800×800 overlay and a
                // 1000×500 photo it is max(0.8, 1.6) = 1.6, making the photo 1600×800, so it
                // covers the square.
                final float max = Math.max(sourceWidth / imageWidth, sourceHeight / imageHeight);
                // viewHeight uses the height_toolbar dimension, while fitHeight uses the
                // fragment's toolbarHeight.
                final float availableHeight = FrameFragment.this.screenHeight - 0 - this.getResources().getDimension(R.dimen.height_toolbar);
                final FrameFragment fragment = FrameFragment.this;
                this.viewHeight = availableHeight - 0;
                boolean fits;
                int targetWidth;
                int targetHeight;
                // The frame bitmap sets the fitted area when present, otherwise the photo does.
                if (fragment.frameBitmap == null) {
                    fits = this.isFitHeight(fragment.loadFrames);
                    targetWidth = FrameFragment.this.loadFrames.getWidth();
                    targetHeight = FrameFragment.this.loadFrames.getHeight();
                } else {
                    fits = this.isFitHeight(fragment.frameBitmap);
                    targetWidth = FrameFragment.this.frameBitmap.getWidth();
                    targetHeight = FrameFragment.this.frameBitmap.getHeight();
                }
                if (fits) {
                    this.scale = fitWidth / targetWidth;
                    this.offsetX = (int) ((FrameFragment.this.screenWidth - screenWidth) / 2.0f);
                } else {
                    final float scale = viewHeight / targetHeight;
                    this.scale = scale;
                    this.offsetX = FrameFragment.this.screenWidth / 2.0f - scale * (float) targetWidth / 2.0f;
                }
                // Centres vertically. With screen height 2000, scale 0.8 and a target height 1500,
                // offsetY is 1000 − 600 = 400.
                this.offsetY = (0 + (float) FrameFragment.this.screenHeight) / 2.0f - this.scale * (float) targetHeight / 2.0f;

                // Without a frame the photo is fitted alone, with the same width-or-height rule as
                // above.
                if (FrameFragment.this.selectedIndex == -1) {
                    if (FrameFragment.this.imageMatrix == null) {
                        FrameFragment.this.imageMatrix = new Matrix();
                    }
                    FrameFragment.this.imageMatrix.reset();

                    if (isFitHeight(FrameFragment.this.loadFrames)) {
                        photoScale = fitWidth / (float) FrameFragment.this.loadFrames.getWidth();
                        photoOffsetX = (int) ((FrameFragment.this.screenWidth - screenWidth) / 2.0f);
                    } else {
                        photoScale = viewHeight / (float) FrameFragment.this.loadFrames.getHeight();
                        photoOffsetX = FrameFragment.this.screenWidth / 2.0f - photoScale * FrameFragment.this.loadFrames.getWidth() / 2.0f;
                    }
                    photoOffsetY = (0 + (float) FrameFragment.this.screenHeight) / 2.0f - photoScale * FrameFragment.this.loadFrames.getHeight() / 2.0f;

                    FrameFragment.this.imageMatrix.postScale(photoScale, photoScale);
                    FrameFragment.this.imageMatrix.postTranslate(photoOffsetX, photoOffsetY);
                } else {
                    if (FrameFragment.this.imageMatrix == null) {
                        FrameFragment.this.imageMatrix = new Matrix();
                    }
                    FrameFragment.this.imageMatrix.reset();
                    FrameFragment.this.imageMatrix.postScale(max, max);
                }
                // Half of how far the covering photo overshoots the overlay in each direction. In
                // the 1600×800 example, dx is −400 and dy is 0; they are added to the frame offset
                // in the final translation.
                float dx = -((imageWidth * max) - sourceWidth) / 2.0f;
                float dy = -((max * imageHeight) - sourceHeight) / 2.0f;
                FrameFragment.this.frameMatrix = new Matrix();
                FrameFragment.this.frameMatrix.reset();
                FrameFragment.this.frameMatrix.postScale(scale, scale);
                FrameFragment.this.frameMatrix.postTranslate(this.offsetX, this.offsetY);
                FrameFragment.this.overlayMatrix = new Matrix();
                FrameFragment.this.overlayMatrix.reset();
                FrameFragment.this.overlayMatrix.postScale(scale, scale);
                if (FrameFragment.this.selectedIndex != -1) {
                    FrameFragment.this.imageMatrix.postScale(scale, scale);
                }
                final float offsetX = this.offsetX;
                final float offsetY = this.offsetY;
                FrameFragment.this.overlayMatrix.postTranslate(offsetX, offsetY);
                if (FrameFragment.this.selectedIndex != -1) {
                    FrameFragment.this.imageMatrix.postTranslate(offsetX + dx, offsetY + dy);
                    this.overlayBounds.set(0.0f, 0.0f, FrameFragment.this.overlayBitmap.getWidth(), FrameFragment.this.overlayBitmap.getHeight());
                    FrameFragment.this.overlayMatrix.mapRect(this.overlayBounds);
                }
                FrameFragment.this.applyMatrixToStickers(getCombinedMatrix());
            }
        }
        /**
         * Lines through the photo's centre that reach a fifth of the photo's size past each edge,
         * in bitmap coordinates. For 1000×1500 the vertical line runs at x = 500 from y = −300 to
         * 1800.
         */
        public final void buildGuides() {
            verticalGuide.reset();

            horizontalGuide.reset();

            verticalGuide.moveTo(photoWidth / 2f, -photoHeight / 5f);
            verticalGuide.lineTo(photoWidth / 2f, (photoHeight * 6f) / 5f);

            horizontalGuide.moveTo(-photoWidth / 5f, photoHeight / 2f);
            horizontalGuide.lineTo((photoWidth * 6f) / 5f, photoHeight / 2f);
        }

        @Override
        public final void onDraw(final Canvas canvas) {
            drawContent(canvas);
        }

        /**
         * Both gesture detectors see every event first. Dragging then applies only while a frame
         * is selected and the touch began inside the overlay. After any handled event, stickers
         * are updated and the view is redrawn.
         */
        @Override
        public final boolean onTouchEvent(final MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            rotationDetector.handleTouch(event);
            // Holds the raw action; the low byte is the action code and bits 8 to 15 are the
            // pointer index.
            final int pointerCount = event.getAction();
            if (FrameFragment.this.selectedIndex == -1) {
                // Returning false without a frame means the view does not take the gesture stream,
                // although the detectors have already seen this event.
                return false;
            }
            switch (pointerCount & 255) {
                // Move: the photo is shifted by the tracked pointer's change since the last event.
                case 2: {
                    if (touchOutsideImage) {
                        return false;
                    }
                    final int pointerIndex = event.findPointerIndex(activePointerId);
                    final float x = event.getX(pointerIndex);
                    final float y = event.getY(pointerIndex);
                    FrameFragment.this.imageMatrix.postTranslate(x - lastX, y - lastY);
                    this.refreshTransform();
                    lastX = x;
                    lastY = y;
                    this.invalidate();
                    break;
                }
                // Down: sets the drag start and tracked pointer, and records whether the touch
                // began inside the overlay on screen.
                case 0: {
                    final float x = event.getX();
                    final float y = event.getY();
                    lastX = x;
                    lastY = y;
                    activePointerId = event.getPointerId(0);
                    if (x < overlayBounds.left || x > overlayBounds.right
                            || y < overlayBounds.top || y > overlayBounds.bottom) {
                        touchOutsideImage = true;
                        break;
                    }
                    touchOutsideImage = false;
                    break;
                }
                // Up or cancel ends tracking and hides the guides.
                case 1:
                case 3: {
                    activePointerId = -1;
                    snapped = false;
                    break;
                }
                // A secondary pointer went up. If it was the tracked one, tracking moves to the
                // remaining first pointer, or the second if index 0 lifted. Its position is taken
                // so the next move does not jump.
                case 6: {
                    currentRotation = 0f;
                    snapped = false;
                    final int pointerIndex = (pointerCount & 65280) >> 8;
                    if (event.getPointerId(pointerIndex) == activePointerId) {
                        final int newPointerIndex = (pointerIndex == 0) ? 1 : 0;
                        lastX = event.getX(newPointerIndex);
                        lastY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                        break;
                    }
                    break;
                }
            }
            FrameFragment.this.applyMatrixToStickers(getCombinedMatrix());
            this.postInvalidate();
            return true;
        }

        /**
         * Scales the photo about the overlay's on-screen centre. The factor is clamped to 0.1 to
         * 5, so 1.1 is used as is and 7 becomes 5. With no overlay it returns false, and
         * ScaleGestureDetector then keeps accumulating span instead of treating the event as
         * handled.
         */
        public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public final boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
                final float scaleFactor = scaleGestureDetector.getScaleFactor();
                if (FrameFragment.this.overlayBitmap == null) {
                    return false;
                }
                if (scaleGestureDetector.isInProgress()) {
                    final float[] center = FrameView.this.getCenterPoint();
                    final float max = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
                    FrameFragment.this.imageMatrix.postScale(max, max, center[0], center[1]);
                } else {
                    final float[] center = FrameView.this.getCenterPoint();
                    final float max = Math.max(0.1f, Math.min(scaleFactor, 5.0f));
                    FrameFragment.this.imageMatrix.postScale(max, max, center[0], center[1]);
                }
                FrameView.this.refreshTransform();
                FrameView.this.invalidate();
                return true;
            }
        }
    }

    static {
        DEFAULT_VALUE = 0;
    }
}
