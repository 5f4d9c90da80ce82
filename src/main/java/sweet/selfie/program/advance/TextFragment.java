/*
 * Lets the user place and style text stickers over a background bitmap, then renders the result
 * into a new bitmap and hands it back to the screen that opened this fragment. onCreate records
 * the caller from the "from" argument, and onCreateView builds the DrawingView canvas (only when
 * backgroundBitmap was set beforehand) and wires the tool menus, seek bars, font list and color
 * lists. setupViews creates the RevealAnimator, whose selection callback keeps selectedSticker and
 * the tool controls in step. The background position lives in the shared imageMatrix: the rotation
 * callback and drag handling change it, and applyMatrix copies it onto each sticker. On Done,
 * DrawingView.exportBitmap draws the background and the text stickers at output size, and the
 * fragment pops itself off the back stack.
 */
package sweet.selfie.program.advance;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.BasePresenterFragment;

import com.flask.colorpicker.ColorPickerView;
import com.google.android.gms.ads.AdSize;
import com.bramerel.editor.features.picphoto.view.TextStickerFrameLayout;
import com.bramerel.editor.sticker.TextData;
import com.bramerel.frame.collageFunction.textsticker.BaseData;
import com.bramerel.frame.collageFunction.textsticker.MyMatrix;
import com.sweet.camera.selfie.R;

import font.FontAdapter;
import gesture.RotationEvent;
import sticker.StickerItem;
import picker.ColorPickerBuilder;
import sticker.StickerView;
import util.ActivityUtils;

import java.io.IOException;
import java.util.ArrayList;

import sweet.selfie.adapter.animation.ColorItem;
import sweet.selfie.adapter.animation.ColorListAdapter;
import sweet.selfie.adapter.animation.DismissClickListener;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.FragmentCallbacks;
import sweet.selfie.adapter.animation.FragmentRefreshAction;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import sweet.selfie.adapter.animation.RevealAnimator;
import sweet.selfie.adapter.animation.SpacingDecoration;
import sweet.selfie.adapter.animation.TextInputFragment;
import sweet.selfie.home.CalloutDetailsFragment;
import sweet.selfie.popup.delegate.trailing.MenuConstrainLayout;

/**
 * Text editing screen built on the presenter base fragment; createPresenter and createView both
 * return null, so the state and wiring live in the fields and listeners of this class.
 */
public class TextFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {
    public int fontToolId = 1;
    public int colorToolId = 2;
    public int thirdToolId = 3;
    /**
     * Maps background bitmap pixels to view coordinates; created or reset in the DrawingView
     * constructor, then rotated by the rotation callback and translated by ACTION_MOVE.
     */
    public Matrix imageMatrix;
    /**
     * Reused output of getCombinedMatrix; callers get this same instance back, so a later call
     * overwrites what an earlier caller holds.
     */
    public Matrix resultMatrix = new Matrix();
    /**
     * Scale by imageScale, then translate by the image offsets; rebuilt each time a DrawingView is
     * constructed.
     */
    public Matrix textMatrix;
    /**
     * Built from the same scale and translation as textMatrix, but as a separate instance.
     */
    public Matrix stickerMatrix;
    /**
     * Reset to identity on every getCombinedMatrix call, so concatenating it leaves resultMatrix
     * equal to imageMatrix.
     */
    public Matrix extraMatrix = new Matrix();
    /**
     * Caller tag read in onCreate; stays null when the fragment has no arguments bundle, and the
     * Done branch compares it with "callout".
     */
    public String source;
    /**
     * Activity captured in onCreate; onCreateView uses it as the context for ContextCompat colors.
     */
    public FragmentActivity hostActivity;

    /**
     * Overlay above the canvas; shown only while the header is visible and no sticker is selected.
     */
    @BindView(R.id.mask)
    public View mask;

    @BindView(R.id.textSupportContainer)
    public RelativeLayout textSupportContainer;

    @BindView(R.id.textMenu)
    public LinearLayout textMenu;

    @BindView(R.id.headerView)
    public LinearLayout headerView;

    @BindView(R.id.llMenuBottom)
    public HorizontalScrollView llMenuBottom;

    @BindView(R.id.buttonDone)
    public ImageButton buttonDone;

    /**
     * Tool id that selectTool treats as opening the text input fragment instead of showing a tool
     * row.
     */
    public static final int DEFAULT_INDEX = 0;
    public static final int noFlags = 0;

    /**
     * Asset names under "font_text" passed to FontAdapter; keeps its previous value, null on first
     * load, when listing throws.
     */
    public String[] fontNames;
    /**
     * Must be set before onCreateView runs; when it is null, no DrawingView or stickerContainer is
     * set up and the export paths have nothing to draw.
     */
    public Bitmap backgroundBitmap;

    /**
     * Display size in pixels, filled in onCreateView from the default display; stays 0 when
     * backgroundBitmap is null.
     */
    public int screenHeight = 0;
    public int screenWidth = 0;

    public FontAdapter fontAdapter;
    public DrawingView drawingView;
    @BindView(R.id.layoutHeaderSupport)
    public RelativeLayout layoutHeaderSupport;


    /**
     * Text color choices, one per entry of R.array.list_colors in the same order.
     */
    public ArrayList<ColorItem> colorItems;
    /**
     * Same entries as colorItems except that index 0 holds a "none" item instead of the first
     * color.
     */
    public ArrayList<ColorItem> strokeColorItems;
    /**
     * Built over the same strokeColorItems list as strokeColorAdapter, so both adapters read one
     * ArrayList instance.
     */
    public ColorListAdapter shadowColorAdapter;
    public ColorListAdapter strokeColorAdapter;

    public SeekBar opacitySeekBar;
    public SeekBar strokeSeekBar;
    public SeekBar lineSeekBar;
    public SeekBar spacingSeekBar;
    public SeekBar blurSeekBar;
    public View textFragmentContainer;
    public EditText textInput;
    @BindView(R.id.btnNewText)
    public ImageButton btnNewText;
    /**
     * Sticker the tool controls act on; null when nothing is selected, and the duplicate, layer
     * and editor actions return early in that case.
     */
    public StickerView selectedSticker;

    /**
     * Control icons decoded on first duplication and cached in these four fields; only moveIcon is
     * handed to the new StickerView.
     */
    public Bitmap deleteIcon;
    public Bitmap zoomIcon;
    public Bitmap rotateIcon;
    public Bitmap moveIcon;

    /**
     * Pixel height of a standard banner from AdSize.BANNER; the layout subtracts it from the
     * usable height and adds it when centering the image vertically.
     */
    public float bannerHeight;

    public TextStickerFrameLayout stickerContainer;
    /**
     * -1 selects the fitted layout in DrawingView; in that mode onTouchEvent returns false, so the
     * background cannot be dragged.
     */
    public int imageMode = -1;

    /**
     * Same object as textEditorHelper.callback; both are assigned in setupViews.
     */
    public TextSelectionListener editorCallback;

    /**
     * Created in setupViews; onSaveInstanceState, onViewReady and the layer moves do nothing while
     * it is null.
     */
    public RevealAnimator textEditorHelper;
    public MenuConstrainLayout keyboardMenu ;
    public MenuConstrainLayout fontMenu ;
    public MenuConstrainLayout opacityMenu ;
    public MenuConstrainLayout colorMenu ;
    public MenuConstrainLayout strokeMenu ;
    public MenuConstrainLayout shadowMenu ;
    public MenuConstrainLayout alignMenu ;
    public MenuConstrainLayout lineMenu ;
    public MenuConstrainLayout spacingMenu ;

    public ImageButton colorPickerButton;
    public ImageButton strokeColorPickerButton;
    public ImageButton shadowColorButton;

    /**
     * Option rows for each tool; selectTool hides all of them and then shows at most one.
     */
    public View fontRow;
    public View opacityRow;
    public View colorRow;
    public View strokeRow;
    public View shadowRow;
    public View lineRow;
    public View spacingRow;

    /**
     * Horizontal lists for fonts, text colors, stroke colors and shadow colors, each with its own
     * LinearLayoutManager.
     */
    public RecyclerView fontsList;
    public RecyclerView colorsList;
    public RecyclerView strokeColorList;
    public RecyclerView shadowColorList;

