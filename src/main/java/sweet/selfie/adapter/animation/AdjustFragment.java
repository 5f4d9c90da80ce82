/*
 * Lets the user tune eight image adjustments (brightness, contrast, saturation, hue, sharpen,
 * gamma, highlight, sepia) with one seek bar and a horizontal menu, rendering them through
 * GPUImage. For whichever adjustment is selected, applyFiltersUpTo bakes the other seven into
 * workingBitmap, so renderCurrentFilter only has to add the selected filter on top. Menu taps go
 * through MenuItemListener, which rebuilds that working bitmap and syncs the seek bar, while the
 * ninth item resets the values. On Done the result is masked by the source bitmap's alpha and
 * handed to the hosting EditActivity according to mTargetMode.
 */
package sweet.selfie.adapter.animation;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BasePresenterFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.sweet.camera.selfie.R;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import app.filter.AdjustFilter;
import app.filter.GpuFilterHolder;
import app.filter.HighlightFilter;
import app.filter.SepiaFilter;
import app.filter.SharpenFilter;
import adapters.EffectAdapter;
import util.ActivityUtils;
import menu.MenuItem;
import app.math.ValueMapper;

/**
 * originalBitmap must be assigned before setupViews and onViewReady run, since both read it, and
 * sourceBitmap and mTargetMode must be set before Done is pressed.
 */
public class AdjustFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {

    @BindView(R.id.fml_adjust_sponsored)
    public FrameLayout fml_adjust_sponsored;
    @BindView(R.id.llSeekbar)
    public LinearLayout llSeekbar;
    @BindView(R.id.mSeekbar)
    public SeekBar mSeekbar;
    @BindView(R.id.preview)
    public ImageView preview;
    @BindView(R.id.rcvMenu)
    public RecyclerView rcvMenu;
    @BindView(R.id.tvCount)
    public TextView tvCount;

    /**
     * Unmodified input: the start of every filter chain, shown in the preview, and the basis of
     * renderCurrentFilter's result when no adjustment is selected.
     */
    public Bitmap originalBitmap;
    /**
     * originalBitmap with every adjustment except the selected one applied; rebuilt by
     * applyFiltersUpTo on each menu selection.
     */
    public Bitmap workingBitmap;
    /**
     * Gives the size and config of the Done result, and its alpha is the mask for the filtered
     * pixels.
     */
    public Bitmap sourceBitmap;
    /**
     * Picks what Done does with the result; 15 and 25 are special-cased in onViewClicked.
     */
    public int mTargetMode;
    public EffectAdapter menuAdapter;
    /**
     * Index 0 to 7 of the adjustment being edited, or -100 after a reset, which matches no filter
     * branch.
     */
    public int selectedIndex = 0;

    public GPUImage gpuImage;
    public SepiaFilter sepiaFilter;
    public HighlightFilter highlightFilter;
    public SharpenFilter sharpenFilter;
    public GpuFilterHolder hueFilter;

    public AdjustFilter contrastFilter;
    public AdjustFilter brightnessFilter;
    public AdjustFilter saturationFilter;
    public AdjustFilter gammaFilter;
    public ArrayList menuItems;
    /**
     * Seek bar positions per adjustment, in the same order as the first eight menu items and the
     * selectedIndex values; each is cast to int and mapped to its filter's range before use.
     */
    public float[] sliderValues = new float[] {
            50.0f, // Brightness
            50.0f, // Contrast
            50.0f, // Saturation
             0.0f, // Hue
            50.0f, // Sharpen
            50.0f, // Gamma
             0.0f, // Highlight
             0.0f  // Sepia
    };
    public MenuItemListener itemListener = new MenuItemListener();

    @Override
    public final void findViews() {

    }

    @Override
    public final int getLayoutId() {
        return (int) R.layout.qjfragment_adjust;
    }

    @Override
    public final void onViewReady() {
        preview.setImageBitmap(originalBitmap);
    }

