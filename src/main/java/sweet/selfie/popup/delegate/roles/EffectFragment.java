/*
 * Drives a photo-effects screen with five sections, each previewed on its own surface: plain "FT"
 * filters and numbered "BT" filters on the GL surface view, blur on a BlurView, stylize on a
 * GPUImage-backed ImageView, and short effect names on an EffectView overlay. setupViews fills the
 * item lists and creates the listener objects. It also schedules a 200 ms delayed step that builds
 * the BlurView and EffectView and only then selects the first menu section, because section
 * switching shows and hides those views. Selecting a section swaps the shared horizontal item
 * list, shows one preview and records the section in mode. On Done, mode picks the surface to
 * read; the result is cut by maskBitmap and handed to EditActivity according to saveMode.
 */
package sweet.selfie.popup.delegate.roles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.BasePresenterFragment;
import app.blur.BlurView;
import com.sweet.camera.selfie.R;
import app.crop.EffectView;
import app.effect.BlurFocalListener;
import app.effect.BlurRadiusListener;
import app.effect.BlurSizeListener;
import app.effect.DefaultFilterCallback;
import app.effect.DefaultFilterTask;
import app.effect.EffectSelectListener;
import app.effect.FadeFocalListener;
import app.effect.FadeFocalSeekListener;
import app.effect.FadeListener;
import app.effect.FilterIntensityBarListener;
import app.effect.FilterIntensityListener;
import app.effect.FilterModeTask;
import app.effect.FocalStrengthListener;
import app.effect.FragmentListener;
import app.effect.FragmentRefListener;
import app.effect.HardnessListener;
import app.effect.MotionAngleListener;
import app.effect.ParamAdjustListener;
import app.effect.TranslateValuesListener;
import app.seekbar.SeekBarListener;

import adapters.EffectAdapter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.wysaid.view.ImageGLSurfaceView;

import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import sweet.selfie.adapter.animation.SpacingDecoration;
import sweet.selfie.cache.stack.TypeEffectAdapter;

import util.ActivityUtils;

import model.EffectItem;
import menu.MenuItem;

import filters.EffectFilters;

/**
 * Keeps all editing state in public fields and passes itself to every listener and task object it
 * creates. Its presenter and view factories return null, and the BaseFragment hooks findViews and
 * onViewReady are empty, so all set-up happens in setupViews.
 */
public class EffectFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {

    /**
     * Eighteen effect names. EFFECT_NAMES_SHORT below is this same list in the same order without
     * "Cross" and "droste".
     */
    public static final String[] EFFECT_NAMES_ALL = {"RGB", "RB", "GB", "RG", "Negative", "Swirl", "Pixel", "Emboss", "Sepia", "Bulge", "Cross"
            , "glitch", "neon", "droste", "scanline", "redpaper", "colortint", "TVVHS"};

    /**
     * Sixteen names; the trailing comma adds no element. The delayed step in setupViews turns each
     * into an EffectItem in shortEffectItems, the list shown for menu index 4.
     */
    public static final String[] EFFECT_NAMES_SHORT = {"RGB", "RB", "GB", "RG", "Negative", "Swirl", "Pixel", "Emboss", "Sepia", "Bulge",
            "glitch", "neon", "scanline", "redpaper", "colortint", "TVVHS",};
    /**
     * Section code written by MenuSelectListener: menu index 0 gives 0, 1 gives 2, 2 gives 1, 3
     * gives 4 and 4 gives 5. onViewClicked reads it to choose where the result bitmap comes from.
     */
    public int mode = 0;
    /**
     * filterItems holds "FT n" labels and btItems "BT n" labels, both generated in setupViews.
     * blurItems, stylizeItems and shortEffectItems hold fixed names. Each is shown by handing it
     * to the single shared effectAdapter.
     */
    public ArrayList<EffectItem> filterItems = new ArrayList<>();
    public ArrayList<EffectItem> btItems = new ArrayList<>();
    public ArrayList<EffectItem> blurItems = new ArrayList<>();
    public ArrayList<EffectItem> stylizeItems = new ArrayList<>();
    public ArrayList<EffectItem> shortEffectItems = new ArrayList<>();
    /**
     * For each i from 0 to 104 that equals one of these values, setupViews adds one "BT" item. The
     * six distinct values give BT 1 to BT 6, numbered in ascending order of value (2, 4, 5, 7, 8,
     * 18), not in array order. The array length also sets how many entries are dropped from
     * remainingIndices.
     */
    public int[] skipIndices = { 2, 5, 7, 8, 18 ,4};
    /**
     * Only its final size, 80, is used; it decides how many "FT" items exist.
     */
    public ArrayList<Integer> remainingIndices = new ArrayList<>();
    
    public EffectAdapter menuAdapter;
    public TypeEffectAdapter effectAdapter;
    public FragmentListener effectSelectListener;
    public FragmentRefListener blurListener;
    public BlurRadiusListener motionListener;
    public FadeFocalListener focalListener;
    public FadeFocalSeekListener sizeListener;
    public FocalStrengthListener hardnessListener;
    public MotionAngleListener valueBlurListener;
    public BlurFocalListener radialListener;
    public ParamAdjustListener warmthListener;
    public FilterIntensityBarListener fadeListener;
    public TranslateValuesListener exposureListener;
    public HardnessListener sharpnessListener;