    @BindView(R.id.fml_edit_sponsored)
    public FrameLayout fml_edit_sponsored;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, so source is only set when a bundle exists.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Falls back to "editActivity" when the bundle lacks the "from" key.
            this.source = arguments.getString("from", "editActivity");

        }
        hostActivity = this.getActivity();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        View view1=view;
        float scale = getResources().getDisplayMetrics().density;


        // The canvas depends on backgroundBitmap, and the DrawingView constructor reads
        // screenWidth, screenHeight and bannerHeight, so these must be filled before it is
        // created.
        if (backgroundBitmap != null) {
            WindowManager wm = getActivity().getWindowManager();
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
            // Banner height is read before the DrawingView is built, because its availableHeight
            // and vertical centering use it.
            bannerHeight = AdSize.BANNER.getHeightInPixels(getActivity());

            FragmentActivity activity = getActivity();
            // Added to mainEditorView before the sticker container is brought forward, so the
            // stickers draw above the background canvas.
            drawingView = new DrawingView(activity);
            ((RelativeLayout) view1.findViewById(R.id.mainEditorView)).addView(drawingView);

            stickerContainer = view1.findViewById(R.id.text_view_container);
            // bringToFront moves the container to the end of its parent's child order, which puts
            // it on top of the DrawingView just added.
            stickerContainer.bringToFront();
            stickerContainer.invalidate();
            // Stickers are added to and removed from this container in duplicateCurrentSticker and
            // the layer moves.
            stickerContainer.setOnHierarchyChangeListener(new EmptyHierarchyChangeListener());
        }

        // Holds the TextInputFragment that openTextEditor places here; brought forward so the
        // input covers the editor.
        textFragmentContainer = view.findViewById(R.id.pip_text_view_fragment_container);
        textFragmentContainer.bringToFront();
        view.findViewById(R.id.pip_text_view_fragment_container).invalidate();

        opacitySeekBar = (SeekBar) view.findViewById(R.id.seekbar_text_color_opacity);
        strokeSeekBar = (SeekBar) view.findViewById(R.id.seekBarAmount);

        textMenu = view.findViewById(R.id.textMenu);

        textSupportContainer = view.findViewById(R.id.textSupportContainer);
        // The support container is raised first and the menu second, so the menu ends up on top of
        // both.
        textSupportContainer.bringToFront();
        textMenu.bringToFront();

        LinearLayout btnLayout = view.findViewById(R.id.text_lib_toolbar);
        fontsList = view.findViewById(R.id.rcvFonts);
        colorsList = view.findViewById(R.id.rcvColors);
        strokeColorList = view.findViewById(R.id.rcvStrokeColor);
        shadowColorList = view.findViewById(R.id.rcvShadowColor);

        lineSeekBar = view.findViewById(R.id.sbLine);
        spacingSeekBar = view.findViewById(R.id.sbSpacing);
        blurSeekBar = view.findViewById(R.id.sbBlurShadow);

        shadowColorButton = view.findViewById(R.id.btnPickerShadowColor);

        textInput = view.findViewById(R.id.tempTextinput);
        // Edits in this hidden input are routed to MessageTextWatcher; onStickerSelected fills it
        // with the selected sticker's message.
        textInput.addTextChangedListener(new MessageTextWatcher(this));


        // TextFragmentClickListener instances are told apart by their second argument: 1 here, 2
        // and 3 for the color and stroke pickers, 4 to 12 for the menu items, and 0 for
        // btnNewText.
        shadowColorButton.setOnClickListener( new TextFragmentClickListener(this,1));

        fontRow = view.findViewById(R.id.llReFont);
        opacityRow = view.findViewById(R.id.llReOpacity);
        colorRow = view.findViewById(R.id.llReColor);
        strokeRow = view.findViewById(R.id.llReStroke);
        shadowRow = view.findViewById(R.id.llReShadow);
        lineRow = view.findViewById(R.id.llReLine);
        spacingRow = view.findViewById(R.id.llReSpacing);

        // Each menu item gets a normal and a selected text color plus icons; the selected icon
        // uses the same drawable as the normal one.
        keyboardMenu = view.findViewById(R.id.llKeyboard);
        keyboardMenu.setColorText(ContextCompat.getColor(hostActivity, R.color.text_main));
        keyboardMenu.setColorTextSelect(getResources().getColor(R.color.selected_main));
        keyboardMenu.setResDrawableImv(R.drawable.qjic_text_keyboard_newpic);
        keyboardMenu.setResDrawableSelect(R.drawable.qjic_text_keyboard_newpic);

        fontMenu = view.findViewById(R.id.llFont);
        fontMenu.setColorText(ContextCompat.getColor(hostActivity, R.color.text_main));
        fontMenu.setColorTextSelect(getResources().getColor(R.color.selected_main));
        fontMenu.setResDrawableImv(R.drawable.qjic_text_font_newpic);
        fontMenu.setResDrawableSelect(R.drawable.qjic_text_font_newpic);

        opacityMenu = view.findViewById(R.id.llOpacity);
        opacityMenu.setColorText(ContextCompat.getColor(hostActivity, R.color.text_main));
        opacityMenu.setColorTextSelect(getResources().getColor(R.color.selected_main));
        opacityMenu.setResDrawableImv(R.drawable.qjic_sticker_transparen_newpic);
        opacityMenu.setResDrawableSelect(R.drawable.qjic_sticker_transparen_newpic);

        colorMenu = view.findViewById(R.id.llColor);
        colorMenu.setColorText(ContextCompat.getColor(hostActivity, R.color.text_main));
        colorMenu.setColorTextSelect(getResources().getColor(R.color.selected_main));
        colorMenu.setResDrawableImv(R.drawable.qjic_text_color_newpic);
        colorMenu.setResDrawableSelect(R.drawable.qjic_text_color_newpic);

        strokeMenu = view.findViewById(R.id.llStroke);
        strokeMenu.setColorText(ContextCompat.getColor(hostActivity, R.color.text_main));
        strokeMenu.setColorTextSelect(getResources().getColor(R.color.selected_main));
        strokeMenu.setResDrawableImv(R.drawable.qjic_text_color_newpic);
        strokeMenu.setResDrawableSelect(R.drawable.qjic_text_color_newpic);

        // Left unstyled here; updateAlignIcon sets its icon and label from the selected sticker's
        // alignment.
        alignMenu = view.findViewById(R.id.llCenter);

        shadowMenu = view.findViewById(R.id.llShadow);
        shadowMenu.setColorText(ContextCompat.getColor(hostActivity, R.color.text_main));
        shadowMenu.setColorTextSelect(getResources().getColor(R.color.selected_main));
        shadowMenu.setResDrawableImv(R.drawable.qjic_text_font_newpic);
        shadowMenu.setResDrawableSelect(R.drawable.qjic_text_font_newpic);

        lineMenu = view.findViewById(R.id.llLine);
        lineMenu.setColorText(ContextCompat.getColor(hostActivity, R.color.text_main));
        lineMenu.setColorTextSelect(getResources().getColor(R.color.selected_main));
        lineMenu.setResDrawableImv(R.drawable.qjic_text_line_newpic);
        lineMenu.setResDrawableSelect(R.drawable.qjic_text_line_newpic);

        spacingMenu = view.findViewById(R.id.llSpacing);
        spacingMenu.setColorText(ContextCompat.getColor(hostActivity, R.color.text_main));
        spacingMenu.setColorTextSelect(getResources().getColor(R.color.selected_main));
        spacingMenu.setResDrawableImv(R.drawable.qjic_text_spacing_newpic);
        spacingMenu.setResDrawableSelect(R.drawable.qjic_text_spacing_newpic);

        colorPickerButton = view.findViewById(R.id.btnPickerColor);
        strokeColorPickerButton = view.findViewById(R.id.btnPickerStrokeColor);

        colorPickerButton.setOnClickListener(new TextFragmentClickListener(this,2));
        strokeColorPickerButton.setOnClickListener(new TextFragmentClickListener(this,3));

        GridView stickerList = view.findViewById(R.id.gridViewBackgroundColor);
        RelativeLayout rootViewTextLib = view.findViewById(R.id.rootTextlib);
        LinearLayout layoutCanvasText = view.findViewById(R.id.layoutCanvasText);
        int widthRoot = getResources().getDisplayMetrics().widthPixels;
        keyboardMenu.setOnClickListener(new TextFragmentClickListener(this,4));
        fontMenu.setOnClickListener(new TextFragmentClickListener(this,5));
        opacityMenu.setOnClickListener(new TextFragmentClickListener(this,6));
        colorMenu.setOnClickListener(new TextFragmentClickListener(this,7));
        strokeMenu.setOnClickListener(new TextFragmentClickListener(this,8));
        alignMenu.setOnClickListener(new TextFragmentClickListener(this,9));
        shadowMenu.setOnClickListener(new TextFragmentClickListener(this,10));
        lineMenu.setOnClickListener(new TextFragmentClickListener(this,11));
        spacingMenu.setOnClickListener(new TextFragmentClickListener(this,12));

        // One listener per seek bar, each given this fragment; the ranges they map to match the
        // conversions in onStickerSelected.
        lineSeekBar.setOnSeekBarChangeListener(new LineHeightSeekListener(this));
        blurSeekBar.setOnSeekBarChangeListener(new BlurShadowSeekListener(this));
        spacingSeekBar.setOnSeekBarChangeListener(new LetterSpacingSeekListener(this));
        opacitySeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
        strokeSeekBar.setOnSeekBarChangeListener(new StrokeWidthSeekListener(this));

        // Lists the font file names bundled in the assets; on failure a long toast is shown and
        // the adapter below gets whatever fontNames already holds.
        try {
            fontNames = this.activity.getAssets().list("font_text");
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this.getContext(), "don't load fonts", Toast.LENGTH_LONG).show();
        }
        String[] fontArray = fontNames;

        FragmentActivity context1 = getActivity();
        int itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getContext().getResources().getDisplayMetrics());
        fontAdapter = new FontAdapter(fontArray, context1);

        fontsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        fontsList.addItemDecoration(new SpacingDecoration());
        fontsList.setAdapter(fontAdapter);
        // The font listener is set after the adapter is attached to the list.
        fontAdapter.listener = new FontPickerListener(this);
        colorItems = new ArrayList<>();

        strokeColorItems = new ArrayList<>();

        String[] colorArray = getResources().getStringArray(R.array.list_colors);

        // Index 0 is the only special case: for three entries A, B, C, colorItems becomes A, B, C
        // and strokeColorItems becomes none, B, C.
        for (int i = 0; i < colorArray.length; i++) {
            if (i == 0) {
                colorItems.add(new ColorItem(colorArray[i]));
                strokeColorItems.add(new ColorItem("none"));
            } else {
                colorItems.add(new ColorItem(colorArray[i]));
                strokeColorItems.add(new ColorItem(colorArray[i]));
            }
        }

        // The text color adapter stays in a local variable; only the stroke and shadow adapters
        // are kept in fields.
        ColorListAdapter textColorAdapter = new ColorListAdapter(colorItems);
        textColorAdapter.listener = new androidx.privacysandbox.ads.adservices.java.internal.MergedListener(this,9,textColorAdapter);

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView) colorsList).setLayoutManager(layoutManager1);
        ((RecyclerView) colorsList).setAdapter(textColorAdapter);
        strokeColorAdapter = new ColorListAdapter(strokeColorItems);

        // Stroke and shadow color lists share TextFragmentColorListener, told apart by 0 for
        // stroke and 1 for shadow.
        strokeColorAdapter.listener = new TextFragmentColorListener(this,0);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView) strokeColorList).setLayoutManager(layoutManager2);
        ((RecyclerView) strokeColorList).setAdapter(strokeColorAdapter);

        // Shadow colors reuse strokeColorItems, so the shadow list also starts with the "none"
        // item.
        shadowColorAdapter = new ColorListAdapter(strokeColorItems);
        shadowColorAdapter.listener =new TextFragmentColorListener(this,1);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this.getActivity(), LinearLayoutManager.HORIZONTAL, false);
        ((RecyclerView) shadowColorList).setLayoutManager(layoutManager3);
        ((RecyclerView) shadowColorList).setAdapter(shadowColorAdapter);

        // Opens on the font tool: the font row visible and fontMenu selected.
        this.selectTool(1);
        return view;
    }


    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // State is saved through RevealAnimator only after setupViews has created
        // textEditorHelper.
        if (textEditorHelper != null) {
            RevealAnimator.saveState(outState, stickerContainer);
        }
    }

    @Override
    public final void findViews() {

    }

    @Override
    public final void showDiscardDialog() {
        // Back while the text input fragment (tagged in openTextEditor) is showing removes that
        // fragment instead of opening the discard dialog.
        Fragment libFragment = getActivity().getSupportFragmentManager().findFragmentByTag("myTextLibFragmentTag");
        if (libFragment != null && libFragment.isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(libFragment).commit();
        } else {
            super.showDiscardDialog();
        }
    }

    @Override
    public final void onViewReady() {

        // Attaches the sticker container and mask to the animator; skipped while setupViews has
        // not created textEditorHelper.
        if (textEditorHelper != null)
            textEditorHelper.attach(getActivity(), stickerContainer, mask);
    }

    @Override
    public final void setupViews() {
        textEditorHelper = new RevealAnimator();

        // One listener object serves both as the animator callback and as editorCallback.
        textEditorHelper.callback = editorCallback = new TextSelectionListener() {

            @Override
            public void onStickerSelected(StickerView item) {
                selectedSticker = item;
                // Only one sticker shows its controls at a time, so every other StickerView is
                // made inactive.
                clearOtherSelections();

                // Loads the sticker's message into the hidden input and puts the caret after the
                // last character.
                textInput.setText(selectedSticker.getTextData().message);
                textInput.setSelection(selectedSticker.getTextData().message.length());

                // With a sticker selected the mask is hidden, and the header and tool menus are
                // shown for editing it.
                mask.setVisibility(View.GONE);

                layoutHeaderSupport.bringToFront();
                llMenuBottom.setVisibility(View.VISIBLE);
                textSupportContainer.setVisibility(View.VISIBLE);

                if (selectedSticker != null) {

                    // Seek bars run from 0 to 100, so each stored value is mapped from its own
                    // range into a percentage.
                    opacitySeekBar.setProgress(selectedSticker.getTextData().getAlphaOpacity());

                    // Stroke width range 0 to 20: a width of 5 gives (5 * 100) / 20 = 25.
                    int strokePercent = (int) (((selectedSticker.getTextData().getStrokeWidth() - 0.0f) * 100f) / 20.0f);
                    strokeSeekBar.setProgress(strokePercent);

                    // Blur range 0 to 50: a blur of 10 gives (10 * 100) / 50 = 20.
                    int blurPercent = (int) (((selectedSticker.getTextData().getBlurShadow() - 0.0f) * 100f) / 50.0f);
                    blurSeekBar.setProgress(blurPercent);

                    // Line height range -30 to 100, a span of 130: a line height of 0 gives (30 *
                    // 100) / 130 = 23.07, truncated to 23.
                    int linePercent = (int) (((selectedSticker.getTextData().getLineHeight() - -30.0f) * 100f) / 130.0f);
                    lineSeekBar.setProgress(linePercent);

                    // Paint.getLetterSpacing exists from API 21, so on older systems the spacing
                    // bar keeps its previous position; range 0 to 1, so 0.25 gives 25.
                    if (Build.VERSION.SDK_INT >= 21) {
                        int spacingPercent = (int) (((selectedSticker.getTextData().textPaint.getLetterSpacing() - 0.0f) * 100f) / 1.0f);
                        spacingSeekBar.setProgress(spacingPercent);
                    }

                }

                updateAlignIcon();
            }

            @Override
            public void onStickerDeselected() {
                // Clearing the reference makes the duplicate, layer and editor actions return
                // early until another sticker is selected.
                selectedSticker = null;

                // The mask only covers the canvas while the header is shown.
                if (layoutHeaderSupport.getVisibility() == View.VISIBLE) {
                    mask.setVisibility(View.VISIBLE);
                    mask.bringToFront();
                }

                // INVISIBLE rather than GONE keeps the space of the menus in the layout.
                llMenuBottom.setVisibility(View.INVISIBLE);

                textSupportContainer.setVisibility(View.INVISIBLE);
            }
        };

        // btnNewText uses listener code 0.
        btnNewText.setOnClickListener(new TextFragmentClickListener(this,0));
    }

    /**
     * Syncs the align button with the selected sticker's paint: CENTER and RIGHT map to their own
     * icon and label, and every other value is written back as LEFT.
     */
    public final void updateAlignIcon() {
        if (selectedSticker == null) {
            return;
        }

        Paint.Align align = selectedSticker.getTextData().textPaint.getTextAlign();

        if (align == Paint.Align.CENTER) {

            selectedSticker.getTextData().textPaint.setTextAlign(Paint.Align.CENTER);

            alignMenu.getImageView().setImageResource(R.drawable.qjic_text_center_newpic);
            alignMenu.getTextView().setText("Center");


        } else if (align == Paint.Align.RIGHT) {
            selectedSticker.getTextData().textPaint.setTextAlign(Paint.Align.RIGHT);

            alignMenu.getImageView().setImageResource(R.drawable.qjic_text_right_newpic);
            alignMenu.getTextView().setText("Right");

        } else {
            selectedSticker.getTextData().textPaint.setTextAlign(Paint.Align.LEFT);

            alignMenu.getImageView().setImageResource(R.drawable.qjic_text_left_newpic);
            alignMenu.getTextView().setText("Left");

        }
    }



    /**
     * For each child with a saved image matrix, resets the child to that matrix, then sets it to
     * the child's canvas matrix followed by the given matrix; children without a saved matrix are
     * skipped. Every child of stickerContainer is cast to StickerItem. For example, a canvas
     * matrix that translates by (10, 0) combined with a scale of 2 maps the point (0, 0) to (20,
     * 0).
     */
    public final void applyMatrix(Matrix matrix) {
        MyMatrix imageMatrixHelper;
        if (matrix == null) return;
        if (stickerContainer != null && stickerContainer.getChildCount() > 0) {
            int childCount = stickerContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = stickerContainer.getChildAt(i);
                StickerItem stickerLib = (StickerItem) child;
                BaseData data = stickerLib.getData();

                if (data.getImageSaveMatrix() == null) {
                    continue;
                }
                stickerLib.setMatrix(data.getImageSaveMatrix());
                imageMatrixHelper = new MyMatrix(data.getCanvasMatrix());
                // postConcat applies the given matrix after the canvas matrix, so the sticker
                // moves along with the background.
                imageMatrixHelper.postConcat(matrix);
                stickerLib.setMatrix(imageMatrixHelper);
                stickerLib.postInvalidate();

            }
        }
    }

    /**
     * Copies imageMatrix into resultMatrix and appends the freshly reset extraMatrix, so the
     * result equals imageMatrix; Matrix.set with null resets to identity.
     */
    public final Matrix getCombinedMatrix() {
        this.resultMatrix.reset();
        this.extraMatrix.reset();

        this.resultMatrix.set(this.imageMatrix);

        this.resultMatrix.postConcat(this.extraMatrix);

        return this.resultMatrix;
    }

    /**
     * Butter Knife binds these seven ids to this handler; ids outside the list never reach it.
     */
    @OnClick({R.id.btnExtends, R.id.btnEraser, R.id.btnDuplicate, R.id.buttonCancel, R.id.buttonDone, R.id.btnMoveUp, R.id.btnMoveDown})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnExtends:
                // Header toggle: hiding it also hides the mask, and showing it brings the mask
                // back only while no sticker is selected.
                if (layoutHeaderSupport.getVisibility() == View.VISIBLE) {
                    layoutHeaderSupport.setVisibility(View.GONE);

                    mask.setVisibility(View.INVISIBLE);


                } else {
                    layoutHeaderSupport.setVisibility(View.VISIBLE);

                    if (selectedSticker == null) {
                        mask.setVisibility(View.VISIBLE);
                        mask.bringToFront();
                    } else {
                        mask.setVisibility(View.INVISIBLE);
                    }
                }
                break;
            case R.id.btnEraser:

                // Eraser exports the canvas as a check: a null result shows an error toast, and
                // without a canvas it shows a prompt to draw.
                DrawingView backgroundView = drawingView;

                if (backgroundView != null) {
                    Bitmap result = DrawingView.exportBitmap(backgroundView);
                    if (result == null) {
                        Toast.makeText(getActivity(),  getString(R.string.error), Toast.LENGTH_SHORT).show();
                        break;
                    }
                } else {
                    Toast.makeText(getActivity(),  getString(R.string.toast_draw), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnDuplicate:
                duplicateCurrentSticker();
                break;
            case R.id.buttonCancel:
                exitEditMode();
                break;
            case R.id.buttonDone:
                // Callout flow: a copy of the export goes into the history of the fragment tagged
                // "calloutDetailsFrament", and the pop happens only when that fragment is found.
                if (this.source.equals("callout")) {
                    Bitmap b = DrawingView.exportBitmap(drawingView);
                    Bitmap bmp = Bitmap.createBitmap(b);
                    CalloutDetailsFragment frgDetails;
                    frgDetails = (CalloutDetailsFragment) getActivity().getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
                    if (frgDetails != null) {
                        frgDetails.pushHistory(bmp);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }

                } else {
                    // Edit flow: the host must be an EditActivity, since it is cast before the
                    // exported bitmap is pushed; an invalid activity gets a toast and the fragment
                    // stays.
                    if (ActivityUtils.isActivityValid(this.getActivity())) {
                        EditActivity origin = (EditActivity) this.getActivity();
                        Bitmap b = DrawingView.exportBitmap(drawingView);
                        origin.pushEditedBitmap(b);
                        getActivity().getSupportFragmentManager().popBackStack();

                    } else {
                        Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();

                    }


                }

                break;
            case R.id.btnMoveUp:
                moveLayerUp();
                break;
            case R.id.btnMoveDown:
                moveLayerDown();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the selected sticker's TextData into a new StickerView shifted 40 dp to the right,
     * and makes the copy the selected, active sticker; with a density of 2.0 the shift is 80 px.
     */
    private void duplicateCurrentSticker() {
        StickerView currentSticker = this.selectedSticker;
        if (currentSticker == null) return;
        float duplicateOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f,
                this.getResources().getDisplayMetrics());
        TextData sourceData = currentSticker.getTextData();
        TextData newData = new TextData();
        newData.set(sourceData);
        // The source is deactivated so that only the copy shows its controls.
        currentSticker.active = false;
        currentSticker.invalidate();
        // Only the copy's canvas matrix is shifted; the source data is not changed.
        newData.canvasMatrix.postTranslate(duplicateOffset, 0.0f);
        if (TextFragment.this.deleteIcon == null) {
            TextFragment.this.deleteIcon = BitmapFactory.decodeResource(TextFragment.this.getActivity().getResources(),
                    R.drawable.qjic_delete);
        }
        if (TextFragment.this.zoomIcon == null) {
            TextFragment.this.zoomIcon = BitmapFactory.decodeResource(TextFragment.this.getActivity().getResources(),
                    R.drawable.qjic_zoom);
        }
        if (TextFragment.this.rotateIcon == null) {
            TextFragment.this.rotateIcon = BitmapFactory.decodeResource(TextFragment.this.getActivity().getResources(),
                    2131231384);
        }
        if (TextFragment.this.moveIcon == null) {
            TextFragment.this.moveIcon = BitmapFactory.decodeResource(TextFragment.this.getActivity().getResources(),
                    2131231458);
        }
        StickerView duplicated = new StickerView(TextFragment.this.getActivity(),
                newData,
                TextFragment.this.moveIcon);
        duplicated.setTextAndStickerViewSelectedListener(new TextFragmentStickerListener(this));
        duplicated.setPreview(false);
        duplicated.initialize();
        // Added last, so the copy draws above every existing sticker.
        TextFragment.this.selectedSticker = duplicated;
        TextFragment.this.selectedSticker.active = true;
        TextFragment.this.selectedSticker.invalidate();
        TextFragment.this.stickerContainer.addView(TextFragment.this.selectedSticker);
    }


    /**
     * Moves the selected sticker one step toward the top of the draw order. Children [A, S, B]
     * with S selected become [A, B, S]; when S is already last, a "Highest" toast is shown and
     * nothing moves.
     */
    private void moveLayerUp() {
        if (this.textEditorHelper == null) return;
        StickerView sticker = this.selectedSticker;
        ViewGroup container = this.stickerContainer;
        Context context = this.getContext();
        if (sticker == null) return;
        sticker.active = true;
        sticker.invalidate();
        // Snapshots the children and finds the sticker's index, since the container is rebuilt
        // from this list.
        ArrayList<View> views = new ArrayList<>();
        int selectedIndex = 0;
        int i = 0;
        while (i < container.getChildCount()) {
            View view = container.getChildAt(i);
            views.add(view);
            if (view == sticker) selectedIndex = i;
            ++i;
        }
        if (selectedIndex == container.getChildCount() - 1) {
            Toast.makeText(context, "Highest", Toast.LENGTH_SHORT).show();
            return;
        }
        views.remove(selectedIndex);
        views.add(selectedIndex + 1, sticker);
        // Draw order follows child index, so the container is emptied and refilled in the new
        // order.
        container.removeAllViews();
        for (i = 0; i < views.size(); ++i) {
            container.addView(views.get(i));
        }
    }

    /**
     * Mirror of moveLayerUp: [A, S, B] becomes [S, A, B]; at index 0 a "Lowest" toast is shown and
     * nothing moves.
     */
    private void moveLayerDown() {
        if (this.textEditorHelper == null) return;
        StickerView sticker = this.selectedSticker;
        ViewGroup container = this.stickerContainer;
        Context context = this.getContext();
        if (sticker == null) return;
        sticker.active = true;
        sticker.invalidate();
        ArrayList<View> views = new ArrayList<>();
        int selectedIndex = 0;
        int i = 0;
        while (i < container.getChildCount()) {
            View view = container.getChildAt(i);
            views.add(view);
            if (view == sticker) selectedIndex = i;
            ++i;
        }
        if (selectedIndex == 0) {
            Toast.makeText(context, "Lowest", Toast.LENGTH_SHORT).show();
            return;
        }
        views.remove(selectedIndex);
        views.add(selectedIndex - 1, sticker);
        container.removeAllViews();
        for (i = 0; i < views.size(); ++i) {
            container.addView(views.get(i));
        }
    }

    /**
     * INVISIBLE keeps each row's space, so switching tools does not shift the layout.
     */
    public final void hideToolViews() {
        fontRow.setVisibility(View.INVISIBLE);
        opacityRow.setVisibility(View.INVISIBLE);
        colorRow.setVisibility(View.INVISIBLE);
        strokeRow.setVisibility(View.INVISIBLE);
        shadowRow.setVisibility(View.INVISIBLE);
        lineRow.setVisibility(View.INVISIBLE);
        spacingRow.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens a TextInputFragment for the selected sticker's TextData; both outcomes remove the
     * fragment, show the menus again and close the soft keyboard.
     */
    public final void openTextEditor() {
        if (selectedSticker == null) {
            return;
        }

        final TextInputFragment inputFragment = new TextInputFragment();
        inputFragment.listener = new TextInputFragment.TextInputListener() {
            @Override
            public void onTextSubmitted(TextData data) {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(inputFragment)
                        .commit();

                // Only the message is copied back from the submitted data; the sticker's other
                // style fields stay as they were.
                selectedSticker.getTextData().message = data.message;
                selectedSticker.invalidate();

                textMenu.setVisibility(View.VISIBLE);
                textSupportContainer.setVisibility(View.VISIBLE);

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }

            @Override
            public void onCancel() {
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .remove(inputFragment)
                        .commit();

                selectedSticker.invalidate();

                textMenu.setVisibility(View.VISIBLE);
                textMenu.requestLayout();

                textSupportContainer.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        };

        Bundle args = new Bundle();
        // Passed with putSerializable, so TextData must be Serializable for the bundle to accept
        // it.
        args.putSerializable("text_data", selectedSticker.getTextData());
        inputFragment.setArguments(args);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The tag here is the one showDiscardDialog looks up to close this input on back.
        transaction.replace(R.id.pip_text_view_fragment_container, inputFragment, "myTextLibFragmentTag");
        transaction.commit();

        // Handler with no argument binds to the current thread's looper; the posted action, built
        // with code 22, runs after 200 ms.
        Handler handler = new Handler();
        handler.postDelayed(new com.applovin.adview.PostedAction(this,22), 200);
    }

    /**
     * Tool ids: 0 opens the editor, 1 font, 2 color, 4 stroke, 5 opacity, 6 shadow, 7 line, 8
     * spacing; 3 and any other value change nothing. Each tool branch hides every row and clears
     * every menu before showing one, so at most one row is visible and one menu selected.
     */
    public final void selectTool(int toolId) {
        if (toolId == DEFAULT_INDEX) {
            openTextEditor();
        } else if (toolId == 1) {
            hideToolViews();
            clearToolSelection();
            fontRow.setVisibility(View.VISIBLE);
            fontMenu.setSelected(true);
            // The font list is made visible explicitly in addition to its row.
            fontsList.setVisibility(View.VISIBLE);
        } else if (toolId == 5) {
            hideToolViews();
            clearToolSelection();
            opacityRow.setVisibility(View.VISIBLE);
            opacityMenu.setSelected(true);
        } else if (toolId == 2) {
            hideToolViews();
            clearToolSelection();
            colorRow.setVisibility(View.VISIBLE);
            colorMenu.setSelected(true);
        } else if (toolId == 4) {
            hideToolViews();
            clearToolSelection();
            strokeRow.setVisibility(View.VISIBLE);
            strokeMenu.setSelected(true);
        } else if (toolId == 6) {
            hideToolViews();
            clearToolSelection();
            shadowRow.setVisibility(View.VISIBLE);
            shadowMenu.setSelected(true);
        } else if (toolId == 7) {
            hideToolViews();
            clearToolSelection();
            lineRow.setVisibility(View.VISIBLE);
            lineMenu.setSelected(true);
        } else if (toolId == 8) {
            hideToolViews();
            clearToolSelection();
            spacingRow.setVisibility(View.VISIBLE);
            spacingMenu.setSelected(true);
        }
    }


    /**
     * Opens a flower-wheel picker starting at white with density 12; OK passes colorType on to
     * FragmentCallbacks, and Cancel dismisses the dialog.
     */
    public final void showColorPicker(int colorType) {

        ColorPickerBuilder colorPickerBuilder = new ColorPickerBuilder(this.activity);
        colorPickerBuilder.setTitle("Color Picker");
        colorPickerBuilder.initialColor(Color.WHITE);
        colorPickerBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPickerBuilder.colorPickerView.setDensity(12);

        colorPickerBuilder.setOnColorSelectedListener(new FragmentRefreshAction(5));

        colorPickerBuilder.setPositiveButton("OK", new FragmentCallbacks(this, colorType));

        colorPickerBuilder.dialogBuilder.setNegativeButton("Cancel", new DismissClickListener(8));

        colorPickerBuilder.build().show();
    }

    /**
     * Deselects all eight menu items, including the keyboard item that selectTool never selects.
     */
    public final void clearToolSelection() {
        keyboardMenu.setSelected(false);
        fontMenu.setSelected(false);
        opacityMenu.setSelected(false);
        colorMenu.setSelected(false);
        strokeMenu.setSelected(false);
        shadowMenu.setSelected(false);
        lineMenu.setSelected(false);
        spacingMenu.setSelected(false);
    }

    /**
     * Deactivates every StickerView child except selectedSticker; children of other types are left
     * alone.
     */
    public final void clearOtherSelections() {
        for (int i = 0; i < stickerContainer.getChildCount(); i++) {
            View childView = stickerContainer.getChildAt(i);

            if (childView instanceof StickerView) {
                if (childView != selectedSticker) {
                    StickerView otherSticker = (StickerView) childView;
                    otherSticker.active = false;
                    otherSticker.invalidate();
                }
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_text;
    }


    @Override
    public final MvpPresenter createPresenter() {
        return null;
    }


    @Override
    public final MvpView createView() {
        return null;
    }


    /**
     * Single hook called when the text editor is shown.
     */
    public interface EditorCallback {
        void onEditorShown();
    }

    /** Selection of the text stickers of this screen; the text input opening deselects. */
    public abstract class TextSelectionListener implements EditorCallback {
        /**
         * Reference back to the enclosing fragment, for code that holds only the listener.
         */
        public final TextFragment fragment = TextFragment.this;

        public abstract void onStickerDeselected();

        public abstract void onStickerSelected(StickerView sticker);

        /**
         * Deactivates the selected sticker but keeps the reference; selectedSticker must be
         * non-null when this runs.
         */
        @Override
        public void onEditorShown() {
            selectedSticker.active = false;
            selectedSticker.invalidate();
        }
    }

    /**
     * Canvas that draws the background through imageMatrix and, while snapped, dashed center
     * guides; its constructor computes the fitted scale and offsets that exportBitmap also uses.
     */
    public final class DrawingView extends View {
        public float imageWidth;
        public float imageHeight;


        public RotationEvent rotationHelper;
        public RotationEvent.RotationCallback rotationCallback;
        /**
         * Size handed to ActivityUtils.getOutputSize to get the target length of the exported
         * image's longer side.
         */
        public int maxSize = 1280;
        /**
         * Updated on drag: mappedRect holds the bitmap bounds in view coordinates, originalRect
         * the raw pixel bounds.
         */
        public RectF mappedRect = new RectF();
        public RectF originalRect = new RectF();
        /**
         * Pointer that drives dragging; -1 has the value of MotionEvent.INVALID_POINTER_ID.
         */
        public int activePointerId = -1;

        public RectF hitRect;
        public Paint bitmapPaint;
        public Paint maskPaint;
        public RectF bitmapBounds;
        /**
         * Starts true; ACTION_DOWN sets it false only when the down point lies inside hitRect, and
         * ACTION_MOVE returns early while it is true.
         */
        public boolean ignoreTouch;

        public float lastX;
        public float lastY;
        public float[] pointBuffer;
        public PointF pivotPoint;

        public final class PinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public final boolean onScale(ScaleGestureDetector detector) {
                detector.getScaleFactor();

                if (detector.isInProgress()) {
                    throw null;
                }
                throw null;
            }
        }

        public Paint guidePaint;
        public Path horizontalGuide;
        public Path verticalGuide;
        public Path transformedHorizontalGuide;
        public Path transformedVerticalGuide;
        /**
         * Set when a rotation lands within snapThreshold of a right angle; drawContent draws the
         * guides only while it is true.
         */
        public boolean snapped;
        public ScaleGestureDetector scaleDetector;
        public RectF stickerBounds;
        /**
         * Total gesture angle already applied to imageMatrix; cleared when a pointer lifts.
         */
        public float rotationAngle;
        /**
         * Snap tolerance in degrees.
         */
        public float snapThreshold;


        /**
         * Fit results computed in the constructor: the initial values seed imageMatrix in mode -1,
         * and imageScale and the image offsets build textMatrix and stickerMatrix.
         */
        public float initialOffsetX;
        public float initialOffsetY;
        public float initialScale;
        public float imageOffsetX;
        public float imageOffsetY;
        public float imageScale;
        /**
         * Fit box on screen; both sides start at screenWidth, so landscape images fill the width.
         */
        public float fitWidth;
        public float fitHeight;
        /**
         * Screen height minus the banner and the toolbar dimension, i.e. the room left for the
         * image.
         */
        public float availableHeight;

        public DrawingView(final FragmentActivity activity) {
            super(activity);
            this.hitRect = new RectF();
            // Flag 3 combines ANTI_ALIAS_FLAG (1) and FILTER_BITMAP_FLAG (2).
            this.bitmapPaint = new Paint(3);
            this.maskPaint = new Paint(3);
            this.bitmapBounds = new RectF();
            this.ignoreTouch = true;
            new Paint(3);
            this.pointBuffer = new float[2];
            this.pivotPoint = new PointF();
            this.transformedHorizontalGuide = new Path();
            this.transformedVerticalGuide = new Path();
            this.snapped = false;
            this.stickerBounds = new RectF();
            this.rotationAngle = 0.0f;
            this.snapThreshold = 4.0f;

            // Rotates the image around its center and snaps to right angles within the threshold.
            this.rotationCallback = new RotationEvent.RotationCallback() {

                @Override
                public void onRotation(RotationEvent rotationEvent) {
                    // Gesture angle reported since the rotation began, in degrees.
                    float delta = rotationEvent.angle;
                    final float[] srcValues = new float[9];
                    imageMatrix.getValues(srcValues);

                    // Reads the matrix rotation from its skew and scale terms; for a rotation of
                    // 30 degrees MSKEW_X is negative, so newAngle comes out as -30.
                    float newAngle = (float) Math.round(Math.atan2(srcValues[Matrix.MSKEW_X], srcValues[Matrix.MSCALE_X]) * (180 / Math.PI));

                    float currentAngle;

                    // When the image already sits on a right angle and the gesture has moved less
                    // than the threshold since the last step, the rotation is held there.
                    if (newAngle == 0.0f || newAngle == 90.0f || newAngle == 180.0f || newAngle == -180.0f || newAngle == -90.0f) {
                        currentAngle = Math.abs(rotationAngle - delta);
                        if (currentAngle < snapThreshold) {
                            snapped = true;
                            return;
                        }
                    }

                    // Checks the predicted angle against 0, 90, 180, -180 and -90; on a hit, delta
                    // is rewritten so the rotation lands exactly there. With rotationAngle 0,
                    // newAngle 88 and delta 1: |88 + 1| = 89 misses 0, |90 - 89| = 1 hits 90, so
                    // delta becomes 2 and the matrix turns by -2, which brings newAngle to 90.
                    currentAngle = Math.abs(newAngle - rotationAngle + delta);

                    if (currentAngle < snapThreshold) {
                        delta = rotationAngle - newAngle;
                        snapped = true;
                    } else {
                        currentAngle = Math.abs(90.0f - (newAngle - rotationAngle + delta));
                        if (currentAngle < snapThreshold) {
                            delta = (90.0f + rotationAngle) - newAngle;
                            snapped = true;
                        } else {
                            currentAngle = Math.abs(180.0f - (newAngle - rotationAngle + delta));
                            if (currentAngle < snapThreshold) {
                                delta = (180.0f + rotationAngle) - newAngle;
                                snapped = true;
                            } else {
                                currentAngle = Math.abs(-180.0f - (newAngle - rotationAngle + delta));
                                if (currentAngle < snapThreshold) {
                                    delta = (-180.0f + rotationAngle) - newAngle;
                                    snapped = true;
                                } else {
                                    currentAngle = Math.abs(-90.0f - (newAngle - rotationAngle + delta));
                                    if (currentAngle < snapThreshold) {
                                        delta = (-90.0f + rotationAngle) - newAngle;
                                        snapped = true;
                                    } else {
                                        snapped = false;
                                    }
                                }
                            }
                        }
                    }

                    // Guards in case the constructor-allocated buffers were cleared.
                    if (pivotPoint == null) {
                        pivotPoint = new PointF();
                    }
                    if (pointBuffer == null) {
                        pointBuffer = new float[2];
                    }

                    // Maps the bitmap center into view coordinates, so the image turns about its
                    // visible center.
                    float centerY = imageHeight / 2.0f;
                    float centerX = imageWidth / 2.0f;
                    pointBuffer[0] = centerX;
                    pointBuffer[1] = centerY;
                    imageMatrix.mapPoints(pointBuffer);
                    pivotPoint.set(pointBuffer[0], pointBuffer[1]);
                    // Only the change since the last callback is applied; rotationAngle then holds
                    // the total applied so far.
                    imageMatrix.postRotate((rotationAngle - delta), pivotPoint.x, pivotPoint.y);
                    rotationAngle = delta;
                    invalidate();
                }
            };

            this.guidePaint = new Paint();
            this.horizontalGuide = new Path();
            this.verticalGuide = new Path();
            // SRC_IN draws its source only where the destination already has pixels.
            this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            float width = TextFragment.this.screenWidth;
            this.fitWidth = width;
            this.fitHeight = width;

            // This first call runs while imageWidth and imageHeight are still 0; the call at the
            // end of the constructor rebuilds the guides at image size.
            this.resetGuides();
            if (TextFragment.this.backgroundBitmap != null) {

                this.fitHeight = TextFragment.this.screenWidth;
                this.resetGuides();
                this.fitWidth = TextFragment.this.screenWidth;
                // Both ratios divide a dimension by itself, so fittedScale comes out as 1.
                float currentW = TextFragment.this.backgroundBitmap.getWidth();
                float currentH = TextFragment.this.backgroundBitmap.getHeight();
                float bitmapW = TextFragment.this.backgroundBitmap.getWidth();
                float bitmapH = TextFragment.this.backgroundBitmap.getHeight();
                float fittedScale = Math.max(currentW / bitmapW, currentH / bitmapH);
                this.availableHeight = ((TextFragment.this.screenHeight - TextFragment.this.bannerHeight) - this.getResources().getDimension(R.dimen.height_toolbar) - 0);


                // Landscape means the image fitted to fitWidth still fits in availableHeight. With
                // screenWidth 1080 and availableHeight 1600, a 2000x1000 bitmap scales to 1080x540
                // and counts as landscape, while a 1000x3000 bitmap would need 3240 px and does
                // not.
                boolean isLandscape = this.isLandscape(TextFragment.this.backgroundBitmap);
                int bitmapWidth = TextFragment.this.backgroundBitmap.getWidth();
                int bitmapHeight = TextFragment.this.backgroundBitmap.getHeight();

                float dx;
                float dy;
                // Landscape fits the width, and dx is 0 because fitHeight equals screenWidth;
                // otherwise the image fits the height and is centered horizontally. For 1000x3000
                // with availableHeight 1600: scale 0.533, scaled width 533, dx = 540 - 266.7 =
                // 273.3.
                if (isLandscape) {
                    this.imageScale = this.fitWidth / bitmapWidth;
                    dx = (int) ((TextFragment.this.screenWidth - this.fitHeight) / 2.0f);
                } else {
                    this.imageScale = this.availableHeight / bitmapHeight;
                    dx = TextFragment.this.screenWidth / 2.0f;
                    dx = dx - this.imageScale * bitmapWidth / 2.0f;
                }
                // Vertical center is taken at half of screenHeight plus bannerHeight: with 2000
                // and 150 that is 1075, minus half the scaled height.
                dy = (TextFragment.this.screenHeight + TextFragment.this.bannerHeight) / 2.0f;
                dy = dy - bitmapHeight * this.imageScale / 2.0f;
                this.imageOffsetX = dx;
                this.imageOffsetY = dy;

                // Mode -1 rebuilds imageMatrix as scale then translate, using the same values
                // computed just above.
                if (TextFragment.this.imageMode == -1) {
                    if (TextFragment.this.imageMatrix == null) TextFragment.this.imageMatrix = new Matrix();
                    TextFragment.this.imageMatrix.reset();

                    if (this.isLandscape(TextFragment.this.backgroundBitmap)) {
                        this.initialScale = this.fitWidth / TextFragment.this.backgroundBitmap.getWidth();
                        this.initialOffsetX = (int) ((TextFragment.this.screenWidth - this.fitHeight) / 2.0f);
                    } else {
                        this.initialScale = this.availableHeight / TextFragment.this.backgroundBitmap.getHeight();
                        this.initialOffsetX = TextFragment.this.screenWidth / 2.0f;
                        this.initialOffsetX = this.initialOffsetX - this.initialScale * TextFragment.this.backgroundBitmap.getWidth() / 2.0f;
                    }

                    this.initialOffsetY = (TextFragment.this.screenHeight + TextFragment.this.bannerHeight) / 2.0f;
                    this.initialOffsetY = this.initialOffsetY - this.initialScale * TextFragment.this.backgroundBitmap.getHeight() / 2.0f;
                    // Scale is applied before translation so the offsets stay in screen pixels.
                    TextFragment.this.imageMatrix.postScale(this.initialScale, this.initialScale);
                    TextFragment.this.imageMatrix.postTranslate(this.initialOffsetX, this.initialOffsetY);
                } else {
                    if (TextFragment.this.imageMatrix == null) TextFragment.this.imageMatrix = new Matrix();
                    TextFragment.this.imageMatrix.reset();
                    TextFragment.this.imageMatrix.postScale(fittedScale, fittedScale);
                }

                float offsetX = -(fittedScale * bitmapW - currentW) / 2.0f;
                float offsetY = -(fittedScale * bitmapH - currentH) / 2.0f;

                // Text and sticker matrices share the fitted scale and offset, mapping image
                // pixels to the same screen rectangle as the background.
                TextFragment.this.textMatrix = new Matrix();
                TextFragment.this.textMatrix.reset();
                TextFragment.this.textMatrix.postScale(this.imageScale, this.imageScale);
                TextFragment.this.textMatrix.postTranslate(this.imageOffsetX, this.imageOffsetY);

                TextFragment.this.stickerMatrix = new Matrix();
                TextFragment.this.stickerMatrix.reset();
                TextFragment.this.stickerMatrix.postScale(this.imageScale, this.imageScale);

                if (TextFragment.this.imageMode != -1) {
                    TextFragment.this.imageMatrix.postScale(this.imageScale, this.imageScale);
                }
                TextFragment.this.stickerMatrix.postTranslate(this.imageOffsetX, this.imageOffsetY);

                if (TextFragment.this.imageMode != -1) {
                    TextFragment.this.imageMatrix.postTranslate(this.imageOffsetX + offsetX, this.imageOffsetY + offsetY);
                    throw null;
                }
                // Pushes the new background position to the stickers already in the container.
                TextFragment.this.applyMatrix(TextFragment.this.getCombinedMatrix());
            }

            this.scaleDetector = new ScaleGestureDetector(activity, new PinchScaleListener());
            // Read outside the bitmap check, so the constructor needs a non-null backgroundBitmap,
            // which onCreateView ensures before creating this view.
            this.imageWidth = TextFragment.this.backgroundBitmap.getWidth();
            this.imageHeight = TextFragment.this.backgroundBitmap.getHeight();
            this.rotationHelper = new RotationEvent(this.rotationCallback);
            this.stickerBounds.set(0.0f, 0.0f, this.imageWidth, this.imageHeight);
            // Dash length is a fortieth of the screen width and the stroke a sixth of that: 1080
            // px gives 27 px dashes, 4.5 px wide; a screen width of 0 falls back to 5.
            float lengthScale = TextFragment.this.screenWidth / 40.0f;
            if (lengthScale <= 0.0f) {
                lengthScale = 5.0f;
            }
            float strokeWidth = lengthScale / 6.0f;
            if (strokeWidth <= 0.0f) {
                strokeWidth = 5.0f;
            }
            this.guidePaint.setStrokeWidth(strokeWidth);
            this.guidePaint.setPathEffect(new DashPathEffect(new float[]{lengthScale, lengthScale}, 0.0f));
            this.guidePaint.setStyle(Paint.Style.STROKE);

            // Final rebuild with the real image size, in image coordinates; drawContent maps the
            // guides through imageMatrix.
            this.resetGuides();
        }

        // Renders the background and the text layers into a bitmap scaled to the output size.
        public static Bitmap exportBitmap(final DrawingView drawingView) {

            drawingView.getFragment().getActivity();
            // Target length for the longer side of the output.
            final int targetMax = ActivityUtils.getOutputSize(drawingView.maxSize);

            float bitmapW;
            float bitmapH;

            float fittedScale = 0;
            float fixedDx = 0;
            float fixedDy = 0;
            if (drawingView.getFragment().imageMode != -1) {
                throw null;
            } else {
                // Recomputes the fitted scale and offsets from the constructor, so the export
                // covers exactly the on-screen image rectangle.
                bitmapW = drawingView.getFragment().backgroundBitmap.getWidth();
                bitmapH = drawingView.getFragment().backgroundBitmap.getHeight();
                if (drawingView.isLandscape(drawingView.getFragment().backgroundBitmap)) {
                    fittedScale = drawingView.fitWidth / drawingView.getFragment().backgroundBitmap.getWidth();
                    fixedDx = (int) ((drawingView.getFragment().screenWidth - drawingView.fitHeight) / 2.0f);
                } else {
                    fittedScale = drawingView.availableHeight / drawingView.getFragment().backgroundBitmap.getHeight();
                    fixedDx = (float) drawingView.getFragment().screenWidth / 2.0f;
                    fixedDx -= (float) drawingView.getFragment().backgroundBitmap.getWidth() * fittedScale / 2.0f;
                }
                fixedDy = (float) (drawingView.getFragment().screenHeight + drawingView.getFragment().bannerHeight) / 2.0f;
                fixedDy -= (float) drawingView.getFragment().backgroundBitmap.getHeight() * fittedScale / 2.0f;
            }
            // Size of the image as drawn on screen.
            final int fittedW = (int) (bitmapW * fittedScale);
            final int fittedH = (int) (bitmapH * fittedScale);
            // Rescales so the longer side equals targetMax: an on-screen size of 1080x540 with a
            // targetMax of 2160 gives a scale of 2 and an output of 2160x1080.
            fittedScale = (float) targetMax / Math.max(fittedH, fittedW);
            int outW = (int) (fittedW * fittedScale);
            int outH = (int) (fittedH * fittedScale);
            // A zero or negative result falls back to the on-screen size, which keeps createBitmap
            // from getting a zero dimension.
            if (outW <= 0) outW = fittedW;
            if (outH <= 0) outH = fittedH;
            final Bitmap exportBitmap = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            final Canvas exportCanvas = new Canvas(exportBitmap);
            final Matrix scaleMatrix = new Matrix();
            scaleMatrix.reset();
            // Translation comes first, so the on-screen image corner lands at the output origin
            // before scaling; drawBitmap in drawContent then concatenates imageMatrix onto this.
            scaleMatrix.postTranslate(-fixedDx, -fixedDy);
            scaleMatrix.postScale(fittedScale, fittedScale);
            exportCanvas.setMatrix(scaleMatrix);

            drawingView.drawContent(exportCanvas);

            // Only StickerView children are drawn; each one sets the canvas matrix again instead
            // of building on the previous sticker's.
            for (int i = 0; i < drawingView.getFragment().stickerContainer.getChildCount(); i++) {
                Matrix stickerMatrix = new Matrix();
                final View item = drawingView.getFragment().stickerContainer.getChildAt(i);

                if (item instanceof StickerView) {
                    final TextData data = ((StickerView) item).getTextData();
                    // In snap mode the canvas matrix of the data is not used, so the text is
                    // placed by the export transform alone.
                    if (!data.getSnapMode()) {
                        stickerMatrix.set(data.getCanvasMatrix());
                    }
                    stickerMatrix.postTranslate(-fixedDx, -fixedDy);
                    stickerMatrix.postScale(fittedScale, fittedScale);
                    exportCanvas.setMatrix(stickerMatrix);


                    // Text is drawn with the screen width passed to RevealAnimator.drawText.
                    RevealAnimator.drawText(exportCanvas, data, drawingView.getFragment().screenWidth);

                }
            }

            return exportBitmap;
        }

        /**
         * Lets the static exportBitmap reach the enclosing fragment's fields through an instance.
         */
        private TextFragment getFragment() {
            return TextFragment.this;
        }

        /**
         * Scales the bitmap to fitWidth and checks that its height still fits in availableHeight.
         */
        public final boolean isLandscape(Bitmap bitmap) {
            float scale = this.fitWidth / (float) bitmap.getWidth();
            return (float) this.availableHeight >= (float) bitmap.getHeight() * scale;
        }

        /**
         * Builds two lines through the image center that extend a fifth beyond each edge: for a
         * 1000x500 image, horizontalGuide runs from (500, -100) to (500, 600) and verticalGuide
         * from (-200, 250) to (1200, 250).
         */
        public final void resetGuides() {
            horizontalGuide.reset();
            verticalGuide.reset();

            horizontalGuide.moveTo(imageWidth / 2.0f, -imageHeight / 5.0f);
            horizontalGuide.lineTo(imageWidth / 2.0f, imageHeight * 6f / 5f);

            verticalGuide.moveTo(-imageWidth / 5.0f, imageHeight / 2.0f);
            verticalGuide.lineTo(imageWidth * 6f / 5f, imageHeight / 2.0f);
        }


        @Override
        public final void onDraw(Canvas canvas) {
            drawContent(canvas);
        }

        /**
         * Shared by onDraw and exportBitmap, so the export matches what is on screen; a recycled
         * bitmap is skipped instead of drawn.
         */
        public final void drawContent(Canvas canvas) {
            if (imageMode != -1) {
                bitmapBounds.set(0, 0, screenWidth, 0 + screenHeight);
            } else {
                if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    canvas.drawBitmap(backgroundBitmap, imageMatrix, bitmapPaint);
                }
            }

            // Guides are mapped through imageMatrix each frame, so they turn with the image.
            if (snapped) {
                horizontalGuide.transform(imageMatrix, transformedHorizontalGuide);
                verticalGuide.transform(imageMatrix, transformedVerticalGuide);

                canvas.drawPath(transformedHorizontalGuide, guidePaint);
                canvas.drawPath(transformedVerticalGuide, guidePaint);
            }
        }

        @Override
        public final boolean onTouchEvent(MotionEvent event) {
            // Both detectors see each event delivered here before the mode check.
            scaleDetector.onTouchEvent(event);
            rotationHelper.handleTouch(event);

            int action = event.getAction();
            // In mode -1 the event is not consumed here.
            if (imageMode == -1) {
                return false;
            }
            switch (action & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN: {
                    final float lX = event.getX();
                    final float lY = event.getY();
                    this.lastX = lX;
                    this.lastY = lY;
                    this.activePointerId = event.getPointerId(0);
                    RectF bounds = this.hitRect;

                    // Dragging only starts when the down point falls inside hitRect.
                    if (lX >= bounds.left && lX <= bounds.right && lY >= bounds.top && lY <= bounds.bottom) {
                        this.ignoreTouch = false;
                    } else {
                        this.ignoreTouch = true;
                    }

                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    rotationAngle = 0;
                    snapped = false;
                    // Extracts which pointer went up from the bits of the action.
                    final int n = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    // When the tracked pointer lifts, tracking moves to the other one: index 0
                    // going up switches to index 1, any other index switches to 0.
                    if (event.getPointerId(n) == this.activePointerId) {

                        int newIndex = n == 0 ? 1 : 0;
                        this.lastX = event.getX(newIndex);
                        this.lastY = event.getY(newIndex);
                        this.activePointerId = event.getPointerId(newIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if (ignoreTouch) {
                        return false;
                    }
                    int validPointerIndex = event.findPointerIndex(activePointerId);

                    float x = event.getX(validPointerIndex);
                    float y = event.getY(validPointerIndex);

                    // Moves the image by the distance since the last event, then records the new
                    // position as the base for the next move.
                    float dx = x - lastX;
                    float dy = y - lastY;
                    Matrix transform = imageMatrix;

                    transform.postTranslate(dx, dy);

                    // Refreshes the bitmap bounds on screen, then moves the stickers with the
                    // background.
                    mappedRect.set(0, 0, backgroundBitmap.getWidth(), 0 + backgroundBitmap.getHeight());
                    imageMatrix.mapRect(mappedRect);
                    originalRect.set(0, 0, backgroundBitmap.getWidth(), 0 + backgroundBitmap.getHeight());
                    applyMatrix(getCombinedMatrix());
                    lastX = x;
                    lastY = y;
                    invalidate();

                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ends the gesture: no tracked pointer and no guides.
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    snapped = false;
                    break;
            }

            // Each event that reaches here is consumed after re-syncing the stickers with the
            // background; postInvalidate queues a redraw.
            applyMatrix(getCombinedMatrix());
            postInvalidate();
            return true;
        }
    }
}