    @OnClick({R.id.buttonCancel, R.id.buttonDone})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.buttonCancel:
                exitEditMode();
                return;
            case R.id.buttonDone:
                int mode = this.mTargetMode;
                Bitmap originalBitmap2 = this.sourceBitmap;
                // With an adjustment selected, this adds it on top of workingBitmap, which already
                // holds the other seven, so the output carries all eight; after a reset it comes
                // from originalBitmap instead.
                Bitmap filteredBitmap = renderCurrentFilter();
                // Keep the filtered pixels only where the source bitmap is opaque
                Bitmap bitmap = Bitmap.createBitmap(originalBitmap2.getWidth(), originalBitmap2.getHeight(), originalBitmap2.getConfig());
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // Order matters: the filtered image must already be on the canvas as destination
                // before the DST_IN draw, whose pixels add no colour and only scale the
                // destination by their alpha.
                canvas.drawBitmap(filteredBitmap, 0, 0, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(originalBitmap2, 0, 0, paint);
                // Mode 15 removes this fragment, mode 25 hands the result to the sticker, and any
                // other mode pushes it as the edited image. Each branch checks the activity before
                // casting getActivity() to EditActivity and shows a toast otherwise.
                if (mode == 15) {
                    if (ActivityUtils.isActivityValid(getActivity())) {
                        ((EditActivity) getActivity()).removePhotoFragment(this);
                    } else {
                        Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                    }
                } else if (mode == 25) {
                    if (ActivityUtils.isActivityValid(getActivity())) {
                        ((EditActivity) getActivity()).applyBitmapToSticker(bitmap, this);
                    } else {
                        Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                    }
                } else if (ActivityUtils.isActivityValid(getActivity())) {
                    ((EditActivity) getActivity()).pushEditedBitmap(bitmap);
                    // Only this branch pops the back stack itself after handing over the bitmap.
                    getActivity().getSupportFragmentManager().popBackStack();
                } else {
                    Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                return;
        }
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
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (this.getArguments() != null) {
            this.getArguments().getString("param1");
            this.getArguments().getString("param2");
        }
        getActivity();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (gpuImage !=null) {
            // Drops the GPUImage created in setupViews together with the view; setupViews assigns
            // a fresh one when it runs.
            gpuImage = null;
        }
    }

    @Override
    public final void setupViews() {

        Context context = requireContext();
        // One GPUImage serves every pass: each pass sets its input image and filter, then reads
        // back the rendered bitmap.
        gpuImage = new GPUImage(context);
        // Instantiate each filter
        brightnessFilter = new AdjustFilter(0);
        contrastFilter = new AdjustFilter(1);
        hueFilter = new GpuFilterHolder();
        sharpenFilter = new SharpenFilter(1);
        gammaFilter = new AdjustFilter(3);
        saturationFilter = new AdjustFilter(4);
        highlightFilter = new HighlightFilter();
        sepiaFilter = new SepiaFilter(1);
        Context mRenderScript = requireContext();
        android.app.ProgressDialog progressDialog = new ProgressDialog(
                mRenderScript);
        progressDialog.setMessage("Applying");
        SeekBar seekBar = mSeekbar;
       seekBar.setOnSeekBarChangeListener(new AdjustSeekBarListener(this));
       getActivity();
        // Orientation 0 is horizontal, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), 0, false) ;
        rcvMenu.setLayoutManager(layoutManager);
        rcvMenu.setHasFixedSize(true);
        // Menu order is significant: positions 0 to 7 must match sliderValues, selectedIndex and
        // the branches in renderCurrentFilter and applyFiltersUpTo, and position 8 is reset, which
        // MenuItemListener handles separately.
        menuItems = new ArrayList();
        // Populate menu items with icons and labels

        String brightness = getString(R.string.brightness);
        menuItems.add(new MenuItem(R.drawable.qjic_adjust_brightness_newpic, R.drawable.qjic_adjust_brightness_newpic, brightness));
        String contrast = getString(R.string.contrast);
        menuItems.add(new MenuItem(R.drawable.qjic_adjust_contrast_newpic, R.drawable.qjic_adjust_contrast_newpic, contrast));
        String saturation = getString(R.string.saturation);
        menuItems.add(new MenuItem(R.drawable.qjic_adjust_saturation_newpic, R.drawable.qjic_adjust_saturation_newpic, saturation));
        String hue = getString(R.string.hue);
        menuItems.add(new MenuItem(R.drawable.qjic_adjust_hue_newpic, R.drawable.qjic_adjust_hue_newpic, hue));
        String sharpen = getString(R.string.sharpen);
        menuItems.add(new MenuItem(R.drawable.qjic_adjust_sharpen_newpic, R.drawable.qjic_adjust_sharpen_newpic, sharpen));
        String gramma = getString(R.string.gramma);
        menuItems.add(new MenuItem(R.drawable.qjic_adjust_gramma_newpic, R.drawable.qjic_adjust_gramma_newpic, gramma));
        String highlight = getString(R.string.highlight);
        menuItems.add(new MenuItem(R.drawable.qjic_adjust_highlight_newpic, R.drawable.qjic_adjust_highlight_newpic, highlight));
        String sepia = getString(R.string.sepia);
        menuItems.add(new MenuItem(R.drawable.qjic_adjust_sepia_newpic, R.drawable.qjic_adjust_sepia_newpic, sepia));
        String reset = getString(R.string.reset);
        // Ninth entry, index 8: it has no filter and resets the slider values and preview.
        menuItems.add(new MenuItem(R.drawable.qjic_sticker_skew_reset_newpic, R.drawable.qjic_sticker_skew_reset_newpic, reset));

        // Initialize adapter with menu items
        FragmentActivity activity = getActivity();
       menuAdapter = new EffectAdapter(activity, menuItems);
        // Set item select callback
        menuAdapter.itemSelectCallback = itemListener;
        rcvMenu.setAdapter(menuAdapter);

        // Programmatically select first item
        menuAdapter.setSelectedPosition(0);
        // Seek bar and label start at 50 to match sliderValues[0], the brightness default, since
        // brightness is selected first.
        mSeekbar.setProgress(50);
        tvCount.setText("50");
        // Apply every filter except the first one to the working bitmap
        applyFiltersUpTo(0);

    }

