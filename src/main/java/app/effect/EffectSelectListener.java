/*
 * Turns a tap in the effect menu into changes on EffectFragment. The fragment's mode picks the
 * effect family: blur shapes, two GL filter lists, overlays or stylize filters. For that family it
 * rebinds and presets the matching support sliders, pushes starting values into the effect view or
 * filter, and then marks the item selected in effectAdapter. Selecting the item already held in
 * lastMode only toggles the visible support panel. As a QueryResultBitmapCallback, it hands any
 * bitmap it receives to a task run on the UI thread.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.sweet.camera.selfie.R;

import java.util.LinkedList;

import org.wysaid.view.ImageGLSurfaceView;

import sweet.selfie.popup.delegate.roles.EffectFragment;

import adapters.EffectAdapter;

import filters.EffectFilters;

import app.filter.AdjustFilter;
import app.gpufilter.ColorModeFilter;
import app.gpufilter.EdgeFilter;
import app.gpufilter.GroupFilter;
import app.gpufilter.LaplacianFilter;
import app.gpufilter.LookupFilter;
import app.gpufilter.PosterizeFilter;
import app.gpufilter.SepiaFilter;
import app.gpufilter.SmoothToonFilter;
import app.gpufilter.ToonFilter;
import app.gpufilter.TwoPassFilter;

import app.seekbar.SeekBarListener;

import app.seekbar.SeekBarListener;

import app.blur.BlurView;

public final class EffectSelectListener implements ImageGLSurfaceView.QueryResultBitmapCallback, EffectAdapter.ItemSelectCallback {
    /**
     * The only state is this reference; every call reads and writes the fragment's public fields
     * directly, so the sliders, views and filters it touches must already exist on the fragment.
     */
    public final EffectFragment fragment;

    public EffectSelectListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int i) {
        // Records whether the stylize branch chose a fixed-strength filter; it stays false in
        // every other mode and is read only in that branch.
        boolean z = false;
        // Selecting the current item again only toggles the support panel
        boolean z2 = fragment.lastMode == i;
        if (z2) {
            View view = fragment.viewSupportShowing;
            if (view != null) {
                // INVISIBLE rather than GONE keeps the panel's space in the layout; a null
                // viewSupportShowing turns the reselect into a no-op.
                if (view.getVisibility() == View.VISIBLE) {
                    fragment.viewSupportShowing.setVisibility(View.INVISIBLE);
                } else {
                    fragment.viewSupportShowing.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Only a new item updates lastMode, so tapping that same item next time takes the
            // toggle path above.
            fragment.lastMode = i;
        }
        // A reselect stops here, so slider positions are kept and selectItem is not called again.
        if (!z2) {
            // Hiding every support layout and clearing skipDefaultSlider first gives each branch
            // below a blank panel, and each branch re-enables only what it needs.
            fragment.hideSupportLayouts();
            fragment.effectAdapter.skipDefaultSlider = false;
            int mode = fragment.mode;
            // Mode 1 picks one of four blur shapes, and the view mode passed to setModeView is 3 -
            // i: i = 1 gives 2, and i = 3 gives 0. An i outside 0 to 3 leaves all panels hidden
            // but still selects the item.
            if (mode == 1) {
                if (i == 0) {
                    // Only the counter label is rebound here; the slider itself is prepared by
                    // showBlurSlider.
                    fragment.blurListener.label = fragment.tvCount1_1;
                    fragment.showBlurSlider();
                    fragment.mainEffectView.setModeView(3);
                } else if (i == 1) {
                    // The listener objects are shared across selections; only their valueView is
                    // pointed at this panel's counter, so one listener can serve different panels.
                    SeekBarListener focalSeekListener = fragment.motionListener;
                    focalSeekListener.valueView = fragment.tvCount2_1;
                    SeekBarListener focalSeekListener2 = fragment.focalListener;
                    focalSeekListener2.valueView = fragment.tvCount2_2;
                    fragment.layoutSupport2.setVisibility(View.VISIBLE);
                    fragment.tv2_1.setText("Blur");
                    fragment.tv2_2.setText("Fade");
                    fragment.sk2_1.setOnSeekBarChangeListener(focalSeekListener);
                    fragment.sk2_2.setOnSeekBarChangeListener(focalSeekListener2);
                    // Slider positions and counter texts are set by hand. The same starting values
                    // go straight into mainEffectView with the ranges the listeners use (fade 0 to
                    // 255, as in FadeListener), so image, slider and counter agree before the
                    // first drag.
                    fragment.sk2_1.setProgress(50);
                    fragment.sk2_2.setProgress(70);
                    fragment.tvCount2_1.setText("50");
                    fragment.tvCount2_2.setText("70");
                    fragment.mainEffectView.setValueBlurRadius(fragment.scaleProgress(50, 0.0f, 0.1f));
                    fragment.mainEffectView.setFadeFocal(fragment.scaleProgress(70, 0.0f, 255.0f));
                    fragment.mainEffectView.setModeView(2);
                } else if (i == 2) {
                    // The sliders labelled Blur, Angle and Fade are driven by hardnessListener,
                    // valueBlurListener and sizeListener, and are preset to 25, 0 and 70.
                    SeekBarListener focalSeekListener7 = fragment.hardnessListener;
                    focalSeekListener7.valueView = fragment.tvCount3_1;
                    SeekBarListener focalSeekListener8 = fragment.valueBlurListener;
                    focalSeekListener8.valueView = fragment.tvCount3_2;
                    SeekBarListener focalSeekListener9 = fragment.sizeListener;
                    focalSeekListener9.valueView = fragment.tvCount3_3;
                    fragment.layoutSupport3.setVisibility(View.VISIBLE);
                    fragment.tv3_1.setText("Blur");
                    fragment.tv3_2.setText("Angle");
                    fragment.tv3_3.setText("Fade");
                    fragment.sk3_1.setOnSeekBarChangeListener(focalSeekListener7);
                    fragment.sk3_2.setOnSeekBarChangeListener(focalSeekListener8);
                    fragment.sk3_3.setOnSeekBarChangeListener(focalSeekListener9);
                    fragment.sk3_1.setProgress(25);
                    fragment.sk3_2.setProgress(0);
                    fragment.sk3_3.setProgress(70);
                    fragment.tvCount3_1.setText("25");
                    fragment.tvCount3_2.setText("0");
                    fragment.tvCount3_3.setText("70");
                    BlurView blurView = fragment.mainEffectView;
                    blurView.coverMotionWidth = fragment.scaleProgress(25, 0.0f, 1.0f);
                    blurView.restartTask();
                    BlurView blurView2 = fragment.mainEffectView;
                    // The angle range depends on the view's current motion distance, so it is read
                    // after coverMotionWidth is updated.
                    blurView2.setAngleMotion(fragment.scaleProgress(0, 0.0f, blurView2.getDistanceMotion() / 2.0f));
                    fragment.mainEffectView.setFadeFocal(fragment.scaleProgress(70, 0.0f, 255.0f));
                    fragment.mainEffectView.setModeView(1);
                } else if (i == 3) {
                    // The sliders labelled Blur, Size, Hardness and Fade are driven by
                    // radialListener, toneListener, sharpnessListener and hueListener, and are
                    // preset to 25, 25, 25 and 70.
                    SeekBarListener focalSeekListener3 = fragment.radialListener;
                    focalSeekListener3.valueView = fragment.tvCount4_1;
                    SeekBarListener focalSeekListener4 = fragment.toneListener;
                    focalSeekListener4.valueView = fragment.tvCount4_2;
                    SeekBarListener focalSeekListener5 = fragment.sharpnessListener;
                    focalSeekListener5.valueView = fragment.tvCount4_3;
                    SeekBarListener focalSeekListener6 = fragment.hueListener;
                    focalSeekListener6.valueView = fragment.tvCount4_4;
                    fragment.layoutSupport4.setVisibility(View.VISIBLE);
                    fragment.tv4_1.setText("Blur");
                    fragment.tv4_2.setText("Size");
                    fragment.tv4_3.setText("Hardness");
                    fragment.tv4_4.setText("Fade");
                    fragment.sk4_1.setOnSeekBarChangeListener(focalSeekListener3);
                    fragment.sk4_2.setOnSeekBarChangeListener(focalSeekListener4);
                    fragment.sk4_3.setOnSeekBarChangeListener(focalSeekListener5);
                    fragment.sk4_4.setOnSeekBarChangeListener(focalSeekListener6);
                    fragment.sk4_1.setProgress(25);
                    fragment.sk4_2.setProgress(25);
                    fragment.sk4_3.setProgress(25);
                    fragment.sk4_4.setProgress(70);
                    fragment.tvCount4_1.setText("25");
                    fragment.tvCount4_2.setText("25");
                    fragment.tvCount4_3.setText("25");
                    fragment.tvCount4_4.setText("70");
                    // Size uses the bounds 1 to 300 and hardness uses 0 to 100, the same as
                    // BlurSizeListener and HardnessListener, so later drags map slider positions
                    // the same way as these presets.
                    fragment.mainEffectView.setBlurFocal(fragment.scaleProgress(25, 0.0f, 0.002f));
                    fragment.mainEffectView.setSizeFocal(fragment.scaleProgress(25, 1.0f, 300.0f));
                    fragment.mainEffectView.setHardness(fragment.scaleProgress(25, 0.0f, 100.0f));
                    fragment.mainEffectView.setFadeFocal(fragment.scaleProgress(70, 0.0f, 255.0f));
                    fragment.mainEffectView.setModeView(0);
                }
            } else if (mode == 2) {
                // Mode 2 shows the grain slider and then posts a FilterApplyTask in its mode 0,
                // which picks the filter through skipIndices at intensity 0.25. View.post runs the
                // filter change later on the UI thread's message queue.
                fragment.showGrainAmount();
                fragment.mImageGLView.post(new FilterApplyTask(fragment, i, 0));
            } else if (mode == 0) {
                // Mode 0 posts the task in its mode 1, which picks the filter through
                // remainingIndices at intensity 0.7.
                fragment.showHueAmount();
                fragment.mImageGLView.post(new FilterApplyTask(fragment, i, 1));
            } else if (mode == 5) {
                // Mode 5 restores the default translate value first; entries 5 and 10 then
                // override it with 0.
                fragment.overlayEffectView.setTranslateValues(fragment.defaultProgress);
                // The tapped position indexes the short name list, and that name is matched
                // against EFFECT_NAMES_ALL. Entries 0 to 6 map to overlay modes 0 to 6, and
                // entries 7 to 17 map to modes 9 to 19 (index plus 2). A name matching no entry
                // leaves the overlay mode unchanged.
                String str = EffectFragment.EFFECT_NAMES_SHORT[i];
                if (str.equals(EffectFragment.EFFECT_NAMES_ALL[0])) {
                    fragment.overlayEffectView.setMode(0);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[1])) {
                    fragment.overlayEffectView.setMode(1);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[2])) {
                    fragment.overlayEffectView.setMode(2);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[3])) {
                    fragment.overlayEffectView.setMode(3);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[4])) {
                    fragment.overlayEffectView.setMode(4);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[5])) {
                    // Entries 5 and 10 get their own Amount slider on exposureListener in place of
                    // the fade slider, starting at 48 and at 2 respectively.
                    fragment.overlayEffectView.setTranslateValues(0);
                    SeekBarListener seekBarListener = fragment.exposureListener;
                    seekBarListener.valueView = fragment.tvCount1_1;
                    fragment.showSupportSlider("Amount", seekBarListener, 48);
                    fragment.overlayEffectView.setMode(5);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[6])) {
                    fragment.overlayEffectView.setMode(6);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[7])) {
                    fragment.overlayEffectView.setMode(9);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[8])) {
                    fragment.overlayEffectView.setMode(10);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[9])) {
                    fragment.overlayEffectView.setMode(11);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[10])) {
                    fragment.overlayEffectView.setTranslateValues(0);
                    SeekBarListener seekBarListener2 = fragment.exposureListener;
                    seekBarListener2.valueView = fragment.tvCount1_1;
                    fragment.showSupportSlider("Amount", seekBarListener2, 2);
                    fragment.overlayEffectView.setMode(12);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[11])) {
                    fragment.overlayEffectView.setMode(13);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[12])) {
                    fragment.overlayEffectView.setMode(14);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[13])) {
                    fragment.overlayEffectView.setMode(15);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[14])) {
                    fragment.overlayEffectView.setMode(16);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[15])) {
                    fragment.overlayEffectView.setMode(17);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[16])) {
                    fragment.overlayEffectView.setMode(18);
                } else if (str.equals(EffectFragment.EFFECT_NAMES_ALL[17])) {
                    fragment.overlayEffectView.setMode(19);
                }
                // The fade slider is skipped, and skipDefaultSlider set, for entries 5 and 10 and
                // for position 4. The 4 is tested against the tapped position i, not against a
                // matched entry.
                if (i != 4 && !str.equals(EffectFragment.EFFECT_NAMES_ALL[10]) && !str.equals(EffectFragment.EFFECT_NAMES_ALL[5])) {
                    fragment.showFadeAmount();
                } else {
                    fragment.effectAdapter.skipDefaultSlider = true;
                }
            } else if (mode == 4) {
                // Mode 4 looks up the stylize item by position and keeps its name in pendingText
                // on the fragment.
                String str2 = fragment.stylizeItems.get(i).name;
                EffectFragment effectFragment = fragment;
                effectFragment.pendingText = str2;
                EffectFilters effectFilters = effectFragment.gpuFilterHolder;
                ImageView imageView = fragment.gpuImage;
                Bitmap bitmap = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.qjlookup_amatorka);
                effectFilters.getClass();
                String str3 = "NMS";
                String str4 = "WPI";
                // Filters in this first group are applied at a fixed strength without an amount slider
                if (str2.equals("convolution")) {
                    effectFilters.convolutionFilter.setKernel(new float[]{-1.0f, 0.0f, 1.0f, -2.0f, 0.0f, 2.0f, -1.0f, 0.0f, 1.0f});
                    // Every stylize branch follows the same pattern: install a filter on
                    // gpuOriginal, then put getBitmapWithFilterApplied into gpuImage so the
                    // preview shows the result.
                    effectFilters.gpuOriginal.setFilter(effectFilters.convolutionFilter);
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals("Sketch")) {
                    effectFilters.gpuOriginal.setFilter(effectFilters.sketchFilter);
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals("Grouped")) {
                    LinkedList linkedList = new LinkedList();
                    linkedList.add(new AdjustFilter(1));
                    linkedList.add(new EdgeFilter(0));
                    linkedList.add(new ColorModeFilter(2));
                    effectFilters.gpuOriginal.setFilter(new GroupFilter(linkedList));
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals("Lookup")) {
                    LookupFilter lookupFilter = new LookupFilter();
                    lookupFilter.setLookupImage(bitmap);
                    effectFilters.gpuOriginal.setFilter(lookupFilter);
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals("CGA")) {
                    effectFilters.gpuOriginal.setFilter(new ColorModeFilter(0));
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals("Kuwahara")) {
                    effectFilters.gpuOriginal.setFilter(new PosterizeFilter(0));
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals("Toon")) {
                    effectFilters.gpuOriginal.setFilter(new ToonFilter());
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals("Smooth Toon")) {
                    effectFilters.gpuOriginal.setFilter(new SmoothToonFilter());
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals("Laplacian")) {
                    effectFilters.gpuOriginal.setFilter(new LaplacianFilter(1));
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals(str3)) {
                    effectFilters.gpuOriginal.setFilter(new EdgeFilter(1));
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else if (str2.equals(str4)) {
                    effectFilters.gpuOriginal.setFilter(new EdgeFilter(2));
                    imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    z = true;
                } else {
                    // The remaining names take a strength. Each is configured from progress 50
                    // through EffectFilters.scaleValue with its own range, and z stays false, so
                    // the Amount slider below opens at the same 50. A name matching nothing
                    // changes no filter or image but still gets that slider.
                    if (str2.equals("sharpness")) {
                        effectFilters.sharpenFilter.setSharpness(EffectFilters.scaleValue(50, -4.0f, 4.0f));
                        effectFilters.gpuOriginal.setFilter(effectFilters.sharpenFilter);
                        imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    } else if (str2.equals("SED")) {
                        GroupFilter groupFilter = effectFilters.edgeGroup;
                        float size = EffectFilters.scaleValue(50, 0.0f, 5.0f);
                        // Element 1 of edgeGroup must be a TwoPassFilter, or the cast throws
                        // ClassCastException, and the list must hold at least two filters.
                        TwoPassFilter twoPassFilter = (TwoPassFilter) groupFilter.filters.get(1);
                        twoPassFilter.lineSize = size;
                        // The texel offsets are the line size divided by the output width and
                        // height. An output size of 0 gives Infinity or NaN in float arithmetic
                        // rather than an exception. setFloat then uploads both values.
                        twoPassFilter.texelWidthOffset = size / twoPassFilter.outputWidth;
                        twoPassFilter.texelHeightOffset = size / twoPassFilter.outputHeight;
                        twoPassFilter.setFloat(twoPassFilter.texelWidthOffset, twoPassFilter.texelWidthLocation);
                        twoPassFilter.setFloat(twoPassFilter.texelHeightOffset, twoPassFilter.texelHeightLocation);
                        effectFilters.gpuOriginal.setFilter(effectFilters.edgeGroup);
                        imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    } else if (str2.equals("Emboss")) {
                        effectFilters.embossFilter.setIntensity(EffectFilters.scaleValue(50, 0.0f, 4.0f));
                        effectFilters.gpuOriginal.setFilter(effectFilters.embossFilter);
                        imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    } else if (str2.equals("Posterize")) {
                        PosterizeFilter posterizeFilter = effectFilters.posterizeFilter;
                        // The assignment inside the call stores the level count on the filter and
                        // passes it on; the int cast truncates the scaled value toward zero.
                        posterizeFilter.applyLevels(posterizeFilter.levels = (int) EffectFilters.scaleValue(50, 1.0f, 50.0f), posterizeFilter.levelsLocation);
                        effectFilters.gpuOriginal.setFilter(effectFilters.posterizeFilter);
                        imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    } else if (str2.equals("HS")) {
                        SepiaFilter sepiaFilter = effectFilters.sepiaFilter;
                        // Shadows are stored and uploaded in one expression and highlights through
                        // their setter, both from progress 50 with the bounds 0 and 1.
                        sepiaFilter.setFloat(sepiaFilter.shadows = EffectFilters.scaleValue(50, 0.0f, 1.0f), sepiaFilter.shadowsLocation);
                        effectFilters.sepiaFilter.setHighlights(EffectFilters.scaleValue(50, 0.0f, 1.0f));
                        effectFilters.gpuOriginal.setFilter(effectFilters.sepiaFilter);
                        imageView.setImageBitmap(effectFilters.gpuOriginal.getBitmapWithFilterApplied());
                    }
                }
                // Fixed-strength filters set skipDefaultSlider to true; all others get an Amount
                // slider on warmthListener starting at 50.
                fragment.effectAdapter.skipDefaultSlider = z;
                if (!z) {
                    SeekBarListener seekBarListener3 = fragment.warmthListener;
                    seekBarListener3.valueView = fragment.tvCount1_1;
                    fragment.showSupportSlider("Amount", seekBarListener3, 50);
                }
            } else {
                // Any other mode returns without calling selectItem, so the adapter's selection
                // stays as it was.
                return;
            }
            // Reached only for a newly chosen item in modes 0, 1, 2, 4 or 5.
            fragment.effectAdapter.selectItem(i);
        }
    }

    @Override
    public final void get(Bitmap bitmap) {
        EffectFragment effectFragment = fragment;
        String[] strArr = EffectFragment.EFFECT_NAMES_ALL;
        effectFragment.getClass();
        // The fragment and bitmap go into a UiRunnable. runOnUiThread runs it on the main thread,
        // at once if the caller is already on that thread and otherwise through a post.
        androidx.core.content.res.UiRunnable task = new androidx.core.content.res.UiRunnable(effectFragment, 26, bitmap);
        // When getActivity() returns null, the task is dropped and the bitmap is not used.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(task);
        }
    }
}
