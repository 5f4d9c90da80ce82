/*
 * Hosts the dispersion editor: onCreateView masks sourceBitmap with clipPath, crops it to the
 * path's bounds, cuts the crop into a grid of square tiles and hands the tiles, grid size, crop
 * offset and bitmaps to a BlurView2 placed in the layout. Five function buttons pick which setting
 * the shared seek bar edits (mode 1 to 5: stretch, size, direction, fade, blur), and
 * SliderChangeListener writes slider values back into this fragment's fields and into the view.
 * sourceBitmap, clipPath and matrix must be set before the view is created. Apply renders the view
 * at source size and hands it to callback, and cancel notifies it.
 */
package app.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sweet.camera.selfie.R;

import java.util.ArrayList;

import app.resources.ResourceIds;

import sweet.selfie.popup.delegate.roles.FreeCropFragment;

import app.blur.BlurView2;

/**
 * SliderChangeListener reads and writes mode, the five per-mode values, lastSeekTime, countLabel
 * and dispersionView directly, so these fields are state shared between the two classes.
 */
public final class DispersionFragment extends Fragment implements View.OnClickListener {
    public Path clipPath;
    public Matrix matrix;
    public ArrayList<Bitmap> tiles;
    public FragmentActivity activity;
    public View rootView;
    public SeekBar seekBar;
    public LinearLayout imageContainer;
    public ImageButton applyButton;
    public LinearLayout footer;
    public LinearLayout.LayoutParams layoutParams;
    public Bitmap sourceBitmap;
    public Bitmap croppedBitmap;
    public BlurView2 dispersionView;
    public EditCallback callback;
    public TextView functionLabel;
    public TextView countLabel;
    public Button stretchButton;
    public Button sizeButton;
    public Button directionButton;
    public Button fadeButton;
    public Button blurButton;
    public LinearLayout supportFooter;
    public Button selectedButton;
    /**
     * Selected function, 1 to 5 in the order of buttonIds; it also indexes normalIcons and
     * selectedIcons as mode - 1.
     */
    public int mode = 1;
    /**
     * Last applied value for each mode, restored into the seek bar when that mode's button is
     * selected; translateValue is overwritten with 25 at the end of onCreateView.
     */
    public int translateValue = 10;
    public int directionValue = 0;
    public int sizeValue = 10;
    public int fadeValue = 100;
    public int blurValue = 100;
    /**
     * functionButtons, buttonIds, normalIcons and selectedIcons are parallel arrays indexed by
     * mode - 1, so both icon arrays need at least five entries.
     */
    public Button[] functionButtons = new Button[5];
    public int[] buttonIds = {R.id.btnStretch, R.id.btnSize, R.id.btnDirection, R.id.btnFade, R.id.btnBlur};
    public int[] normalIcons = ResourceIds.primaryIds;
    public int[] selectedIcons = ResourceIds.secondaryIds;
    /**
     * Time in ms of the last throttled slider update or of the last touch start;
     * SliderChangeListener applies most modes at most once per 400 ms after it.
     */
    public long lastSeekTime = 0;

    /**
     * onApply receives a new ARGB_8888 bitmap the size of sourceBitmap; onCancel is called when
     * cancel is pressed.
     */
    public interface EditCallback {
        void onCancel();

