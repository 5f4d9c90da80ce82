/*
 * Edits callouts laid over a photo. A MatrixPreviewView draws the photo through displayMatrix, and
 * each callout is a CalloutView2 paired with a hidden AutoResizeTextView2 in containerGrid.
 * setupViews reads the screen size before rebuildPreview and addTextContent use it. Button clicks
 * deselect, duplicate, reorder or style callouts, or open sibling fragments through EditActivity.
 * Done paints every callout onto a copy of baseBitmap in bitmap coordinates and hands the result
 * to the activity, while pushHistory, undo and redo swap baseBitmap from two bitmap lists and
 * rebuild the preview.
 */
package sweet.selfie.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sweet.camera.selfie.R;

import app.base.BasePresenterFragment;
import app.gallery.DialogHelper;
import app.selfie.motion.CalloutItemClickListener;
import app.selfie.motion.ColorPickerListener;
import app.selfie.motion.FontChangeListener;
import app.selfie.motion.OpacityChangeListener;
import app.selfie.motion.PanelCloseListener;

import app.blur.AutoResizeTextView2;
import app.blur.CalloutView2;

import font.FontAdapter;

import util.ActivityUtils;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

import sweet.selfie.adapter.animation.ColorItem;
import sweet.selfie.adapter.animation.ColorListAdapter;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;
import sweet.selfie.popup.delegate.CalloutFragment;
import sweet.selfie.program.advance.TextFragment;
import sweet.selfie.transport.di.AddPhotoDetailsFragment;

public class CalloutDetailsFragment extends BasePresenterFragment<MvpView, MvpPresenter<MvpView>> {

    /**
     * The photo being edited. It is read by rebuildPreview, the preview's onDraw and several click
     * handlers, and in this class only refreshBaseBitmap assigns it, from the newest undoStack
     * entry.
     */
    public Bitmap baseBitmap;
    /**
     * Current preview inside layout. refreshBaseBitmap replaces it only when it is non-null, so it
     * stays null until rebuildPreview has run.
     */
    public MatrixPreviewView previewView;
    @BindView(R.id.fml_edit_sponsored)
    public FrameLayout fml_edit_sponsored;
    @BindView(R.id.layout)
    public RelativeLayout layout;
    @BindView(R.id.layoutAddMenu)
    public LinearLayout layoutAddMenu;
    @BindView(R.id.layoutHeaderSupport)
    public RelativeLayout layoutHeaderSupport;

    @BindView(R.id.llFill)
    public LinearLayout llFill;
    @BindView(R.id.llFont)
    public LinearLayout llFont;
    @BindView(R.id.llSeekbar)
    public LinearLayout llSeekbar;
    @BindView(R.id.containerGrid)
    public RelativeLayout containerGrid;


    @BindView(R.id.btnPickerColor)
    public ImageButton btnPickerColor;

    @BindView(R.id.btnFill)
    public Button btnFill;
    @BindView(R.id.btnFont)
    public Button btnFont;
    @BindView(R.id.btnTextColor)
    public Button btnTextColor;
    @BindView(R.id.btnOpacity)
    public Button btnOpacity;
    @BindView(R.id.maskMove)
    public View maskMove;
    @BindView(R.id.buttonRedo)
    public ImageButton buttonRedo;
    @BindView(R.id.maskRedo)
    public View maskRedo;
    @BindView(R.id.buttonUndo)
    public ImageButton buttonUndo;
    @BindView(R.id.maskUndo)
    public View maskUndo;
    @BindView(R.id.supportFooter)
    public RelativeLayout supportFooter;
    @BindView(R.id.maskOption)
    public View maskOption;
    @BindView(R.id.reColor)
    public RecyclerView reColor;
    @BindView(R.id.reFont)
    public RecyclerView reFont;

