/*
 * Crops the photo given in the "path" extra. setupListeners wires the ratio list, the rotation
 * wheel and the buttons. It then decodes the image with its EXIF rotation, shows an ad banner when
 * ads are on, and starts an asynchronous load into the crop view. The crop view reports load
 * results and scale changes back through imageTransformListener. Rotation comes only from the
 * wheel, through CropWheelListener, because the crop view's own rotate gesture is turned off.
 * Sizes shown to the user are crop-rectangle lengths divided by the current scale, rounded to
 * whole pixels by sdf, which setupListeners must create before those calls.
 */
package sweet.selfie.transport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.exoplayer2.ui.AnimatorUpdates;
import com.bumptech.glide.load.engine.ValuePair;
import com.google.android.gms.ads.AdSize;
import com.bramerel.editor.features.picphoto.crop.GestureCropImageView;
import com.bramerel.editor.features.picphoto.crop.OverlayView;
import com.bramerel.editor.features.picphoto.crop.UCropView;
import com.sweet.camera.selfie.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Locale;

import kotlin.reflect.AppHelpers;

import sweet.selfie.adapter.animation.BaseMvpActivity;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

import cropping.RatioHelper;

import transform.ImageTransformHost;

import app.editor.filter.CropRatioAdapter;

public class CropActivity extends BaseMvpActivity implements app.velnevia.ui.VelneViaListener {
    public static final String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * There are fifteen entries; the first, "0", stands for the image's own ratio.
     */
    public static final String[] RATIO_LABELS = {"0", "Portrait", "Story", "Facebook", "Pinterest", "Twitter", "Youtube", "1:1", "2:1", "3:2", "2:3", "4:3", "3:4", "7:5", "5:7"};
    /**
     * The banner height in pixels. It stays 0 when no ads are shown.
     */
    public int adHeight;
    public View btnRotate;
    public View cancelButton;
    public Button degreeButton;
    public HorizontalProgressWheelView degreeWheel;
    public View doneButton;
    public TextView edtResolution;
    /**
     * lastScale follows the crop view's scale; minScale holds 0 until the first call to
     * animateToMinScale records a real value.
     */
    public float lastScale;
    public float minScale;
    public OverlayView overlayView;
    public DecimalFormat sdf;
    public ValuePair presenter;
    public RatioHelper ratioHelper;
    public CropRatioAdapter ratioAdapter;
    public RecyclerView ratioRecycler;
    public View resetButton;
    public String imagePath;
    public Bitmap originalBitmap;
    public UCropView cropView;
    public GestureCropImageView gestureCropView;
    public CropWheelListener wheelListener;
    public ImageTransformHost.ImageTransformListener imageTransformListener;

