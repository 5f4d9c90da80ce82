/*
 * Routes color and brush picks from the color picker, color list and brush list into one shared
 * BrushFragment, updating that fragment's adapter selection and pushing the result to its
 * brushView. Preset colors come from the fragment's hex list, custom colors clear the list
 * selection, and brush picks reload the brush bitmaps and size. Tapping the entry that is already
 * selected toggles the llSpDraw panel between visible and invisible.
 */
package app.brush2;

import android.graphics.Color;
import android.view.View;

import app.ui.edit.BrushAdapter;
import brushstyle.BrushStyleCallback;
import colorpicker.BrushColorCallback;
import sweet.selfie.adapter.animation.ColorListAdapter;
import sweet.selfie.loader.ads.BrushFragment;

public final class BrushListener
        implements BrushColorCallback, ColorListAdapter.OnColorSelectedListener, BrushStyleCallback {

    public final BrushFragment fragment;

    public BrushListener(BrushFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onColorSelected(int position, String color) {
        BrushFragment brushFragment = fragment;
        // Tapping the already selected color toggles the size panel
        if (brushFragment.colorAdapter.selectedPosition == position) {
            View layout = brushFragment.llSpDraw;
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.INVISIBLE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
        // The selection is updated only after the repeat-tap check above, so that check compares
        // against the old position.
        brushFragment.colorAdapter.setSelectedPosition(position);
        // The stored string must be a format Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        String colorHex = brushFragment.colorList.get(position).color;
        brushFragment.brushView.setColor(Color.parseColor(colorHex));
    }

    @Override
    public final void onCustomColorChanged(int color) {
        BrushFragment brushFragment = fragment;
        // -1 marks no preset as selected, so a later tap on any preset (position 0 or more) is not
        // treated as a repeat tap.
        brushFragment.colorAdapter.setSelectedPosition(-1);
        brushFragment.brushView.setColor(color);
    }

    @Override
    public final void onBrushSelected(int position) {
        BrushFragment brushFragment = fragment;
        BrushAdapter adapter = brushFragment.brushAdapter;
        // The old position is kept before it is overwritten so that both the old row and the new
        // row can be redrawn; a negative value means no brush was selected, and that row is
        // skipped.
        int previousSelected = adapter.selectedPosition;
        adapter.selectedPosition = position;
        if (previousSelected >= 0) {
            adapter.notifyItemChanged(previousSelected);
        }
        int newSelected = adapter.selectedPosition;
        if (newSelected >= 0) {
            adapter.notifyItemChanged(newSelected);
        }

        // The panel toggles on a repeat tap or on the first pick. For example, going from -1 to 2
        // toggles it, 2 to 2 toggles it, and 1 to 2 leaves it as it is.
        if (previousSelected == position || previousSelected < 0) {
            View layout = brushFragment.llSpDraw;
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.INVISIBLE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
        // brushBitmaps and brushSize are read right after loadBrush(position), so whatever that
        // call sets in them takes effect here.
        brushFragment.loadBrush(position);
        brushFragment.brushView.setBitmaps(brushFragment.brushBitmaps);
        int size = brushFragment.brushSize;
        // A size of zero or less leaves the view's current bitmap size and stroke width unchanged.
        if (size > 0) {
            brushFragment.brushView.setSizeBitmap(size);
            brushFragment.brushView.setStrokeWidthSolid(brushFragment.brushSize);
        }
    }
}