    /**
     * Applies only the selected adjustment over workingBitmap and returns the rendered bitmap;
     * workingBitmap must already have been rebuilt by applyFiltersUpTo for the same selectedIndex,
     * or the other seven effects would not match the selection.
     */
    public final Bitmap renderCurrentFilter() {
        GPUImage g = this.gpuImage;
        AdjustFilter brightness = this.brightnessFilter;
        AdjustFilter contrast = this.contrastFilter;
        AdjustFilter saturation = this.saturationFilter;
        GpuFilterHolder hue = this.hueFilter;
        SharpenFilter sharpen = this.sharpenFilter;
        AdjustFilter gamma = this.gammaFilter;
        HighlightFilter highlight = this.highlightFilter;
        SepiaFilter sepia = this.sepiaFilter;
        float[] vals = this.sliderValues;
        Bitmap original = this.originalBitmap;
        Bitmap working = this.workingBitmap;
        int selected = this.selectedIndex;

        // Input is workingBitmap, not the original, so the selected filter stacks on the others.
        g.setImage(working);

        if (selected == 0) {
            // The slider value is truncated to int before mapping, so any fraction in sliderValues
            // is dropped; brightness maps into -0.8 to 0.8.
            float intensity = ValueMapper.map((int) vals[0], -0.8f, 0.8f);
            AdjustFilter target = brightness;
            // target and source are the same filter object: primaryValue is stored, then setParams
            // gets the new value together with the filter's existing secondaryValue passed back
            // in.
            AdjustFilter source = brightness;
            source.primaryValue = intensity;
            target.setParams(intensity, source.secondaryValue);
            g.setFilter(brightness);
        } else if (selected == 1) {
            AdjustFilter target1 = contrast;
            float intensity = ValueMapper.map((int) vals[1], 0.0f, 2.0f);
            AdjustFilter source2 = contrast;
            source2.primaryValue = intensity;
            target1.setParams(intensity, source2.secondaryValue);
            g.setFilter(contrast);
        } else if (selected == 2) {

            AdjustFilter target2 = saturation;
            float intensity = ValueMapper.map((int) vals[2], 0.0f, 2.0f);
            AdjustFilter source3 = saturation;
            source3.primaryValue = intensity;
            target2.setParams(intensity, source3.secondaryValue);
            g.setFilter(saturation);
        } else if (selected == 3) {

               // Hue, sharpen and sepia are set through their own setters instead of primaryValue
               // and setParams.
               hue.setHue(ValueMapper.map((int) vals[3], 0.0f, 360.0f));
            g.setFilter(hue);
        } else if (selected == 4) {

                sharpen.setSharpness(ValueMapper.map((int) vals[4], -4.0f, 4.0f));
            g.setFilter(sharpen);
        } else if (selected == 5) {

            AdjustFilter target3 = gamma;
            float intensity = ValueMapper.map((int) vals[5], 0.5f, 3.0f);
            AdjustFilter source4 = gamma;
            source4.primaryValue = intensity;
            target3.setParams(intensity, source4.secondaryValue);
            g.setFilter(gamma);
        } else if (selected == 6) {
                HighlightFilter target4 = highlight;
                float intensity = ValueMapper.map((int) vals[6], 0.0f, 2.0f);
                HighlightFilter source5 = highlight;
                source5.primaryValue = intensity;
                target4.setParams(intensity, source5.secondaryValue);
                g.setFilter(highlight);

        } else if (selected == 7) {

                sepia.setIntensity(ValueMapper.map((int) vals[7], 0.0f, 1.0f));
                g.setFilter(sepia);
        } else {
            // Any other selectedIndex, such as -100 after a reset, skips GPU work and returns a
            // bitmap created from originalBitmap, so Done then yields the unadjusted image.
            return Bitmap.createBitmap(original);
        }

        return g.getBitmapWithFilterApplied();
    }

