/*
 * Builds the home screen for a wrapped StartHomeActivity. setupButtons installs the layout and
 * wires the menu buttons, and setupSlider sizes the image slider and fills it with pages. Every
 * view lookup, intent and fragment manager call goes through the activity field, not through this
 * object's own StartHomeActivity inheritance. setupSlider finds its views by id in the activity's
 * current content, so a layout that contains vpg_slider and wdi_slider must already be set when it
 * runs. setupButtons is the method here that sets that content.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sweet.camera.selfie.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

import app.nativeads.NativeAdFragment;
import kotlin.reflect.AppHelpers;
import app.editor.controls.EditorPagerAdapter;
import sweet.selfie.adapter.animation.SliderFragment;
import sweet.selfie.adapter.animation.StartHomeActivity;
import sweet.selfie.cache.receivers.layoutmanager.WrapViewPager;
import sweet.selfie.popup.delegate.clock.SettingsActivity;

public final class HomeLayout
        extends StartHomeActivity implements SliderFragment.SliderListener {

    /**
     * Assigned by setupSlider and null until then.
     */
    public WrapViewPager viewPager;
    public DotsIndicator dotsIndicator;

    public StartHomeActivity activity;

    public HomeLayout(StartHomeActivity activity) {
        this.activity = activity;
    }

    public final void setupSlider() {
        // The padding is in pixels, converted from a dimension resource.
        int padding = (int) this.activity.getResources().getDimension(R.dimen.dp20);
        viewPager = (WrapViewPager) this.activity.findViewById(R.id.vpg_slider);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Square slider: screen width minus three paddings
        float sliderHeight = (float) displayMetrics.widthPixels - ((float) padding * 3);
        View view = viewPager;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // -1 is MATCH_PARENT, so the slider spans its parent's width.
        layoutParams.width = -1;
        // For example, a 1080px wide screen with 60px padding gives 1080 - 180 = 900px of height.
        layoutParams.height = (int) sliderHeight;
        view.setLayoutParams(layoutParams);
        dotsIndicator = (DotsIndicator) this.activity.findViewById(R.id.wdi_slider);
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // When adsShown() returns true, an ad page comes first and each slide moves up one index.
        if (AppHelpers.adsShown()) {
            fragmentList.add(NativeAdFragment.newInstance(R.layout.qjads_activity_home_7, R.layout.qjlayout_admob_home_7));
        }
        SliderFragment sliderFragment1 = new SliderFragment();
        // Each slide reports back to this object through SliderListener.
        sliderFragment1.listener = this;
        sliderFragment1.imageResId = R.drawable.b1;
        fragmentList.add(sliderFragment1);
        SliderFragment sliderFragment2 = new SliderFragment();
        sliderFragment2.listener = this;
        sliderFragment2.imageResId = R.drawable.b2;
        fragmentList.add(sliderFragment2);
        SliderFragment sliderFragment3 = new SliderFragment();
        sliderFragment3.listener = this;
        sliderFragment3.imageResId = R.drawable.b3;
        fragmentList.add(sliderFragment3);
        // The fragment list is assigned to the adapter before setAdapter, and the dots are bound
        // after it, so the indicator sees the full page count, including the ad page when there is
        // one.
        EditorPagerAdapter adapter = new EditorPagerAdapter(this.activity.getSupportFragmentManager());
        adapter.fragments = fragmentList;
        this.viewPager.setAdapter(adapter);
        this.dotsIndicator.setViewPager(this.viewPager);
    }

    public final void setupButtons() {
        // Setting the content view replaces the activity's layout, so the lookups below resolve
        // against this layout.
        this.activity.setContentView(R.layout.qjactivity_home_5);
        View btnEditor = this.activity.findViewById(R.id.home_5_btn_editor);
        View btnCamera = this.activity.findViewById(R.id.home_5_btn_camera);
        View btnGallery = this.activity.findViewById(R.id.home_5_btn_gallery);
        View btnMore = this.activity.findViewById(R.id.home_5_btn_more);
        View btnRate = this.activity.findViewById(R.id.home_5_btn_rate);
        // Each int is the action code that HomeMenuClickListener switches on; each button gets its
        // own listener instance.
        btnEditor.setOnClickListener(new HomeMenuClickListener(this, 0));
        btnCamera.setOnClickListener(new HomeMenuClickListener(this, 1));
        btnGallery.setOnClickListener(new HomeMenuClickListener(this, 2));
        btnMore.setOnClickListener(new HomeMenuClickListener(this, 3));
        btnRate.setOnClickListener(new HomeMenuClickListener(this, 4));
        // The settings screen has no code in HomeMenuClickListener (any other code opens the rate
        // dialog), so it is started directly.
        this.activity.findViewById(R.id.home_5_btn_setting).setOnClickListener(
                v -> this.activity.startActivity(new Intent(this.activity, SettingsActivity.class)));
    }

}
