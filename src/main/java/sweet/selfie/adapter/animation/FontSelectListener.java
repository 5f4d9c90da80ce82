/*
 * Applies a picked font to DrawTextFragment's edit view and moves the highlight in its font list.
 * The typeface is loaded from the same "font_text" assets folder the fragment listed, using
 * fontNames at the adapter position.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Typeface;
import android.os.Build;

import com.sweet.camera.selfie.R;

import font.FontAdapter;

public final class FontSelectListener implements FontAdapter.ItemSelectListener {
    public final DrawTextFragment fragment;

    public FontSelectListener(DrawTextFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onFontSelected(int position) {
        fragment.fontAdapter.setSelectedPosition(position);

        // A new Typeface is read from the asset on each selection; position 2 loads "font_text/"
        // followed by fontNames[2].
        Typeface selectedFont = Typeface.createFromAsset(
                fragment.getActivity().getAssets(),
                "font_text/" + fragment.fontNames[position]
        );

        // Matches the SDK check in DrawTextFragment.onCreateView, so the view assigned there is
        // the one styled.
        if (Build.VERSION.SDK_INT >= 21) {
            fragment.drawTextView.setTypeface(selectedFont);
            fragment.drawTextView.requestLayout();
        } else {
            fragment.legacyInput.setTypeface(selectedFont);
            fragment.legacyInput.requestLayout();
        }
    }

    @Override
    public final void onSelectionChanged(int oldPosition, int newPosition) {
        // findViewHolderForAdapterPosition returns null for rows not currently laid out, so
        // off-screen rows are skipped.
        FontAdapter.FontViewHolder oldHolder = (FontAdapter.FontViewHolder)
                fragment.fontList.findViewHolderForAdapterPosition(oldPosition);
        if (oldHolder != null) {
            // 0 is a fully transparent color, which clears the old highlight.
            oldHolder.itemView.setBackgroundColor(0);
        }

        FontAdapter.FontViewHolder newHolder = (FontAdapter.FontViewHolder)
                fragment.fontList.findViewHolderForAdapterPosition(newPosition);
        if (newHolder != null) {
            newHolder.itemView.setBackgroundResource(R.drawable.qjselected_color_blue);
        }
    }
}