        void onApply(Bitmap bitmap);
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // onCreateView reads activity, so this must run before the view is created.
        this.activity = getActivity();
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        setHasOptionsMenu(true);
        this.rootView = layoutInflater.inflate(R.layout.qjfragment_dispersion, viewGroup, false);
        this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.activity.getWindowManager().getDefaultDisplay().getHeight();
        getResources().getDimension(R.dimen.height_toolbar);
        // The list is kept across view recreation, and onDestroyView sets it to null.
        if (this.tiles == null) {
            this.tiles = new ArrayList<>();
        }
        View view = this.rootView;
        this.functionLabel = (TextView) view.findViewById(R.id.tvFunction);
        this.countLabel = (TextView) view.findViewById(R.id.tvCount);
        this.stretchButton = (Button) view.findViewById(R.id.btnStretch);
        this.sizeButton = (Button) view.findViewById(R.id.btnSize);
        this.directionButton = (Button) view.findViewById(R.id.btnDirection);
        this.fadeButton = (Button) view.findViewById(R.id.btnFade);
        this.blurButton = (Button) view.findViewById(R.id.btnBlur);
        // The loop looks up the same buttons the named fields hold, gives each its normal icon,
        // and starts with the first button as the selected one.
        for (int i = 0; i < this.functionButtons.length; i++) {
            this.functionButtons[i] = (Button) view.findViewById(this.buttonIds[i]);
            this.functionButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, this.normalIcons[i], 0, 0);
            this.functionButtons[i].setOnClickListener(this);
        }
        this.selectedButton = this.functionButtons[0];
        // The support footer, apply button, seek bar and footer start hidden and are shown only
        // after the dispersion view has been built further down.
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.supportFooter);
        this.supportFooter = linearLayout;
        linearLayout.setVisibility(View.GONE);
        this.footer = (LinearLayout) view.findViewById(R.id.footer);
        this.seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        int color = getResources().getColor(R.color.text_color);
        this.seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.button_apply_action);
        this.applyButton = imageButton;
        imageButton.setVisibility(View.GONE);
        this.seekBar.setVisibility(View.GONE);
        this.footer.setVisibility(View.INVISIBLE);
        this.imageContainer = (LinearLayout) view.findViewById(R.id.linear);
        // Fills the container (-1 is MATCH_PARENT) but leaves a toolbar-height top margin and a
        // bottom margin of toolbar height plus the dp64 dimension, so the view sits between the
        // toolbar and the footers.
        this.layoutParams = new LinearLayout.LayoutParams(-1, -1);
        this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.activity.getWindowManager().getDefaultDisplay().getHeight();
        int dimension = (int) getResources().getDimension(R.dimen.height_toolbar);
        int dimension2 = (int) getResources().getDimension(R.dimen.dp64);
        this.layoutParams.setMargins(0, dimension, 0, dimension2 + dimension);
        view.findViewById(R.id.button_apply_action).setOnClickListener(this);
        view.findViewById(R.id.button_cancel_action).setOnClickListener(this);
        this.seekBar.setOnSeekBarChangeListener(new SliderChangeListener(this));
        // mode already starts at 1, so the selectMode call inside this click returns at once. The
        // call only highlights the stretch button and sets the max to 100. Previous and selected
        // are the same button, so the selected icon wins. That is why the label is set on the next
        // line.
        onClick(this.stretchButton);
        this.functionLabel.setText(getString(R.string.button_text_stretch));

        // keep only the part of the source inside the clip path
        Bitmap maskedBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        Canvas canvas = new Canvas(maskedBitmap);
        Paint paint = new Paint();
        // The path is filled opaque with the default paint, then SRC_IN draws the source only
        // where that fill has alpha, so pixels outside the path stay transparent and edge pixels
        // keep the path's coverage.
        canvas.drawPath(this.clipPath, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, paint);
        maskedBitmap.getHeight();
        // setPath clipped to the bitmap's rectangle yields the path's bounding box limited to the
        // image, and its top-left later becomes the view's offset. A path covering no pixel gives
        // an empty box, which Bitmap.createBitmap rejects because of the zero width.
        Region region = new Region();
        Region clipRegion = new Region(0, 0, maskedBitmap.getWidth(), maskedBitmap.getHeight());
        region.setPath(this.clipPath, clipRegion);
        Rect bounds = region.getBounds();
        this.croppedBitmap = Bitmap.createBitmap(maskedBitmap, bounds.left, bounds.top, bounds.width(), bounds.height());

        // split the cropped area into square tiles whose size depends on the size setting
        Context context = this.activity;
        int size = this.sizeValue;
        int zero = BlurView2.ZERO;
        // densityDpi / 160 converts dp to px, and the base 3.5 dp grows by 0.115 dp per size step.
        // With the default size 10 at 480 dpi: 3 × (1.15 + 3.5) = 13.95 px. The grid is cut once
        // per onCreateView.
        float tileSize = context.getResources().getDisplayMetrics().densityDpi / 160.0f * (size * 0.115f + 3.5f);
        Bitmap cropped = this.croppedBitmap;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(cropped, cropped.getWidth(), cropped.getHeight(), true);
        // Math.max keeps at least one row and one column, so the tile divisions below never divide
        // by zero.
        int columns = Math.max(1, (int) (cropped.getWidth() / tileSize));
        int rows = Math.max(1, (int) (cropped.getHeight() / tileSize));
        // With integer division, a 300 px wide crop and 13.95 px tiles give 21 columns of 14 px,
        // and the last 6 px fall in no tile. A crop smaller than one tile gets a single row or
        // column that spans it.
        int tileHeight = cropped.getHeight() / rows;
        int tileWidth = cropped.getWidth() / columns;
        // Reusing the existing list object keeps this fragment and the view sharing one list.
        ArrayList<Bitmap> arrayList = this.tiles;
        if (arrayList != null) {
            arrayList.clear();
        } else {
            this.tiles = new ArrayList<>();
        }
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        Paint clearPaint = new Paint();
        clearPaint.setColor(-65536);
        clearPaint.setXfermode(porterDuffXfermode);
        int top = 0;
        // Tiles are added row by row, so tile (row, column) sits at index row * columns + column
        // and starts at pixel (column * tileWidth, row * tileHeight) of the crop.
        for (int row = 0; row < rows; row++) {
            int left = 0;
            for (int column = 0; column < columns; column++) {
                Bitmap tile = Bitmap.createBitmap(scaledBitmap, left, top, tileWidth, tileHeight);
                this.tiles.add(tile);
                left += tileWidth;
            }
            top += tileHeight;
        }

        // The view gets the full source, the crop and the grid geometry, and offsetX and offsetY
        // place the crop back at its position in the source. tileSource and trail are new mutable
        // ARGB_8888 copies, and canvas draws into trail, so drawing there leaves source and the
        // crop unchanged.
        BlurView2 blurView2 = new BlurView2(this.activity);
        this.dispersionView = blurView2;
        Bitmap source = this.sourceBitmap;
        ArrayList<Bitmap> tileList = this.tiles;
        int offsetX = bounds.left;
        int offsetY = bounds.top;
        // The view holds this same list, so clearing tiles in onDestroyView also empties the view's tiles.
        blurView2.tiles = tileList;
        blurView2.tileHeight = tileHeight;
        blurView2.tileWidth = tileWidth;
        blurView2.columns = columns;
        blurView2.rows = rows;
        blurView2.offsetX = offsetX;
        blurView2.offsetY = offsetY;
        blurView2.source = source;
        blurView2.blurred = cropped;
        blurView2.tileSource = cropped.copy(Bitmap.Config.ARGB_8888, true);
        blurView2.trail = source.copy(Bitmap.Config.ARGB_8888, true);
        blurView2.canvas = new Canvas(blurView2.trail);
        this.dispersionView.setupMatrix(this.matrix);
        // Clearing the container first makes a rebuilt view replace any earlier one.
        this.imageContainer.removeAllViews();
        this.imageContainer.addView(this.dispersionView, this.layoutParams);
        this.seekBar.setVisibility(View.VISIBLE);
        this.applyButton.setVisibility(View.VISIBLE);
        this.footer.setVisibility(View.VISIBLE);
        this.supportFooter.setVisibility(View.VISIBLE);
        this.supportFooter.bringToFront();
        // setTranslate is called directly because seekBar.setProgress reports fromUser as false,
        // which SliderChangeListener ignores. Slider, label and translateValue start at 25 rather
        // than the field's initial 10.
        this.translateValue = 25;
        this.countLabel.setText(String.valueOf(25));
        this.dispersionView.setTranslate(25);
        this.seekBar.setProgress(25);
        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        ArrayList<Bitmap> arrayList = this.tiles;
        if (arrayList != null) {
            arrayList.clear();
            // With tiles null, the next onCreateView starts a new list instead of reusing this
            // one.
            this.tiles = null;
        }
        this.rootView = null;
        super.onDestroyView();
    }

    /**
     * Switches the slider to another mode and restores its stored value, and does nothing when
     * newMode is already active or value is negative. The label uses the at-least-one form, so a
     * stored 0 shows as "1". Callers set the seek bar's max first, otherwise setProgress would
     * clamp the value to the old max.
     */
    public final void selectMode(int newMode, int value, int titleRes) {
        if (this.mode == newMode || value < 0) {
            return;
        }
        this.mode = newMode;
        this.seekBar.setProgress(value);
        updateCountLabel(value, true);
        this.functionLabel.setText(getString(titleRes));
    }

    /**
     * Resets previous to the normal color and oldMode's normal icon, then gives selected the
     * highlight color and newMode's selected icon. mutate() keeps each color filter off other
     * users of the same drawable resource. Callers pass this.mode as oldMode before it changes.
     */
    public final void highlightButton(Button previous, Button selected, int newMode, int oldMode) {
        previous.setTextColor(getResources().getColor(R.color.tint_main));
        Drawable drawableMutate = getResources().getDrawable(this.normalIcons[oldMode - 1]).mutate();
        drawableMutate.setColorFilter(getResources().getColor(R.color.icon_tint_main), PorterDuff.Mode.SRC_ATOP);
        previous.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawableMutate, (Drawable) null, (Drawable) null);
        selected.setTextColor(getResources().getColor(R.color.selected_main));
        Drawable drawableMutate2 = getResources().getDrawable(this.selectedIcons[newMode - 1]).mutate();
        drawableMutate2.setColorFilter(getResources().getColor(R.color.icon_tint_select_main), PorterDuff.Mode.SRC_ATOP);
        selected.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, drawableMutate2, (Drawable) null, (Drawable) null);
        this.selectedButton = selected;
    }

    /**
     * With atLeastOne, 0 or a negative value shows "1" (0 gives "1", 7 gives "7"); otherwise the
     * raw number shows. Nothing happens before countLabel has been found.
     */
    public final void updateCountLabel(int value, boolean atLeastOne) {
        TextView textView = this.countLabel;
        if (textView != null) {
            if (atLeastOne) {
                textView.setText(value > 0 ? String.valueOf(value) : "1");
            } else {
                textView.setText(String.valueOf(value));
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Each function button highlights itself against the current button, then sets the slider
        // max before restoring that mode's value. Clicking the button of the mode already active
        // only re-applies the highlight and the max.
        switch (view.getId()) {
            case R.id.btnBlur: {
                highlightButton(this.selectedButton, this.blurButton, 5, this.mode);
                this.seekBar.setMax(100);
                int blur = this.blurValue;
                // like selectMode, but the label shows the raw value
                if (this.mode != 5 && blur >= 0) {
                    this.mode = 5;
                    this.seekBar.setProgress(blur);
                    updateCountLabel(blur, false);
                    this.functionLabel.setText(getString(R.string.button_text_blur));
                }
                break;
            }
            case R.id.btnDirection:
                highlightButton(this.selectedButton, this.directionButton, 3, this.mode);
                // The max must be 360 before setProgress, or a stored direction of 270 would be
                // clamped to 100 under the previous max.
                this.seekBar.setMax(360);
                selectMode(3, this.directionValue, R.string.button_text_direction);
                break;
            case R.id.btnFade: {
                highlightButton(this.selectedButton, this.fadeButton, 4, this.mode);
                this.seekBar.setMax(100);
                int fade = this.fadeValue;
                // like selectMode, but the label shows the raw value
                if (this.mode != 4 && fade >= 0) {
                    this.mode = 4;
                    this.seekBar.setProgress(fade);
                    updateCountLabel(fade, false);
                    this.functionLabel.setText(getString(R.string.button_text_fade));
                }
                break;
            }
            case R.id.btnSize:
                highlightButton(this.selectedButton, this.sizeButton, 2, this.mode);
                this.seekBar.setMax(100);
                selectMode(2, this.sizeValue, R.string.button_text_size);
                break;
            case R.id.btnStretch:
                highlightButton(this.selectedButton, this.stretchButton, 1, this.mode);
                this.seekBar.setMax(100);
                selectMode(1, this.translateValue, R.string.button_text_stretch);
                break;
            case R.id.button_apply_action:
                // Does nothing until the dispersion view exists. The view's matrix is replaced
                // with an identity matrix before drawing into a bitmap of the source's size, and
                // it stays that way afterward. callback must be set, because it is called here
                // without a check.
                BlurView2 blurView2 = this.dispersionView;
                if (blurView2 != null) {
                    Bitmap bitmapCreateBitmap = Bitmap.createBitmap(blurView2.source.getWidth(), blurView2.source.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmapCreateBitmap);
                    blurView2.matrix = new Matrix();
                    blurView2.draw(canvas);
                    this.callback.onApply(bitmapCreateBitmap);
                }
                break;
            case R.id.button_cancel_action:
                // Resets the next button of the fragment tagged "freeCropFragment" only if that
                // fragment is found; the callback is likewise notified only if set.
                FreeCropFragment freeCropFragment = (FreeCropFragment) getActivity().getSupportFragmentManager().findFragmentByTag("freeCropFragment");
                if (freeCropFragment != null) {
                    freeCropFragment.resetNextButton();
                }
                EditCallback editCallback = this.callback;
                if (editCallback != null) {
                    editCallback.onCancel();
                }
                break;
            default:
                break;
        }
    }
}