    // Re-applies every filter except the one at lastIndex and stores the result as the working bitmap
    public final void applyFiltersUpTo(int lastIndex) {
        // Passes run in fixed order from brightness to sepia, each output becoming the next input,
        // so the order changes the result. For lastIndex 2, for example, seven passes run and
        // saturation is left for renderCurrentFilter; a lastIndex outside 0 to 7 runs all eight.
        GPUImage gpu = gpuImage;

        // Grab each filter so we can reapply with slider values
        AdjustFilter brightness = this.brightnessFilter;
        AdjustFilter contrast = this.contrastFilter;
        AdjustFilter saturation = this.saturationFilter;
        GpuFilterHolder hue = this.hueFilter;
        SharpenFilter sharpen = this.sharpenFilter;
        AdjustFilter gamma = this.gammaFilter;
        HighlightFilter highlight = this.highlightFilter;
        SepiaFilter sepia = this.sepiaFilter;

        float[] vals = sliderValues;

        // Start from the original bitmap. Set input to original.
        Bitmap original = this.originalBitmap;
        // The previous workingBitmap is never used as input here and is always replaced, since at
        // least seven passes run.
        Bitmap working = this.workingBitmap;
        gpu.setImage(original);



        // ----------------Brightness ----------------
        if (lastIndex != 0) {
            float value = ValueMapper.map((int) vals[0], -0.8f, 0.8f);

            AdjustFilter target = brightness;
            AdjustFilter source = brightness;
            // Same pattern as renderCurrentFilter: the value goes into both primaryValue and
            // setParams, with secondaryValue passed back in.
            source.primaryValue = value;
            target.setParams(value, source.secondaryValue);
            gpu.setFilter(brightness);
            working = gpu.getBitmapWithFilterApplied();
            // Feeding the result back as input is what chains the passes; without it each pass
            // would restart from the original and only the last would show.
            gpu.setImage(working);
        }


        // ---------------- Contrast ----------------
        if (lastIndex != 1) {
            // Contrast scale: 0.0 – 2.0
            AdjustFilter target1 = contrast;
            float value = ValueMapper.map((int) vals[1], 0.0f, 2.0f);
            AdjustFilter source2 = contrast;
            source2.primaryValue = value;
            target1.setParams(value, source2.secondaryValue);
            gpu.setFilter(contrast);
            working = gpu.getBitmapWithFilterApplied();
            gpu.setImage(working);
        }


        // ---------------- Saturation ----------------
        if (lastIndex != 2) {
            // Saturation scale: 0.0 – 2.0
            AdjustFilter target2 = saturation;
            float value = ValueMapper.map((int) vals[2], 0.0f, 2.0f);
            AdjustFilter source3 = saturation;
            source3.primaryValue = value;
            target2.setParams(value, source3.secondaryValue);
            gpu.setFilter(saturation);
            working = gpu.getBitmapWithFilterApplied();
            gpu.setImage(working);
        }


        // ---------------- Hue ----------------
        if (lastIndex != 3) {
            // Hue scale: 0 – 360

                    hue.setHue(ValueMapper.map((int) vals[3], 0.0f, 360.0f));
                gpu.setFilter(hue);

            working = gpu.getBitmapWithFilterApplied();
            gpu.setImage(working);
        }


        // ---------------- Sharpen ----------------
        if (lastIndex != 4) {
            // Sharpen scale: -4.0 – 4.0
                sharpen.setSharpness(ValueMapper.map((int) vals[4], -4.0f, 4.0f));
                gpu.setFilter(sharpen);

            working = gpu.getBitmapWithFilterApplied();
            gpu.setImage(working);
        }


        // ---------------- Gamma ----------------
        if (lastIndex != 5) {
            // Gamma range: 0.5 – 3.0
            AdjustFilter target3 = gamma;
            float value = ValueMapper.map((int) vals[5], 0.5f, 3.0f);
            AdjustFilter source4 = gamma;
            source4.primaryValue = value;
            target3.setParams(value, source4.secondaryValue);
            gpu.setFilter(gamma);
            working = gpu.getBitmapWithFilterApplied();
            gpu.setImage(working);
        }

        // ---------------- Highlight ----------------
        if (lastIndex != 6) {
                HighlightFilter target = highlight;
                float value = ValueMapper.map((int) vals[6], 0.0f, 2.0f);
                HighlightFilter source = highlight;
                source.primaryValue = value;
                target.setParams(value, source.secondaryValue);
                gpu.setFilter(highlight);
                working = gpu.getBitmapWithFilterApplied();
                gpu.setImage(working);
        }


        // ---------------- Sepia ----------------
        if (lastIndex != 7) {
            // Sepia strength: 0.0 – 1.0

                    sepia.setIntensity(ValueMapper.map((int) vals[7], 0.0f, 1.0f));
                        gpu.setFilter(sepia);
            working = gpu.getBitmapWithFilterApplied();
            gpu.setImage(working);
        }


        // Stored for renderCurrentFilter, which draws the selected filter over it; the preview is
        // not updated here.
        workingBitmap = working;
    }
    /**
     * Handles menu taps from EffectAdapter: positions 0 to 7 switch the adjustment being edited,
     * and 8 resets.
     */
    public final class MenuItemListener implements EffectAdapter.ItemSelectCallback {