    public FadeListener hueListener;
    public BlurSizeListener toneListener;
    public FilterIntensityListener grainListener;

    /**
     * scaledBitmap is replaced in the delayed step by a quarter-size copy of sourceBitmap.
     * maskBitmap must be set before Done, since applyMask sizes its output from it.
     */
    public Bitmap sourceBitmap, scaledBitmap, maskBitmap;
    /**
     * Raw list of MenuItem entries for rcvMenu. It has one entry in the single-section launch
     * modes and five otherwise.
     */
    public ArrayList menuItems;
    public MenuSelectListener menuListener = new MenuSelectListener();
    /**
     * Starting value handed to overlayEffectView.setTranslateValues.
     */
    public int defaultProgress = 25;

    public int screenWidth, screenHeight;
    /**
     * Tasks posted here are cancelled in onDestroyView. The Handlers created inline in setupViews
     * are separate, so that cancel does not reach their tasks.
     */
    public Handler uiHandler = new Handler();
    public int lastMode = -1;
    public String currentEffectName, pendingText = "";
    public BlurView mainEffectView, blurEffectView;
    public EffectView overlayEffectView,secondaryOverlayView;

    public EffectFilters gpuFilterHolder;
    /**
     * Copied from EditActivity.requestCode in onCreate. The values 2042 to 2045 limit the menu to
     * one section; any other value, including the default 0, shows all five.
     */
    public int launchMode = 0;
    /**
     * Read on Done. A value of 16 removes the fragment through EditActivity, and 32 applies the
     * masked bitmap to a sticker. Any other value pushes the bitmap as the edited image and pops
     * the back stack.
     */
    public int saveMode;

    @BindView(R.id.btnEraser)
    public ImageButton btnEraser;
    /**
     * Shows the full sourceBitmap. It is the only visible preview in the stylize section (mode 4).
     */
    @BindView(R.id.gpuImage)
    public ImageView gpuImage;
    /**
     * Only support row 1 (layoutSupport1 with sk1_1, tv1_1 and tvCount1_1) is driven by
     * showSupportSlider; hideSupportLayouts hides all four rows together.
     */
    @BindView(R.id.layoutSupport1)
    public LinearLayout layoutSupport1;
    @BindView(R.id.layoutSupport2)
    public LinearLayout layoutSupport2;
    @BindView(R.id.layoutSupport3)
    public LinearLayout layoutSupport3;
    @BindView(R.id.layoutSupport4)
    public LinearLayout layoutSupport4;
    /**
     * Preview for modes 0 and 2, whose Done result is fetched from it asynchronously. It is
     * released in onPause when it holds an image handler.
     */
    @BindView(R.id.mImageGLView)
    public ImageGLSurfaceView mImageGLView;
    @BindView(R.id.rcvFilter)
    public RecyclerView rcvFilter;
    @BindView(R.id.rcvMenu)
    public RecyclerView rcvMenu;
    @BindView(R.id.rootView)
    public RelativeLayout rootView;
    @BindView(R.id.sk1_1)
    public SeekBar sk1_1;
    @BindView(R.id.sk2_1)
    public SeekBar sk2_1;
    @BindView(R.id.sk2_2)
    public SeekBar sk2_2;
    @BindView(R.id.sk3_1)
    public SeekBar sk3_1;
    @BindView(R.id.sk3_2)
    public SeekBar sk3_2;
    @BindView(R.id.sk3_3)
    public SeekBar sk3_3;
    @BindView(R.id.sk4_1)
    public SeekBar sk4_1;
    @BindView(R.id.sk4_2)
    public SeekBar sk4_2;
    @BindView(R.id.sk4_3)
    public SeekBar sk4_3;
    @BindView(R.id.sk4_4)
    public SeekBar sk4_4;
    @BindView(R.id.tv1_1)
    public TextView tv1_1;
    @BindView(R.id.tv2_1)
    public TextView tv2_1;
    @BindView(R.id.tv2_2)
    public TextView tv2_2;
    @BindView(R.id.tv3_1)
    public TextView tv3_1;
    @BindView(R.id.tv3_2)
    public TextView tv3_2;
    @BindView(R.id.tv3_3)
    public TextView tv3_3;
    @BindView(R.id.tv4_1)
    public TextView tv4_1;
    @BindView(R.id.tv4_2)
    public TextView tv4_2;
    @BindView(R.id.tv4_3)
    public TextView tv4_3;
    @BindView(R.id.tv4_4)
    public TextView tv4_4;
    @BindView(R.id.tvCount1_1)
    public TextView tvCount1_1;
    @BindView(R.id.tvCount2_1)
    public TextView tvCount2_1;
    @BindView(R.id.tvCount2_2)
    public TextView tvCount2_2;
    @BindView(R.id.tvCount3_1)
    public TextView tvCount3_1;
    @BindView(R.id.tvCount3_2)
    public TextView tvCount3_2;
    @BindView(R.id.tvCount3_3)
    public TextView tvCount3_3;
    @BindView(R.id.tvCount4_1)
    public TextView tvCount4_1;
    @BindView(R.id.tvCount4_2)
    public TextView tvCount4_2;
    @BindView(R.id.tvCount4_3)
    public TextView tvCount4_3;
    @BindView(R.id.tvCount4_4)
    public TextView tvCount4_4;
    @BindView(R.id.viewSupportShowing)
    public RelativeLayout viewSupportShowing;

