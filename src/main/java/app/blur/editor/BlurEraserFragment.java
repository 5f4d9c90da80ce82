/*
 * Hosts a brush editor for blur, color splash or erasing. It scales the source image, and an
 * optional overlay, to the screen width and wraps them in a BlurMaskView added to the edit layout.
 * A brush-settings fragment or a blur-strength fragment fills the content frame. Brush size and
 * hardness live in the "setting" shared preferences, and the static helpers read them, draw cursor
 * or soft-brush preview bitmaps and write the used value back. Listener objects built from this
 * fragment link buttons and child fragments to its fields, so sourceBitmap and mode must be set
 * before onCreateView runs.
 */
package app.blur.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.sweet.camera.selfie.R;

import app.brush.BlurMaskView;
import app.brush.UndoClickListener;
import sweet.selfie.adapter.animation.EraserFragment;

public final class BlurEraserFragment extends Fragment {

    public Context context;
    public FragmentActivity activity;
    public BrushCallback callback;
    public View rootView;
    public EraserFragment blurFragment;
    public BlurCutFragment cutFragment;
    public FrameLayout contentFrame;
    public ImageButton undoButton;
    public ImageButton redoButton;
    public ImageButton backButton;
    public ImageButton saveButton;
    public RelativeLayout editLayout;
    public ImageView previewImage;
    public TabLayout tabLayout;
    public Bitmap sourceBitmap;
    public Bitmap overlayBitmap;
    public BlurMaskView eraserView;
    public LinearLayout toggleLayout;
    public String mode;
    public UndoClickListener undoClickListener;
    public boolean initialized = false;
    public boolean ready = false;
    public View undoMask, redoMask;
    public AnimationConfig blurListener;
    public AnimationListener cutListener;