        @Override
        public final void onItemSelected(int index) {
            // Show/hide slider bar
            if (index == 8) {
                // INVISIBLE rather than GONE keeps the slider row's space, so the layout does not
                // shift when reset is chosen.
                llSeekbar.setVisibility(View.INVISIBLE);
            } else {
                llSeekbar.setVisibility(View.VISIBLE);
            }

            // Map menu index to filter actions
            switch (index) {
                case 0:
                    // Each case sets selectedIndex first, then rebuilds workingBitmap without that
                    // filter, then moves the seek bar and label to the stored value.
                    selectedIndex = 0;
                    applyFiltersUpTo(0);
                    mSeekbar.setProgress((int) sliderValues[0]);
                    // The label shows the float as text, so the default 50.0f reads "50.0", while
                    // setupViews writes "50".
                    tvCount.setText("" + sliderValues[0]);
                    break;
                case 1:
                    selectedIndex = 1;
                    applyFiltersUpTo(1);
                    mSeekbar.setProgress((int) sliderValues[1]);
                    tvCount.setText("" + sliderValues[1]);
                    break;
                case 2:
                    selectedIndex = 2;
                    applyFiltersUpTo(2);
                    mSeekbar.setProgress((int) sliderValues[2]);
                    tvCount.setText("" + sliderValues[2]);
                    break;
                case 3:
                    selectedIndex = 3;
                    applyFiltersUpTo(3);
                    mSeekbar.setProgress((int) sliderValues[3]);
                    tvCount.setText("" + sliderValues[3]);
                    break;
                case 4:
                    selectedIndex = 4;
                    applyFiltersUpTo(4);
                    mSeekbar.setProgress((int) sliderValues[4]);
                    tvCount.setText("" + sliderValues[4]);
                    break;
                case 5:
                    selectedIndex = 5;
                    applyFiltersUpTo(5);
                    mSeekbar.setProgress((int) sliderValues[5]);
                    tvCount.setText("" + sliderValues[5]);
                    break;
                case 6:
                    selectedIndex = 6;
                    applyFiltersUpTo(6);
                    mSeekbar.setProgress((int) sliderValues[6]);
                    tvCount.setText("" + sliderValues[6]);
                    break;
                case 7:
                    selectedIndex = 7;
                    applyFiltersUpTo(7);
                    mSeekbar.setProgress((int) sliderValues[7]);
                    tvCount.setText("" + sliderValues[7]);
                    break;
                case 8: {
                    // -100 matches no filter branch, so renderCurrentFilter falls back to
                    // originalBitmap until another item is picked.
                    selectedIndex = -100;
                    // Reset to default values
                    sliderValues = new float[]{
                            50.0f, // Brightness
                            50.0f, // Contrast
                            50.0f, // Saturation
                             0.0f, // Hue
                            50.0f, // Sharpen
                            50.0f, // Gamma
                             0.0f, // Highlight
                             0.0f  // Sepia
                    };
                    // workingBitmap is not rebuilt here; the next selection rebuilds it from the
                    // new default values.
                    preview.setImageBitmap(originalBitmap);
                }
            }
        }
    }

}