    /**
     * Public no-argument constructor, which the Android fragment framework needs to re-create the
     * fragment.
     */
    public EffectFragment()
    {
    }

    /**
     * Called before a section shows its own preview. It touches mainEffectView and
     * overlayEffectView, which exist only after the delayed step in setupViews, so calling it
     * earlier throws a NullPointerException. It also resets lastMode to 0.
     */
    public static void hideAllViews(EffectFragment fragment)
    {
        fragment.mainEffectView.setVisibility(View.INVISIBLE);
        fragment.mImageGLView.setVisibility(View.INVISIBLE);
        fragment.overlayEffectView.setVisibility(View.INVISIBLE);
        fragment.gpuImage.setVisibility(View.INVISIBLE);
        fragment.lastMode = 0;
    }

    /**
     * Replaces the item list of the one TypeEffectAdapter in place and re-attaches it, so all
     * sections share one adapter and its selected position. items is a raw list, so any element
     * type passes here.
     */
    public static void showFilterList(EffectFragment fragment, ArrayList items)
    {
        fragment.effectAdapter.items = items;
        fragment.effectAdapter.notifyDataSetChanged();
        fragment.rcvFilter.setAdapter(fragment.effectAdapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null)
        {
            arguments.getString("param1");
            this.getArguments().getString("param2");
        }
        // launchMode is taken from requestCode only when the host is EditActivity; otherwise it
        // stays 0, which gives the full five-section menu.
        FragmentActivity activity = getActivity();
        if (activity instanceof EditActivity)
        {
            launchMode = (int) ((EditActivity) activity).requestCode;
        }
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // The delayed set-up needs a live context, so it must not run after the view is gone.
        uiHandler.removeCallbacksAndMessages(null);
        // Drops the full-size GPUImage. gpuFilterHolder is created in setupViews, so this needs
        // setupViews to have run.
        EffectFilters filters = gpuFilterHolder;
        if (filters.gpuOriginal != null)
        {
            filters.gpuOriginal = null;
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();
         // The GL view releases its image only when it holds an image handler, and it is paused in
         // either case. onResume below only resumes the view.
         ImageGLSurfaceView glView = mImageGLView;
         if (glView.mImageHandler != null)
         {
              glView.release ();
         }
        mImageGLView.onPause ();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        mImageGLView.onResume ();
    }

    @Override
    public final void setupViews()
    {

        // Thirteen stylize names for menu index 3 (mode 4).
        stylizeItems.add(new EffectItem("sharpness"));
        stylizeItems.add(new EffectItem("SED"));
        stylizeItems.add(new EffectItem("Emboss"));
        stylizeItems.add(new EffectItem("Posterize"));
        stylizeItems.add(new EffectItem("Grouped"));
        stylizeItems.add(new EffectItem("HS"));
        stylizeItems.add(new EffectItem("Lookup"));
        stylizeItems.add(new EffectItem("CGA"));
        stylizeItems.add(new EffectItem("Kuwahara"));
        stylizeItems.add(new EffectItem("Sketch"));
        stylizeItems.add(new EffectItem("Toon"));
        stylizeItems.add(new EffectItem("Smooth Toon"));
        stylizeItems.add(new EffectItem("Laplacian"));



        // Four blur entries for menu index 2. Each listener object created below receives this
        // fragment.
        blurItems.add(new EffectItem("Blur"));
        blurItems.add(new EffectItem("Radial"));
        blurItems.add(new EffectItem("Motion"));
        blurItems.add(new EffectItem("Focal"));
        blurListener = new FragmentRefListener ( this );
        motionListener = new BlurRadiusListener ( this );
        focalListener = new FadeFocalListener ( this );
        sizeListener =  new FadeFocalSeekListener ( this );
        hardnessListener = new FocalStrengthListener ( this );
        valueBlurListener = new MotionAngleListener ( this );
        radialListener = new BlurFocalListener ( this );
        toneListener = new BlurSizeListener ( this );
        sharpnessListener = new HardnessListener ( this );
        hueListener = new FadeListener ( this );

        effectSelectListener = new FragmentListener ( this );
        // onDestroyView and the mode-4 Done path both read this holder.
        gpuFilterHolder = new EffectFilters ();
        warmthListener = new ParamAdjustListener ( this );
        grainListener = new FilterIntensityListener ( this );
        fadeListener = new FilterIntensityBarListener ( this );
        exposureListener = new TranslateValuesListener ( this );

        RecyclerView recyclerView = rcvMenu;
         // Five columns, one row for the full five-entry menu.
         GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        menuItems = new ArrayList();

        // Each single-section launch mode adds one menu entry and posts FilterModeTask with that
        // section's index after 200 ms on a fresh Handler: 2044 gives 3, 2042 gives 1, 2043 gives
        // 2 and 2045 gives 4. The delayed step below calls onItemSelected with the same index.
        if (launchMode == 2044)
        {
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.art)));
            new Handler().postDelayed(new FilterModeTask(this, 3), 200);
        }
        else if (launchMode == 2042)
        {
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.beauty)));
            new Handler().postDelayed(new FilterModeTask(this, 1), 200);
        }
        else if (launchMode == 2043)
        {
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.blur)));
            new Handler().postDelayed(new FilterModeTask(this, 2), 200);
        }
        else if (launchMode == 2045)
        {
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.glitch)));
            new Handler().postDelayed(new FilterModeTask(this, 4), 200);
        }
        else
        {
            // This order matches the indices MenuSelectListener handles: 0 filter, 1 beauty, 2
            // blur, 3 art, 4 glitch.
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.filter)));
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.beauty)));
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.blur)));
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.art)));
            menuItems.add(new MenuItem(R.drawable.qjbg_transparent, R.drawable.qjbg_transparent, getString(R.string.glitch)));
        }
        FragmentActivity activity = getActivity();

        this.menuAdapter = new EffectAdapter(activity, this.menuItems);
        this.menuAdapter.itemSelectCallback = this.menuListener;

        rcvMenu.setAdapter(menuAdapter);
        // Marks entry 0 as selected. The old position, if it is 0 or more, is notified first, then
        // position 0, so both rows rebind with the new selectedPosition.
        EffectAdapter menuAdapterInitial = this.menuAdapter;
        int previousSelected = menuAdapterInitial.selectedPosition;
        if (previousSelected >= 0)
        {
            menuAdapterInitial.notifyItemChanged(previousSelected);
        }
        menuAdapterInitial.selectedPosition = 0;
        menuAdapterInitial.notifyItemChanged(0);

        // Build the BT items from the skip table and collect the indices left for the FT items
        for (int i = 0; i < 105; i++)
        {
            // Each i is compared with every entry. The entries are distinct, so a matching i adds
            // exactly one item, numbered btItems.size() + 1 at that moment.
            for (int skip : skipIndices)
            {
                if (i == skip)
                {
                    ArrayList<EffectItem> arrayList = btItems;
                    StringBuilder sb = new StringBuilder();
                    sb.append("BT ");
                    int itemCount = this.btItems.size();
                    sb.append(itemCount + 1);
                    arrayList.add(new EffectItem(sb.toString()));
                }
            }
            // Every i is added whether it matched or not, so the list starts with 105 entries, 0
            // to 104.
            remainingIndices.add(i);
        }
        // Because indexToRemove is an int, remove takes it as a position rather than a value. Six
        // removals, one per skipIndices element, leave 99 entries.
        for (int i = 0; i < skipIndices.length; i++)
        {
            int indexToRemove = i;
            remainingIndices.remove(indexToRemove);
        }
        // Nineteen positions in the 99-entry list.
        Integer[] excludedIndices = {0, 4, 5, 6, 9, 10, 11, 12, 14, 16, 17, 20, 21, 22, 23, 56, 57, 65, 72};

        // Removed by position, from the back
        for (int i = excludedIndices.length - 1; i >= 0; i--)
        {
            // Working from the highest position down keeps the lower positions valid, since a
            // removal shifts only later entries. Every position is below 99, and 19 removals leave
            // 80 entries.
            remainingIndices.remove(excludedIndices[i].intValue());
        }

        // One label per remaining entry, giving FT 1 to FT 80; the stored values themselves are
        // not read.
        for (int i = 0;  i < remainingIndices.size(); i++)
        {
            filterItems.add(new EffectItem("FT ".concat(String.valueOf(i + 1))));
        }
        Context context1 = requireContext();
         ImageGLSurfaceView imageGLSurfaceView = new ImageGLSurfaceView( context1, null );
         imageGLSurfaceView.setImageBitmap ( scaledBitmap );
        // Aspect-fit display. DefaultFilterCallback gets this fragment and is invoked once the GL
        // surface exists.
        this.mImageGLView.setDisplayMode( ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);

        this.mImageGLView.setSurfaceCreatedCallback( new DefaultFilterCallback( this ) );

        gpuImage.setImageBitmap ( sourceBitmap );

        EffectFilters filter = gpuFilterHolder;

        Context context2 = requireContext();

         Bitmap image1 = sourceBitmap;
         Bitmap image = scaledBitmap;

          // Two GPUImage instances are created. gpuOriginal wraps the full-size sourceBitmap, and
          // its filtered bitmap is the Done result in mode 4. gpuPreview wraps scaledBitmap as it
          // is at this point, before the delayed step replaces that field.
          filter.gpuOriginal = new GPUImage ( context2 );
          filter.gpuOriginal.setImage(image1);
          filter.gpuPreview = new GPUImage ( context2 );
          filter.gpuPreview.setImage(image);

        // Horizontal item strip with fixed size, 16 cached item views and spacing between items.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rcvFilter.setLayoutManager(layoutManager1);
        this.rcvFilter.setHasFixedSize(true);
        this.rcvFilter.setItemViewCacheSize(16);
        this.rcvFilter.addItemDecoration(new SpacingDecoration());
        this.effectAdapter = new TypeEffectAdapter(this.filterItems, this.effectSelectListener);
        this.effectAdapter.selectListener  = new EffectSelectListener ( this );
        this.rcvFilter.setAdapter(this.effectAdapter);
        TypeEffectAdapter filterAdapter = this.effectAdapter;
        // The same reset as onItemSelected: previousPosition records the old selection before
        // position 0 becomes selected, and both rows are notified.
        filterAdapter.previousPosition = filterAdapter.selectedPosition;
        filterAdapter.selectedPosition = 0;
        filterAdapter.notifyItemChanged(0);
        filterAdapter.notifyItemChanged(filterAdapter.previousPosition);
        // All four slider rows start hidden; selecting a section reopens row 1 where that section
        // uses it.
        hideSupportLayouts();

        // Posted on uiHandler, so onDestroyView cancels it if the view is destroyed within 200 ms.
        // It builds the views that need sourceBitmap and the screen size, and only then selects
        // the starting section.
        uiHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                int i = 0;
                EffectFragment.this.screenWidth = EffectFragment.this.getResources().getDisplayMetrics().widthPixels;
                EffectFragment.this.screenHeight = EffectFragment.this.getResources().getDisplayMetrics().heightPixels;
                EffectFragment.this.rootView.getHeight();
                EffectFragment fragment = EffectFragment.this;

                // Full-resolution BlurView. The fit matrix uses the screen width and the height
                // minus 156 dp; unit 1 is TypedValue.COMPLEX_UNIT_DIP, so at density 2.75 the
                // reserve is 429 px.
                fragment.mainEffectView = new BlurView(fragment.requireContext(), fragment.sourceBitmap, fragment.sourceBitmap.getWidth(), fragment.sourceBitmap.getHeight());

                fragment.mainEffectView.setMatrixSetup (kotlin.reflect.AppHelpers.fitMatrix(fragment.sourceBitmap, fragment.screenWidth, (int) (fragment.screenHeight - TypedValue.applyDimension(1, 156.0f, fragment.getResources().getDisplayMetrics()))));


                fragment.mainEffectView.setVisibility(View.INVISIBLE);
                fragment.rootView.addView(fragment.mainEffectView);
                // Quarter size by integer division, without filtering. For example, 4000×3000
                // becomes 1000×750, and 1001×751 becomes 250×187.
                fragment.scaledBitmap = Bitmap.createScaledBitmap(fragment.sourceBitmap, fragment.sourceBitmap.getWidth() / 4, fragment.sourceBitmap.getHeight() / 4, false);
                // Works on the quarter-size copy with an identity matrix, unlike mainEffectView,
                // which fits the full bitmap to the screen.
                fragment.blurEffectView = new BlurView(fragment.requireContext(), fragment.scaledBitmap, fragment.scaledBitmap.getWidth(), fragment.scaledBitmap.getHeight());
                fragment.blurEffectView.setMatrixSetup ( new Matrix () );
                

                // Defaults are written as progress values through scaleProgress. For example,
                // focal size uses progress 25 over 1–300, hardness 25 over 0–100, and fade 100
                // over 0–255.
                fragment.blurEffectView.setBlurFocal( fragment.scaleProgress(100, 0.0f, 0.002f));
                fragment.blurEffectView.setSizeFocal( fragment.scaleProgress(25, 1.0f, 300.0f));
                fragment.blurEffectView.setHardness( fragment.scaleProgress(25, 0.0f, 100.0f));
                fragment.blurEffectView.setFadeFocal( fragment.scaleProgress(100, 0.0f, 255.0f));
                BlurView blurView = fragment.blurEffectView;
                // coverMotionWidth is written as a field, bypassing any setter, so restartTask is
                // called right after it.
                blurView.coverMotionWidth = fragment.scaleProgress(25, 0.0f, 1.0f);
                blurView.restartTask();
                // The upper bound comes from mainEffectView.getDistanceMotion(), so mainEffectView
                // must be built first. Progress 0 asks for the bottom of that range.
                fragment.blurEffectView.setAngleMotion( fragment.scaleProgress(0, 0.0f, fragment.mainEffectView.getDistanceMotion() / 2.0f));

                fragment.blurEffectView.setFadeFocal( fragment.scaleProgress(100, 0.0f, 255.0f));
                fragment.blurEffectView.setValueBlurRadius( fragment.scaleProgress(100, 0.0f, 0.1f));
                fragment.blurEffectView.setFadeFocal( fragment.scaleProgress(100, 0.0f, 255.0f));
                fragment.blurEffectView.setBlur( fragment.scaleProgress(50, 0.0f, 25.0f));

                // Appends without clearing, so shortEffectItems grows each time this step runs.
                while (true)
                {
                    String[] strArr = EFFECT_NAMES_SHORT;
                    if (i >= strArr.length)
                    {
                        break;
                    }

                    fragment.shortEffectItems.add ( new EffectItem ( strArr[i] ) );
                    i++;


                }

                // Uses the same fit matrix as mainEffectView over the full bitmap. It starts from
                // defaultProgress and stays hidden until menu index 4 shows it.
                fragment.overlayEffectView = new EffectView(fragment.requireContext(), fragment.sourceBitmap);
                fragment.overlayEffectView.setSetUpMatrix ( kotlin.reflect.AppHelpers.fitMatrix(fragment.sourceBitmap, fragment.screenWidth, (int) (fragment.screenHeight - TypedValue.applyDimension(1, 156.0f, fragment.getResources().getDisplayMetrics()))));
                fragment.overlayEffectView.setTranslateValues(fragment.defaultProgress);
                fragment.rootView.addView(fragment.overlayEffectView);
                fragment.overlayEffectView.setVisibility(View.INVISIBLE);

                // Selects the section that matches launchMode, using the same mapping as the menu
                // build. Single-section modes also shift rcvFilter and the support panel through
                // adjustLayoutMargins, while the full menu starts on index 0 with its layout
                // margins unchanged.
                if (fragment.launchMode == 2044)
                {
                    fragment.menuListener.onItemSelected(3);
                    fragment.adjustLayoutMargins();
                }
                else if (fragment.launchMode == 2042)
                {
                    fragment.menuListener.onItemSelected(1);
                    fragment.adjustLayoutMargins();
                }
                else if (fragment.launchMode == 2043)
                {
                    fragment.menuListener.onItemSelected(2);
                    fragment.adjustLayoutMargins();
                }
                else if (fragment.launchMode == 2045)
                {
                    fragment.menuListener.onItemSelected(4);
                    fragment.adjustLayoutMargins();
                }
                else
                {
                    fragment.menuListener.onItemSelected(0);
                }
            }
        }, 200);

        // These run at once, before the delayed step. FilterModeTask(this, 0) is queued on
        // uiHandler without delay, so it runs ahead of the 200 ms step posted on the same handler.
        this.mImageGLView.setVisibility(View.VISIBLE);
        uiHandler.post(new FilterModeTask(this, 0));
        btnEraser.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener (this, 22));
    }

    @Override
    public final int getLayoutId()
    {
        return R.layout.qjfragment_effect;
    }

    @Override
    public final MvpPresenter createPresenter()
    {
        return null;
    }

    @Override
    public final MvpView createView()
    {
        return null;
    }

    @Override
    public final void findViews()
    {
    }

    /**
     * Computes the span max − min and leaves the mapping of a progress on a 100 scale to
     * ArithmeticHelpers.mapOntoRange. For example, (50, 0, 25) passes span 25, progress 50, scale
     * 100 and minimum 0.
     */
    public final float scaleProgress(int value, float min, float max)
    {
        float range = max - min;
        return android.support.v4.media.ArithmeticHelpers.mapOntoRange(range, value, 100.0F, min);
    }

    @Override
    public final void onViewReady()
    {
    }

    /**
     * Opens the blur row at progress 50 with blurListener. It also sets mainEffectView's blur
     * directly to the value for progress 50 on the 0–25 range, so the preview does not depend on a
     * slider callback.
     */
    public final void showBlurSlider()
    {
        int maxValue = 50;
        this.showSupportSlider("Blur", this.blurListener, maxValue);
        BlurView blurView = this.mainEffectView;
        float scaledValue = this.scaleProgress(50, 0.0F, 25.0F);
        blurView.setBlur(scaledValue);
    }

    /**
     * Points fadeListener's valueView at tvCount1_1, then opens row 1 labelled "Amount" at
     * progress 70.
     */
    public final void showGrainAmount()
    {
        SeekBarListener listener = this.fadeListener;
        listener.valueView = this.tvCount1_1;
        int maxValue = 70;
        this.showSupportSlider("Amount", listener, maxValue);
    }

    /**
     * Uses grainListener, with tvCount1_1 as its value view, at progress 25.
     */
    public final void showHueAmount()
    {
        SeekBarListener listener = this.grainListener;
        listener.valueView = this.tvCount1_1;
        int maxValue = 25;
        this.showSupportSlider("Amount", listener, maxValue);
    }

    /**
     * Uses exposureListener, with tvCount1_1 as its value view, at progress 25.
     */
    public final void showFadeAmount()
    {
        SeekBarListener listener = this.exposureListener;
        listener.valueView = this.tvCount1_1;
        int maxValue = 25;
        this.showSupportSlider("Amount", listener, maxValue);
    }
    /**
     * The int named view is the starting progress. The listener is attached before setProgress, so
     * a change in progress reaches that listener with fromUser false; if the bar already holds the
     * value, SeekBar makes no callback. The count label then shows the number as text, for example
     * 70 as "70".
     */
    public final void showSupportSlider(String target, SeekBar.OnSeekBarChangeListener changeListener, int view)
    {
        this.layoutSupport1.setVisibility(View.VISIBLE);
        this.tv1_1.setText(target);
        this.sk1_1.setOnSeekBarChangeListener(changeListener);
        this.sk1_1.setProgress(view);
        TextView countView = this.tvCount1_1;
        StringBuilder sb = new StringBuilder();
        sb.append(view);
        sb.append("");
        countView.setText(sb.toString());
    }
    /**
     * INVISIBLE rather than GONE, so the rows keep their layout space.
     */
    public final void hideSupportLayouts()
    {
        this.layoutSupport1.setVisibility(View.INVISIBLE);
        this.layoutSupport2.setVisibility(View.INVISIBLE);
        this.layoutSupport3.setVisibility(View.INVISIBLE);
        this.layoutSupport4.setVisibility(View.INVISIBLE);
    }

    /**
     * The output takes the mask's size and config, and the bitmap is drawn at the origin, so any
     * part outside the mask bounds is cut off. With DST_IN the second draw keeps the drawn pixels
     * only where the mask has alpha, scaled by it, and Paint flag 1 is ANTI_ALIAS_FLAG.
     */
    public final Bitmap applyMask(Bitmap bitmap)
    {
        Bitmap resultBitmap = Bitmap.createBitmap(this.maskBitmap.getWidth(), this.maskBitmap.getHeight(), this.maskBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint(1);

        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(this.maskBitmap, 0.0F, 0.0F, paint);
        return resultBitmap;
    }

    /**
     * Used only for single-section launch modes. At density 3.0 it sets a 120 px top margin on
     * rcvFilter and a −90 px bottom margin on viewSupportShowing. setMargins overwrites all four
     * margins with these values, and a view whose params are not MarginLayoutParams is left alone.
     */
    public final void adjustLayoutMargins()
    {
        View rcvFilter = this.rcvFilter;
        float topMargin = (int) TypedValue.applyDimension(1, 40.0f, getResources().getDisplayMetrics());
        if ( rcvFilter.getLayoutParams() instanceof ViewGroup.MarginLayoutParams )
        {
             (( ViewGroup.MarginLayoutParams ) rcvFilter.getLayoutParams ()).setMargins
                  (
                  0, (int) topMargin, 0, 0
                  );
             rcvFilter.requestLayout ();
        }

        View viewSupportShowing = this.viewSupportShowing;
        float bottomMargin = -((int) TypedValue.applyDimension(1, 30.0f, getResources().getDisplayMetrics()));
        if ( viewSupportShowing.getLayoutParams() instanceof ViewGroup.MarginLayoutParams )
        {
            (( ViewGroup.MarginLayoutParams ) viewSupportShowing.getLayoutParams ()).setMargins
                    (
                            0, 0, 0, (int) bottomMargin
                    );
            viewSupportShowing.requestLayout ();
        }
    }

    /**
     * Cancel leaves through exitEditMode. Done reads the result from the surface that matches
     * mode, masks it and dispatches it on saveMode.
     */
    @OnClick({R.id.buttonCancel, R.id.buttonDone})
    public void onViewClicked(View sender)
    {
         int senderId = sender.getId();

        if (senderId != R.id.buttonCancel)
        {
            if (senderId == R.id.buttonDone)
            {
                Bitmap outputBitmap = null;
                int currentMode = this.mode;
                if (currentMode == 1)
                {
                    outputBitmap = mainEffectView.getBitmap();
                }
                else if (currentMode == 2 || currentMode == 0)
                {
                    ImageGLSurfaceView glView = this.mImageGLView;
                    EffectSelectListener runnable = new EffectSelectListener ( this );
                    glView.getResultBitmap(runnable);
                    return;
                }
                else if (currentMode == 5)
                {
                    outputBitmap = this.overlayEffectView.getResultBitmap();
                }
                else if (currentMode == 4)
                {
                    // Mode 4 takes the result from the full-size gpuOriginal, not the preview
                    // instance.
                    outputBitmap = this.gpuFilterHolder.gpuOriginal.getBitmapWithFilterApplied();
                }

                Bitmap finalBitmap = this.applyMask(outputBitmap);
                // Each branch checks the host with ActivityUtils.isActivityValid first and shows a
                // short toast when the check fails. The cast to EditActivity assumes the host is
                // one.
                int saveTarget = this.saveMode;

                if (saveTarget == 16)
                {
                    if (ActivityUtils.isActivityValid(getActivity()))
                    {
                        ( ( EditActivity ) getActivity() ).removePhotoFragment ( this );
                        return;
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (saveTarget == 32)
                {
                    if (ActivityUtils.isActivityValid(getActivity()))
                    {
                        ( ( EditActivity ) getActivity() ).applyBitmapToSticker ( finalBitmap, this );
                        return;
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                else if (ActivityUtils.isActivityValid(getActivity()))
                {
                    ( (EditActivity) getActivity() ).pushEditedBitmap ( finalBitmap );
                    // After handing over the bitmap, this pop closes the fragment.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                else
                {
                    Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
        {
            exitEditMode();
        }
    }

    /**
     * Inner class that reads and writes the outer fragment's fields directly. menuAdapter calls it
     * with the tapped position, and the delayed step in setupViews calls it with the starting
     * index.
     */
    public final class MenuSelectListener implements EffectAdapter.ItemSelectCallback
    {
        public final EffectFragment fragment = EffectFragment.this;


        public MenuSelectListener()
        {
        }

        @Override
        public final void onItemSelected(int index)
        {
            // Every section switch moves the shared adapter's selection back to position 0, since
            // the new list starts at its first item.
            TypeEffectAdapter filterAdapter = effectAdapter;
            filterAdapter.previousPosition = filterAdapter.selectedPosition;
            filterAdapter.selectedPosition = 0;
            filterAdapter.notifyItemChanged(0);
            filterAdapter.notifyItemChanged(filterAdapter.previousPosition);
            // The eraser button is visible only in the blur section.
            if (index == 2)
            {
                btnEraser.setVisibility(View.VISIBLE);
            }
            else
            {
                btnEraser.setVisibility(View.INVISIBLE);
            }
            // The nested checks act as a switch over 0 to 4. Any other index returns after only
            // the selection reset and hiding the eraser.
            if (index != 0)
            {
                if (index != 1)
                {
                    if (index != 2)
                    {
                        if (index != 3)
                        {
                            if (index != 4)
                            {
                                return;
                            }
                            // Index 4: shows the overlay with the short effect list and sets mode
                            // 5. The first showFadeAmount is hidden again by hideSupportLayouts,
                            // and the last call reopens row 1 at 25.
                            hideAllViews(EffectFragment.this);

                            showFadeAmount();
                            hideSupportLayouts();
                            overlayEffectView.setVisibility(View.VISIBLE);

                            EffectFragment.showFilterList(EffectFragment.this, shortEffectItems);
                            EffectFragment.this.mode = 5;

                            showFadeAmount();
                        }
                        else
                        {

                            // Index 3: the slider is set to 50 with exposureListener and then
                            // hidden, so this section shows no slider row, only gpuImage, with
                            // mode 4.
                            EffectFragment.showFilterList(EffectFragment.this, EffectFragment.this.stylizeItems);
                            EffectFragment fragment = EffectFragment.this;
                            SeekBarListener exposureListener = fragment.exposureListener;
                            exposureListener.valueView = fragment.tvCount1_1;
                            int maxValue = 50;
                            fragment.showSupportSlider("Amount", exposureListener, maxValue);

                            EffectFragment.this.hideSupportLayouts();
                            EffectFragment.this.mode = 4;

                            EffectFragment.hideAllViews(EffectFragment.this);
                            EffectFragment.this.hideSupportLayouts();
                            EffectFragment.this.gpuImage.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {

                        // Index 2: blur list and mode 1. Only mainEffectView is shown, and the
                        // second showBlurSlider reopens the row that hideSupportLayouts closed.
                        EffectFragment.showFilterList(EffectFragment.this, EffectFragment.this.blurItems);


                        showBlurSlider();
                        EffectFragment.this.mode = 1;

                        hideAllViews(EffectFragment.this);
                        EffectFragment.this.hideSupportLayouts();
                        EffectFragment.this.mainEffectView.setVisibility(View.VISIBLE);
                        showBlurSlider();
                    }
                }
                else
                {

                    // Index 1: BT list. DefaultFilterTask gets this listener, not the fragment,
                    // with code 1, then mode 2 shows the GL view and row 1 reopens at 70.
                    EffectFragment.showFilterList(EffectFragment.this, EffectFragment.this.btItems);
                    showGrainAmount();

                    EffectFragment.this.uiHandler.post(new DefaultFilterTask(this, 1));
                    EffectFragment.this.mode = 2;
                    EffectFragment.hideAllViews(EffectFragment.this);
                    EffectFragment.this.hideSupportLayouts();

                    EffectFragment.this.mImageGLView.setVisibility(View.VISIBLE);
                    EffectFragment.this.showGrainAmount();
                }
            }
            else
            {

                // Index 0: FT list. DefaultFilterTask gets code 0, mode becomes 0, the GL view is
                // shown and row 1 reopens at 25.
                EffectFragment.showFilterList(EffectFragment.this, EffectFragment.this.filterItems);
                EffectFragment.this.showHueAmount();

                EffectFragment.this.uiHandler.post(new DefaultFilterTask(this, 0));

                EffectFragment.this.mode = 0;
                EffectFragment.hideAllViews(EffectFragment.this);
                EffectFragment.this.hideSupportLayouts();


                EffectFragment.this.mImageGLView.setVisibility(View.VISIBLE);
                EffectFragment.this.showHueAmount();

            }
        }
    }
}