    /**
     * commitAllowingStateLoss lets the swap go through even after the activity state was saved,
     * but then the change is not restored with that state.
     */
    public final void replaceFragment(Fragment frag) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, frag, "fragmentBlur");
        ft.commitAllowingStateLoss();
    }

    /**
     * Type 0 draws a cursor disc whose diameter is value, and any other type draws a soft brush of
     * hardness value. Removing and re-adding the image puts it last among editLayout's children,
     * so it is drawn above the eraser view.
     */
    public static void updatePreview(BlurEraserFragment fragment, int type, int value) {
        ImageView view = fragment.previewImage;
        fragment.editLayout.removeView(view);
        Bitmap bitmap = (type == 0) ? createCursorBitmap(value, fragment.context) : createBlurBrush(value, fragment.context);
        fragment.previewImage.setImageBitmap(bitmap);
        ImageView updatedView = fragment.previewImage;
        fragment.editLayout.addView(updatedView);
    }

    public static Bitmap createBlurBrush(int hardness, Context context) {
        // Halves the hardness, turns results below 1 into 4 and adds 50. Hardness 50 gives 75,
        // inverse 25 and blurFactor 0.025, while hardness 0 or 1 gives 54.
        int adjustedHardness = ((hardness / 2 < 1) ? 4 : (hardness / 2)) + 50;
        int inverseHardness = 100 - adjustedHardness;
        float blurFactor = 0.001f * inverseHardness;

        // The bitmap side is twice the saved size. With size 50 that is 100 pixels, radius 50 and
        // disc radius 50 - 0.025*50 = 48.75.
        int brushSize = getSavedSetting(0, context) * 2;
        float radius = brushSize / 2.0f;
        float blurRadius = radius - (blurFactor * radius);

        Bitmap blurBitmap = Bitmap.createBitmap(brushSize, brushSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurBitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(1.0f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(radius, radius, blurRadius, paint);

        Bitmap finalBitmap = Bitmap.createBitmap(blurBitmap.getWidth(), blurBitmap.getHeight(), blurBitmap.getConfig());
        Canvas finalCanvas = new Canvas(finalBitmap);
        Path path = new Path();
        path.addCircle(radius, radius, blurRadius, Path.Direction.CW);
        finalCanvas.drawBitmap(blurBitmap, 0.0f, 0.0f, null);

        int size = getSavedSetting(0, context);
        Paint strokePaint = new Paint();
        // A fully transparent paint under DST_IN clears the disc wherever the stroke covers it, so
        // stroking the circle's outline trims its rim.
        strokePaint.setAlpha(0);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(size);
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Softens the brush edge; a lower hardness gives a wider blur
        if (adjustedHardness >= 100 || adjustedHardness <= 0) {
            // An adjusted hardness of 100 or more, reached from hardness 100, leaves the rim cut
            // sharp.
            strokePaint.setMaskFilter(null);
        } else if (adjustedHardness <= 0) {
            strokePaint.setMaskFilter(new BlurMaskFilter((size * 1.8f) / 2.0f, BlurMaskFilter.Blur.NORMAL));
        } else {
            // The blur widens with size and inverse hardness. Size 50 and inverse 25 give
            // 25*50*1.8/200 = 11.25 pixels.
            strokePaint.setMaskFilter(new BlurMaskFilter(((inverseHardness * size) * 1.8f) / 200.0f, BlurMaskFilter.Blur.NORMAL));
        }
        finalCanvas.drawPath(path, strokePaint);

        // Converts back to the slider scale: 75 is stored as 50, while 54 is stored as 8, so
        // inputs 0 and 1 persist as 8.
        saveSetting(context, 1, (adjustedHardness - 50) * 2);
        return finalBitmap;
    }

    public static Bitmap createCursorBitmap(int size, Context context) {
        // Diameters below 5 are raised to 5 and saved that way. The 10 extra pixels leave a
        // margin, so size 3 gives a 15 by 15 bitmap with a disc of radius 2.5.
        if (size < 5) {
            size = 5;
        }
        int bitmapSize = size + 10;
        Bitmap bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(5.0f);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f, size / 2.0f, paint);
        saveSetting(context, 0, size);
        return bitmap;
    }

    /**
     * onDetach drops the held implementation.
     */
    public interface BrushCallback {
        void onStateChanged();

        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * Type 0 reads "size" and any other type reads "hardness", each defaulting to 50. Mode 0 is
     * the private preferences mode.
     */
    public static int getSavedSetting(int type, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("setting", 0);
        return (type == 0) ? prefs.getInt("size", 50) : prefs.getInt("hardness", 50);
    }

    public static void saveSetting(Context context, int type, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("setting", 0).edit();
        if (type == 0) {
            editor.putInt("size", value);
        } else {
            editor.putInt("hardness", value);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Caches the host activity once; onCreate repeats the same null check.
        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            // A missing key gives the string "null", which onCreateView treats like any unlisted
            // mode.
            mode = args.getString("mode", "null");
        }

        if (activity == null) {
            activity = getActivity();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.qjfragment_blur_eraser, container, false);
        this.context = container.getContext();
        this.contentFrame = (FrameLayout) rootView.findViewById(R.id.content);

        backButton = (ImageButton) rootView.findViewById(R.id.btnBack);
        saveButton = (ImageButton) rootView.findViewById(R.id.btnSave);
        editLayout = (RelativeLayout) rootView.findViewById(R.id.linear);
        previewImage = (ImageView) rootView.findViewById(R.id.copedImage);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tablayout_cut);
        toggleLayout = (LinearLayout) rootView.findViewById(R.id.btn_toggle);
        undoButton = (ImageButton) rootView.findViewById(R.id.buttonUndo);
        redoButton = (ImageButton) rootView.findViewById(R.id.buttonRedo);
        undoMask = rootView.findViewById(R.id.maskUndo);
        redoMask = rootView.findViewById(R.id.maskRedo);
        // The same listener type serves both buttons, told apart by the second argument.
        undoButton.setOnClickListener(new UndoRedoClickListener(this, 0));
        redoButton.setOnClickListener(new UndoRedoClickListener(this, 1));

        blurListener = new AnimationConfig(this);
        cutListener = new AnimationListener(this);

        TabLayout tabs = this.tabLayout;
        // The brush-settings fragment starts from the stored size and hardness, passed as
        // arguments.
        int size = getSavedSetting(0, context);
        int hardness = getSavedSetting(1, context);
        EraserFragment fragment = new EraserFragment();
        Bundle args = new Bundle();
        args.putInt("size", size);
        args.putInt("hardness", hardness);
        fragment.setArguments(args);
        this.blurFragment = fragment;
        // Each child fragment gets a listener bound to this fragment. BlurCutFragment reaches
        // eraserView through its listener.
        blurFragment.listener = blurListener;

        this.cutFragment = new BlurCutFragment();
        this.cutFragment.listener = cutListener;
        TabSelectionListener tabListener = new TabSelectionListener(this);
        tabs.addOnTabSelectedListener(tabListener);

        replaceFragment(blurFragment);
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));

        // Only the blur mode keeps the second tab
        if (!mode.equals("blur")) {
            TabLayout tabs2 = this.tabLayout;
            tabs2.removeTabAt(1);
        }

        saveButton.setOnClickListener(new DownloadClickListener(this));
        backButton.setOnClickListener(new CancelClickListener(this));
        toggleLayout.setOnClickListener(new QuitClickListener());

        // Keeps the aspect ratio at screen width: a 1000 by 500 image on a 1080-pixel display
        // becomes 1080 by 540, with the height truncated to an int.
        double width = this.sourceBitmap.getWidth();
        double height = this.sourceBitmap.getHeight();
        double aspectRatio = width / height;
        int targetWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        this.sourceBitmap = Bitmap.createScaledBitmap(this.sourceBitmap, targetWidth, (int) (targetWidth / aspectRatio), false);

        // The overlay is optional and is scaled the same way, using its own aspect ratio.
        if (this.overlayBitmap != null) {
            double width2 = this.overlayBitmap.getWidth();
            double height2 = this.overlayBitmap.getHeight();
            double aspectRatio2 = width2 / height2;
            int targetWidth2 = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            this.overlayBitmap = Bitmap.createScaledBitmap(this.overlayBitmap, targetWidth2, (int) (targetWidth2 / aspectRatio2), false);
        }

        // blur and colorSplash differ only in the Boolean passed. eraser_sticker creates no view
        // here and keeps any eraserView already assigned. Every other mode hides the option layout
        // and pairs the source with the overlay.
        if (mode.equals("blur")) {
            this.eraserView = new BlurMaskView(requireContext(), this.sourceBitmap, Boolean.TRUE);
        } else if (mode.equals("colorSplash")) {
            this.eraserView = new BlurMaskView(requireContext(), this.sourceBitmap, Boolean.FALSE);
        } else if (!mode.equals("eraser_sticker")) {
            rootView.findViewById(R.id.optionLayout).setVisibility(View.GONE);
            this.eraserView = new BlurMaskView(requireContext(), this.sourceBitmap, this.overlayBitmap);
        }

        // The view takes the stored size as its stroke width and the stored hardness as its blur
        // radius.
        eraserView.setStrokeWidth(getSavedSetting(0, context));
        eraserView.setBlurRadius(getSavedSetting(1, context));
        eraserView.setOnUndoStateListener(new UndoStateButtons(this));
        eraserView.getOnUndoClick();
        blurFragment.getClass();

        undoClickListener = eraserView.getOnUndoClick();
        BlurMaskView eraserView = this.eraserView;
        // Appended last, so it draws above the preview image until updatePreview re-adds that
        // image.
        editLayout.addView(eraserView);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Clears the callback and root view only; the bitmaps and the other views stay referenced.
        this.callback = null;
        this.rootView = null;
        this.eraserView.getClass();
    }
}