    /**
     * The callout that the style, duplicate and move buttons act on. btnAdd sets it to null, and
     * each new or duplicated callout replaces it.
     */
    public CalloutView2 selectedCallout;
    public PanelCloseListener calloutListener;
    public FontAdapter fontAdapter;
    public FontChangeListener fontListener;
    public ColorListAdapter colorAdapter;
    public ArrayList<ColorItem> colorItems;
    public String[] fontNames;
    /**
     * Bitmaps currently applied, oldest first, whose last entry becomes baseBitmap. It is created
     * together with redoStack on the first pushHistory.
     */
    public ArrayList<Bitmap> undoStack;
    /**
     * Full pushed history; undo leaves it intact so redo can read the entry at index
     * undoStack.size().
     */
    public ArrayList<Bitmap> redoStack;
    /**
     * Maps bitmap pixels to screen pixels for the preview. Done reads only its scale and
     * translation entries to map callouts back.
     */
    public Matrix displayMatrix;
    public int screenWidth;
    public int screenHeight;
    public int resBackground;
    public String calloutText;
    /**
     * btnFill sets this to 4 and btnTextColor sets it to 3. Both show the same llFill colour
     * panel, so this value is what tells the two apart.
     */
    public int optionTab = 4;
    @BindView(R.id.skbOpacityCallout)
    public SeekBar skbOpacityCallout;
    @BindView(R.id.tvOpacityCount)
    public TextView tvOpacityCount;
    /**
     * Done takes the background-change branch only when this equals ChangeBackground (23). With
     * the initial 1, Done pushes the composed bitmap to EditActivity instead.
     */
    public int actionMode = 1;
    /**
     * Undo compares this with undoStack.size() - 1, so the last remaining entry is never removed.
     */
    public static final int NO_ACTION = 0;

    @Override
    public final MvpPresenter createPresenter() {
        return null;
    }