    public CropActivity() {
        super();
        this.adHeight = 0;
        this.lastScale = 1.0f;
        this.minScale = 0.0f;
        this.imageTransformListener = new ImageTransformHost.ImageTransformListener() {
            @Override
            public void onLoadComplete() {
                // The loaded image fades in to full opacity over 300 ms.
                cropView.animate().alpha(1.0f).setDuration(300L).start();
            }

            @Override
            public void onLoadFailure(@NonNull Exception exception) {
                // A failed load is only reported as a short toast with the exception's message;
                // the screen stays open.
                Toast.makeText((Context) CropActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRotate(float angle) {
            }

            @Override
            public void onScale(float scale) {
                // Scale updates are stored so later code can compare them against minScale.
                lastScale = scale;
            }
        };
    }

    public final void animateToMinScale() {
        // Zero means not yet recorded, so the first call takes the current scale as the minimum to
        // return to.
        if (minScale == 0.0f) {
            minScale = gestureCropView.getCurrentScale();
        }
        lastScale = gestureCropView.getCurrentScale();
        float targetScale = this.minScale;
        // The method does nothing unless the image is zoomed in past the minimum. Example: with
        // minimum 1.0 and current 2.5 it animates from 2.5 down to 1.0 over 200 ms.
        if (lastScale <= targetScale) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(lastScale, targetScale);
        animator.setDuration(200L);
        animator.addUpdateListener(new AnimatorUpdates(CropActivity.this, 3));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // When the animation ends, the image is fitted back inside the crop bounds, so the
                // zoom-out leaves no gaps in the crop area.
                gestureCropView.setImageToWrapCropBounds(true);
            }
        });
        animator.start();
    }

    public final void showAngle(float angle) {
        // Uses the default locale and one decimal, so 12.34 shows as "12.3°".
        this.degreeButton.setText(String.format(Locale.getDefault(), "%.1f\u00b0", angle));
    }

    public final void showRatioDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.qjdialog_ratio, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        EditText widthText = dialogView.findViewById(R.id.edtWidth);
        EditText heightText = dialogView.findViewById(R.id.edtHeight);
        // The crop rectangle is in view pixels; dividing by the scale gives image pixels. A 600 px
        // wide rectangle at scale 0.5 pre-fills "1200". This needs sdf, so setupListeners must
        // have run.
        widthText.setText(String.valueOf(this.sdf.format((double) (this.overlayView.getCropViewRect().width() / this.gestureCropView.getCurrentScale()))));
        heightText.setText(String.valueOf(this.sdf.format((double) (this.overlayView.getCropViewRect().height() / this.gestureCropView.getCurrentScale()))));
        builder.setView(dialogView);
        app.ads.DialogClickListener listener = new app.ads.DialogClickListener(this, (EditText) widthText, (EditText) heightText, 1);
        builder.setPositiveButton("Ok", listener);
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Runs once the screen has settled: the first ratio ("Free", the image's own) is applied and
     * the scale it gives becomes the minimum.
     */
    public final void setupCropView() {
        ratioHelper.onRatioSelected(0);
    }

    /**
     * Shows the crop size in image pixels as "width x height", computed the same way as the
     * dialog's fields.
     */
    public final void updateResolutionText() {
        this.edtResolution.setText(sdf.format((double) (overlayView.getCropViewRect().width() / gestureCropView.getCurrentScale())) + " x " + sdf.format((double) (overlayView.getCropViewRect().height() / gestureCropView.getCurrentScale())));
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // sweet.selfie.adapter.animation.BaseMvpActivity
    public final void initViews() {
        // createPresenter returns this field, so the presenter is null until initViews has run.
        presenter = new ValuePair(this, this);
    }

    @Override // sweet.selfie.adapter.animation.BaseMvpActivity
    public final int getLayoutRes() {
        return R.layout.qjcrop_activity;
    }

    @Override // sweet.selfie.adapter.animation.BaseMvpActivity
    public final void setupListeners() {
        // This dereference throws if initViews has not yet set presenter.
        this.presenter.getClass();
        this.ratioHelper = new RatioHelper(this);
        this.wheelListener = new CropWheelListener(this);
        this.ratioRecycler = findViewById(R.id.rcyRatio);
        LinearLayout layout = findViewById(R.id.layout);
        this.degreeButton = findViewById(R.id.textDegree);
        this.degreeWheel = findViewById(R.id.progress_degree);
        this.edtResolution = findViewById(R.id.textResolution);
        this.btnRotate = findViewById(R.id.btnRotate);
        this.cancelButton = findViewById(R.id.btnCancel_crop);
        this.resetButton = findViewById(R.id.btnReset_Crop);
        this.degreeWheel.setScrollingListener(this.wheelListener);
        this.ratioAdapter = new CropRatioAdapter(this.ratioHelper);
        CropRatioAdapter ratioAdapter = this.ratioAdapter;
        // Refresh the previously selected ratio, then select the first one.
        ratioAdapter.notifyItemChanged(ratioAdapter.selectedIndex);
        ratioAdapter.selectedIndex = 0;
        ratioAdapter.notifyItemChanged(0);
        this.doneButton = findViewById(R.id.btnDone);
        showAngle(0.0f);
        this.degreeButton.setOnClickListener(new cropping.DegreeClickListener());
        // The "0" pattern prints no decimals, so every size shown is rounded to a whole pixel.
        this.sdf = new DecimalFormat("0");
        // The five buttons share one listener class, told apart only by the index passed with it.
        this.doneButton.setOnClickListener(new cropping.CropClickListener(this, 0));
        this.btnRotate.setOnClickListener(new cropping.CropClickListener(this, 1));
        this.resetButton.setOnClickListener(new cropping.CropClickListener(this, 2));
        this.edtResolution.setOnClickListener(new cropping.CropClickListener(this, 3));
        this.cancelButton.setOnClickListener(new cropping.CropClickListener(this, 4));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Orientation 0 is horizontal, so the ratio choices scroll sideways.
        manager.setOrientation(0);
        this.ratioRecycler.setLayoutManager(manager);
        this.ratioRecycler.setAdapter(ratioAdapter);
        this.imagePath = getIntent().getExtras().getString("path");
        Bitmap bitmap = null;
        try {
            int exifOrientation = imaging.ActivityUtils.getExifOrientation(this.imagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // The bitmap is decoded as mutable and then turned to match its EXIF orientation. If
            // reading the orientation throws an IOException, bitmap and so originalBitmap stay
            // null.
            bitmap = imaging.ActivityUtils.applyRotation(BitmapFactory.decodeFile(this.imagePath, options), exifOrientation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int adBannerHeight = EditActivity.adBannerHeight;
        this.originalBitmap = bitmap;
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        if (AppHelpers.adsShown()) {
            // When ads are on, the sponsor container is resized to a standard banner's pixel
            // height before the banner chain loads into it.
            this.adHeight = AdSize.BANNER.getHeightInPixels(this);
            findViewById(R.id.fml_crop_sponsored).getLayoutParams().height = this.adHeight;
            ads.AdDispatcher.loadBannerChain(this, (ViewGroup) findViewById(R.id.fml_crop_sponsored), 1);
        }
        this.cropView = findViewById(R.id.ucropView);
        this.gestureCropView = this.cropView.getCropImageView();
        // The crop view's own rotate gesture is turned off, so only the degree wheel rotates the
        // image.
        this.gestureCropView.setRotateEnabled(false);
        this.overlayView = this.cropView.getOverlayView();
        // Set before the load starts, so onLoadComplete and onLoadFailure cannot be missed.
        this.gestureCropView.setTransformImageListener(this.imageTransformListener);
        try {
            GestureCropImageView cropImageView = this.gestureCropView;
            Uri inputUri = Uri.fromFile(new File(this.imagePath));
            Uri outputUri = Uri.fromFile(new File("/data/data/com.sweet.camera.selfie/files/asdd.png"));
            int maxBitmapSize = cropImageView.getMaxBitmapSize();
            // The image loads on the shared thread pool, capped at the view's maximum bitmap size
            // in both dimensions. Any exception while starting the load is printed and ignored.
            new task.ImageLoadTask(cropImageView.getContext(), inputUri, outputUri, maxBitmapSize, maxBitmapSize, new transform.CropLoadCallback(cropImageView)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.gestureCropView.setScaleListener(new com.applovin.impl.sdk.ad.MergedCallbacks(this, 12));
        // The Handler is bound to this thread's looper, so the posted action runs on the main
        // thread 200 ms later, after the first layout.
        new Handler().postDelayed(new com.applovin.adview.PostedAction(this, 23), 200L);
    }

    @Override // sweet.selfie.adapter.animation.BaseMvpActivity
    public final MvpView createView() {
        // The activity itself serves as the MVP view.
        return this;
    }

    @Override // sweet.selfie.adapter.animation.BaseMvpActivity
    public final MvpPresenter createPresenter() {
        return this.presenter;
    }
}