    @Override
    public final MvpView createView() {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the callout's background resource and text for setupViews. Without arguments,
        // resBackground stays 0 and calloutText stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            resBackground = bundle.getInt("resBackground");
            calloutText = bundle.getString("string");
        }
        getActivity();
    }

    @Override
    public final void findViews() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjfragment_frame_details;
    }

    /**
     * Dispatches every toolbar and panel button by view id. The move and undo/redo handlers return
     * early, without reaching break, when there is nothing to do.
     */
    @OnClick({R.id.btnClose, R.id.btnAdd, R.id.btnText, R.id.btnCallout, R.id.btnSticker, R.id.btnAddPhoto, R.id.btnDuplicate, R.id.buttonDone, R.id.buttonCancel, R.id.btnFill, R.id.btnOpacity, R.id.btnFont, R.id.btnTextColor, R.id.btnMoveUp, R.id.btnMoveDown, R.id.buttonUndo, R.id.buttonRedo, R.id.buttonDemo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnClose: {
                layoutAddMenu.setVisibility(View.GONE);
                break;
            }
            case R.id.btnAdd: {
                // Clears the current selection before the add menu opens, so the style and move
                // buttons act on no callout until one is selected again.
                if (selectedCallout != null) {
                    selectedCallout.selected = false;
                    selectedCallout.invalidate();
                    selectedCallout = null;
                }
                layoutAddMenu.setVisibility(View.VISIBLE);
                supportFooter.setVisibility(View.INVISIBLE);
                maskOption.setVisibility(View.VISIBLE);
                break;
            }

            case R.id.btnText: {
                EditActivity editActivity = (EditActivity) getActivity();
                // A copy of the photo goes to TextFragment as its backgroundBitmap.
                Bitmap temp = Bitmap.createBitmap(baseBitmap);
                editActivity.getClass();
                TextFragment fragment = new TextFragment();
                Bundle args = new Bundle();
                args.putString("from", "callout");
                fragment.setArguments(args);
                fragment.backgroundBitmap = temp;
                editActivity.showFragment(fragment, "textFragment");
                break;
            }
            case R.id.btnCallout: {
                Fragment calloutFragment = new CalloutFragment();
                Bundle bundle = new Bundle();
                bundle.putString(
                        "param1", null);
                bundle.putString(
                        "param2", null);
                calloutFragment.setArguments(bundle);
                // This second setArguments replaces the first bundle, so CalloutFragment receives
                // only "from" set to 1.
                Bundle callouts = new Bundle();
                callouts.putInt("from", 1);
                calloutFragment.setArguments(callouts);
                ((EditActivity) getActivity()).showFragment(calloutFragment, "calloutFragment");

                break;
            }
            case R.id.btnSticker: {
                EditActivity editActivity = (EditActivity) getActivity();
                Bitmap temp = Bitmap.createBitmap(baseBitmap);
                editActivity.getClass();
                // openSticker receives the source tag "callout" and a copy of the photo.
                editActivity.openSticker("callout", temp, null);
                break;
            }
            case R.id.btnAddPhoto: {
                EditActivity editActivity = (EditActivity) getActivity();
                Bitmap temp = Bitmap.createBitmap(baseBitmap);
                editActivity.getClass();
                Fragment fragment = new AddPhotoDetailsFragment();
                Bundle args = new Bundle();
                args.putString("from", "callout");
                fragment.setArguments(args);
                editActivity.showFragment(fragment, "photoFragment");
                break;
            }
            case R.id.btnDuplicate:
                // Does nothing without a selection. Otherwise it clones the selected callout's
                // fill, font, text colour, opacity, text and drawable into a new callout.
                if (selectedCallout != null) {
                    int selectColor = selectedCallout.getfillColor();
                    Typeface selectedFont = selectedCallout.getFont();
                    int selectTextColor = selectedCallout.getAutoResizeTextView().getCurrentTextColor();
                    int selectOpacity = (int) selectedCallout.getOpacity();


                    Matrix selectedCilloutMatrix = new Matrix();
                    // Copying into a new Matrix keeps the offset below from moving the original
                    // callout.
                    selectedCilloutMatrix.set(selectedCallout.getCanvasMatrix());
                    float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                    float scale = AppHelpers.matrixScale(selectedCilloutMatrix);
                    // The 10dp step is divided by the matrix scale before postTranslate. At
                    // density 3 and scale 2, the 30px step becomes 15.
                    top /= scale;
                    selectedCilloutMatrix.postTranslate(0, top);

                    String textTemp = selectedCallout.getAutoResizeTextView().getText().toString();
                    int res = selectedCallout.getResDrawable();
                    selectedCallout.selected = false;
                    selectedCallout.invalidate();
                    AutoResizeTextView2 textContent = new AutoResizeTextView2(getActivity());
                    textContent.setBackground(getResources().getDrawable(res));
                    textContent.setWidth(screenWidth / 3);
                    textContent.setHeight(screenWidth / 4);
                    textContent.setTextSize(screenWidth / 2);
                    textContent.setText(textTemp);
                    textContent.setGravity(Gravity.CENTER);

                    CalloutView2 calloutTemp = new CalloutView2(getActivity(), res);

                    calloutTemp.setAutoResizeTextView(textContent);
                    calloutTemp.setCalloutListener(calloutListener);
                    calloutTemp.setCurrentResDrawable(res);
                    textContent.setVisibility(View.INVISIBLE);
                    // The text view is added before the callout, so the callout sits above it;
                    // only the callout is counted by collectCallouts.
                    containerGrid.addView(textContent);
                    containerGrid.addView(calloutTemp);


                    // The copy becomes the selection and receives the saved style; the original
                    // was deselected above.
                    calloutTemp.selected = true;
                    calloutTemp.invalidate();
                    maskMove.setVisibility(View.INVISIBLE);
                    selectedCallout = calloutTemp;
                    selectedCallout.setColorFill(selectColor);
                    selectedCallout.setTypeface(selectedFont);
                    // Rescales the read opacity as value * 100 / 255, so 255 gives 100 and 128
                    // gives 50 after truncation.
                    selectedCallout.setOpacity((int) ((selectOpacity - 0f) * 100f / 255f));
                    selectedCallout.setCanvasMatrix(selectedCilloutMatrix);
                    selectedCallout.getAutoResizeTextView().setTextColor(selectTextColor);
                }
                break;
            case R.id.buttonDone: {
                int width = Math.round(baseBitmap.getWidth());
                int height = Math.round(baseBitmap.getHeight());
                // The output has the photo's own size and config, so callouts are composed at the
                // photo's resolution, not the screen's.
                Bitmap tempBitmap = Bitmap.createBitmap(
                        width,
                        height,
                        baseBitmap.getConfig()
                );
                Canvas canvas = new Canvas(tempBitmap);
                canvas.drawBitmap(baseBitmap, 0, 0, null);
                float[] fArray = new float[9];
                displayMatrix.getValues(fArray);
                // Indices 0, 2, 4 and 5 of the 3x3 values are scale X, translate X, scale Y and
                // translate Y. Rotation and skew entries are not read.
                float translateX = fArray[2];
                float translateY = fArray[5];
                float scalX = fArray[0];
                float scalY = fArray[4];
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                for (int i = 0; i < containerGrid.getChildCount(); i++) {
                    View childView = containerGrid.getChildAt(i);
                    if (childView instanceof CalloutView2) {
                        CalloutView2 child = (CalloutView2) childView;
                        // Map the callout from screen space back to bitmap space
                        Matrix baseMapTrix = child.getCanvasMatrix();
                        // This undoes screen = scale * bitmap + translate. With scale 0.5 and
                        // translate (0, 120), a callout point at (100, 220) lands at (200, 200) in
                        // the photo.
                        baseMapTrix.postTranslate(-translateX, -translateY);
                        baseMapTrix.postScale(1 / scalX, 1 / scalY);
                        canvas.setMatrix(baseMapTrix);
                        // Callouts are painted in child order, so the order set by the move
                        // buttons is the paint order in the output.
                        canvas.drawBitmap(child.getBitmap(), 0, 0, null);
                        bitmaps.add(child.getBitmap());
                    }
                }

                // Background-change path: shows a message when no "photoFragment" is found, and
                // pops the back stack in either case.
                if (actionMode == ChangeBackground) {
                    if (ActivityUtils.isActivityValid(getActivity())) {
                        EditActivity editActivity = (EditActivity) getActivity();
                        AddPhotoDetailsFragment photoFragment = (AddPhotoDetailsFragment) editActivity.getSupportFragmentManager().findFragmentByTag("photoFragment");
                        if (photoFragment == null) {
                            Toast.makeText(editActivity, "Bitmap is error", Toast.LENGTH_SHORT).show();
                        }
                        getActivity().getSupportFragmentManager().popBackStack();
                    } else {
                        Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (ActivityUtils.isActivityValid(getActivity())) {
                        EditActivity editActivity = (EditActivity) getActivity();
                        // The composed image goes to EditActivity first. The fragment is then
                        // removed by the tag "calloutDetailsFrament", or, if the base-class
                        // activity is not valid, the back stack is popped and any exception is
                        // ignored.
                        editActivity.pushEditedBitmap(tempBitmap);
                        if (ActivityUtils.isActivityValid(this.activity)) {
                            final EditActivity editActivity2 = (EditActivity) this.activity;
                            final Fragment b = editActivity2.getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
                            if (b != null) {
                                editActivity2.getSupportFragmentManager().beginTransaction().remove(b).commit();
                            }
                        } else {
                            try {
                                getActivity().getSupportFragmentManager().popBackStack();
                            } catch (Exception ignore) {
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Don't save image!!!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case R.id.buttonCancel: {
                exitEditMode();
                break;
            }
            case R.id.btnFill: {
                optionTab = 4;
                // resetOptionButtons hides every panel and deselects all four buttons first, so
                // only the chosen button ends up highlighted.
                resetOptionButtons();
                llFill.setVisibility(View.VISIBLE);
                btnFill.setSelected(true);
                btnFill.setTextColor(getResources().getColor(R.color.text_select_main));
                break;
            }
            case R.id.btnOpacity: {
                // Opacity and font leave optionTab as it was.
                resetOptionButtons();
                llSeekbar.setVisibility(View.VISIBLE);
                btnOpacity.setSelected(true);
                btnOpacity.setTextColor(getResources().getColor(R.color.text_select_main));
                break;
            }
            case R.id.btnFont: {
                resetOptionButtons();
                llFont.setVisibility(View.VISIBLE);
                btnFont.setSelected(true);
                btnFont.setTextColor(getResources().getColor(R.color.text_select_main));
                break;
            }
            case R.id.btnTextColor: {
                optionTab = 3;
                resetOptionButtons();
                llFill.setVisibility(View.VISIBLE);
                btnTextColor.setSelected(true);
                btnTextColor.setTextColor(getResources().getColor(R.color.text_select_main));
                break;
            }
            case R.id.btnMoveUp: {
                // Callouts are in drawing order, back to front, and moving up swaps the selection
                // with the callout after it. Example: [A, B, C] with B selected becomes [A, C, B].
                ArrayList<View> viewGroup = collectCallouts();
                // If the selection is not among the callouts, for example when it is null,
                // position stays 0 and the bottom-most callout is the one moved.
                int position = 0;
                for (int pos = 0; pos < viewGroup.size(); pos++) {
                    View temp = viewGroup.get(pos);
                    if (temp == selectedCallout) {
                        position = pos;
                        break;
                    }
                }
                if (position == viewGroup.size() - 1) {
                    return;
                }
                View tempView = viewGroup.get(position);
                viewGroup.remove(position);
                viewGroup.add(position + 1, tempView);
                // Removing and re-adding every callout applies the new order. addView appends, so
                // all callouts end up after the non-callout children such as the hidden text
                // views.
                for (View vew : viewGroup) {
                    containerGrid.removeView(vew);
                }
                for (View vew : viewGroup) {
                    containerGrid.addView(vew);
                }
                break;
            }
            case R.id.btnMoveDown: {
                ArrayList<View> viewGroup = collectCallouts();
                int position = 0;
                for (int pos = 0; pos < viewGroup.size(); pos++) {
                    View temp = viewGroup.get(pos);
                    if (temp == selectedCallout) {
                        position = pos;
                        break;
                    }
                }
                // Returns when the selection is already at the back or was not found; nothing
                // moves.
                if (position == 0) {
                    return;
                }
                View tempView = viewGroup.get(position);
                viewGroup.remove(position);
                viewGroup.add(position - 1, tempView);
                for (View vew : viewGroup) {
                    containerGrid.removeView(vew);
                }
                for (View vew : viewGroup) {
                    containerGrid.addView(vew);
                }
                break;
            }
            case R.id.buttonUndo: {
                // With one entry left, pos is 0 and undo returns, which keeps the first bitmap.
                final int pos = undoStack.size() - 1;
                if (pos == NO_ACTION) {
                    return;
                }

                // redoStack is not touched, so the removed bitmap stays reachable for redo.
                undoStack.remove(undoStack.size() - 1);
                updateRedoButton();
                updateUndoButton();
                refreshBaseBitmap();
                break;
            }
            case R.id.buttonRedo: {
                // Equal sizes mean no undone entry remains; otherwise the next one sits at index
                // undoStack.size() in redoStack.
                final int pos = undoStack.size();
                if (pos == redoStack.size()) {
                    return;
                }
                undoStack.add(redoStack.get(pos));
                updateRedoButton();
                updateUndoButton();
                refreshBaseBitmap();
                break;
            }
            case R.id.buttonDemo: {
                // Toggles the header. maskMove is shown only when the header becomes visible while
                // no callout is selected.
                if (layoutHeaderSupport.getVisibility() == View.VISIBLE) {
                    layoutHeaderSupport.setVisibility(View.INVISIBLE);
                    maskMove.setVisibility(View.INVISIBLE);
                } else {
                    layoutHeaderSupport.setVisibility(View.VISIBLE);
                    if (selectedCallout != null) {
                        maskMove.setVisibility(View.INVISIBLE);
                    } else {
                        maskMove.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onViewReady() {

    }

    /**
     * Order matters here: the screen size is read before rebuildPreview and addTextContent use it,
     * and fontNames is listed before FontAdapter receives it.
     */
    @Override
    public final void setupViews() {
        fontListener = new FontChangeListener(this);
        skbOpacityCallout.setOnSeekBarChangeListener(new OpacityChangeListener(this));
        calloutListener = new PanelCloseListener(this);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        try {
            // Falls back to null when the asset folder cannot be listed, and FontAdapter then
            // receives null.
            fontNames = getActivity().getAssets().list("font_text");
        } catch (IOException e) {
            e.printStackTrace();
            fontNames = null;
        }

        // The opacity slider starts at full, matching its label.
        skbOpacityCallout.setProgress(100);
        tvOpacityCount.setText("100");

        // rebuildPreview runs before addTextContent, so the preview view is added to layout before
        // the first callout appears.
        rebuildPreview();

        addTextContent(resBackground, calloutText);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        fontAdapter = new FontAdapter(fontNames, getContext());
        fontAdapter.listener = fontListener;
        reFont.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        reFont.setAdapter(fontAdapter);
        fontAdapter.setSelectedPosition(0);

        colorItems = new ArrayList<>();
        // Entry 0 is "none", so adapter position i + 1 holds list_colors[i].
        colorItems.add(new ColorItem("none"));
        for (int i = 0; i < getResources().getStringArray(R.array.list_colors).length; i++) {
            colorItems.add(new ColorItem(getResources().getStringArray(R.array.list_colors)[i]));
        }

        colorAdapter = new ColorListAdapter(colorItems);
        colorAdapter.listener = new ColorPickerListener(this);
        reColor.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        reColor.setAdapter(colorAdapter);
        resetOptionButtons();
        // The footer and option mask set here are flipped back below. Once setup ends, the footer
        // is visible and the mask is hidden.
        supportFooter.setVisibility(View.INVISIBLE);
        maskOption.setVisibility(View.VISIBLE);
        llFill.setVisibility(View.VISIBLE);
        btnFill.setTextColor(getResources().getColor(R.color.text_select_main));
        btnFill.setSelected(true);
        btnPickerColor.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener(this, 16));
        supportFooter.setVisibility(View.VISIBLE);
        maskOption.setVisibility(View.INVISIBLE);
        layoutAddMenu.setVisibility(View.INVISIBLE);
    }

    /**
     * Creates a callout: an invisible AutoResizeTextView2 sized from the screen width, plus a
     * CalloutView2 drawn with the same resource, and selects the callout. With screenWidth 1080
     * the text view is 360 by 270 and its text size is 540.
     */
    public final void addTextContent(int resBackground, String ok) {
        AutoResizeTextView2 textContent = new AutoResizeTextView2(getActivity());
        textContent.setmTextResizeListener(new CalloutItemClickListener(this, textContent, 0));
        textContent.setBackground(getResources().getDrawable(resBackground));
        textContent.setWidth(screenWidth / 3);
        textContent.setHeight(screenWidth / 4);
        textContent.setTextSize(screenWidth / 2);
        textContent.setText(ok);
        textContent.setGravity(Gravity.CENTER);

        BitmapFactory.decodeResource(getResources(), resBackground);
        CalloutView2 calloutTemp = new CalloutView2(getActivity(), resBackground);

        calloutTemp.setTextContent(ok);
        calloutTemp.setAutoResizeTextView(textContent);
        calloutTemp.setCalloutListener(calloutListener);
        calloutTemp.setCurrentResDrawable(resBackground);
        textContent.setVisibility(View.INVISIBLE);
        containerGrid.addView(textContent);
        // The text view is added before the callout so the callout draws above it.
        containerGrid.addView(calloutTemp);


        calloutTemp.selected = true;
        calloutTemp.invalidate();
        maskMove.setVisibility(View.INVISIBLE);
        selectedCallout = calloutTemp;
        // prepareEmptyText runs 50ms later and reads selectedCallout at that moment, which may be
        // a different callout if the selection changed in between.
        calloutTemp.postDelayed(() -> {
            prepareEmptyText(calloutTemp.getAutoResizeTextView());
        }, 50);
    }

    /**
     * Acts only when the text view holds empty text. It widens the view by 10% (360 becomes 396
     * after truncation), copies the selected callout's text into it, sets 30sp, and installs a
     * listener built with 1 instead of 0 as its last argument.
     */
    public final void prepareEmptyText(AutoResizeTextView2 calloutContent) {
        if (calloutContent.getText().equals("")) {
            calloutContent.setWidth((int) (calloutContent.getWidth() * 1.1));
            calloutContent.setText(selectedCallout.getText());
            calloutContent.setmTextResizeListener(new CalloutItemClickListener(this, calloutContent, 1));
            calloutContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            calloutContent.invalidate();
            selectedCallout.invalidate();
        }
    }

    /**
     * Fits baseBitmap into the screen width and the screen height less 100dp; at 2340px high and
     * density 3, the fit area is 2040px high. Each call adds another preview to layout, so an old
     * one must be removed first, as refreshBaseBitmap does.
     */
    public final void rebuildPreview() {
        float top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        displayMatrix = AppHelpers.fitMatrix(baseBitmap, screenWidth, (int) (screenHeight - top));
        previewView = new MatrixPreviewView(getContext());
        layout.addView(previewView);
    }

    /**
     * Returns only the CalloutView2 children in child order, which is drawing order from back to
     * front; the hidden text views are skipped.
     */
    public final ArrayList<View> collectCallouts() {
        ArrayList<View> result = new ArrayList<>();
        for (int index = 0; index < containerGrid.getChildCount(); index++) {
            View view = containerGrid.getChildAt(index);
            if (view instanceof CalloutView2) {
                result.add(view);
            }
        }
        return result;
    }


    /**
     * The actionMode value that sends Done through the background-change path.
     */
    private static final int ChangeBackground = 23;

    /**
     * Hides the fill, font and opacity panels and returns all four option buttons to the
     * unselected tint; callers then highlight one.
     */
    public final void resetOptionButtons() {
        llFill.setVisibility(View.INVISIBLE);
        btnFill.setSelected(false);
        btnFont.setSelected(false);
        btnOpacity.setSelected(false);
        llFont.setVisibility(View.INVISIBLE);
        llSeekbar.setVisibility(View.INVISIBLE);
        btnFill.setTextColor(getResources().getColor(R.color.tint_main));
        btnFont.setTextColor(getResources().getColor(R.color.tint_main));
        btnOpacity.setTextColor(getResources().getColor(R.color.tint_main));
        btnTextColor.setSelected(false);
        btnTextColor.setTextColor(getResources().getColor(R.color.tint_main));
    }

    /**
     * Each pushed bitmap goes onto both lists, after the redo entries past undoStack.size() are
     * dropped. Undo removes only from undoStack, so redoStack keeps the full history, and redo
     * restores the redoStack entry at index undoStack.size().
     * Example: after pushing A, B and C, an undo leaves [A, B], and a redo adds C back from index
     * 2.
     */
    public final void pushHistory(final Bitmap field) {
        // If either list is missing, both are recreated, which discards any entries the other one
        // held.
        if (undoStack == null || redoStack == null) {
            undoStack = new ArrayList<>();
            redoStack = new ArrayList<>();
        }
        redoStack.subList(undoStack.size(), redoStack.size()).clear();
        undoStack.add(field);
        redoStack.add(field);
        updateRedoButton();
        updateUndoButton();
        refreshBaseBitmap();
    }

    /**
     * Rebuilds from the newest applied bitmap. When a preview exists, it is replaced and
     * displayMatrix is recomputed for the new bitmap's size.
     */
    public final void refreshBaseBitmap() {
        baseBitmap = Bitmap.createBitmap(undoStack.get(undoStack.size() - 1));
        if (previewView != null) {
            layout.removeView(previewView);
            rebuildPreview();
        }
    }

    public final void updateRedoButton() {
        // Returns early while the mask views are still null, before binding.
        if (maskRedo == null || maskUndo == null) {
            return;
        }
        // Redo is available while redoStack holds entries past undoStack's length.
        if (undoStack.size() < redoStack.size()) {
            buttonRedo.setVisibility(View.VISIBLE);
        } else {
            buttonRedo.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateUndoButton() {
        if (maskRedo == null || maskUndo == null) {
            return;
        }
        // Undo shows only with more than one entry, matching the undo handler that keeps the first
        // bitmap.
        if (undoStack.size() > 1) {
            buttonUndo.setVisibility(View.VISIBLE);
        } else {
            buttonUndo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On confirm, leaves without saving by the same route as Done. It removes the fragment tagged
     * "calloutDetailsFrament", or pops the back stack when the activity is not valid.
     */
    @Override
    public final void showDiscardDialog() {
        DialogHelper.show(activity
                , getString(R.string.discard_unsave_change)
                , getString(R.string.discard), (dialog, which) -> {
                    if (ActivityUtils.isActivityValid(activity)) {
                        final EditActivity editActivity = (EditActivity) activity;
                        final Fragment b = editActivity.getSupportFragmentManager().findFragmentByTag("calloutDetailsFrament");
                        if (b != null) {
                            editActivity.getSupportFragmentManager().beginTransaction().remove(b).commit();
                        }
                    } else {
                        try {
                            getActivity().getSupportFragmentManager().popBackStack();
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Draws the current baseBitmap through displayMatrix, reading both outer fields at draw time,
     * so a rebuilt matrix or new bitmap shows on the next draw.
     */
    public final class MatrixPreviewView extends View {
        public MatrixPreviewView(Context context) {
            super(context);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // setMatrix replaces the canvas matrix rather than concatenating with it, so the
            // bitmap lands where displayMatrix alone puts it.
            canvas.setMatrix(displayMatrix);
            canvas.drawBitmap(baseBitmap, 0, 0, null);
        }

    }

}
