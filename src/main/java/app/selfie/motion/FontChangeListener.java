/*
 * Handles font picks from FontAdapter. It loads the chosen font from assets under font_text/ onto
 * the selected callout, then runs a 200 ms animation from 0 to 20. That animation's updates go to
 * an AnimatorUpdates, and its end triggers the follow-up animation in AnimationEndListener.
 * Finally it moves the adapter's selection. onSelectionChanged clears the previous row's
 * background and sets the new row's background in the reFont list.
 */
package app.selfie.motion;

import android.animation.ValueAnimator;
import android.graphics.Typeface;

import com.applovin.exoplayer2.ui.AnimatorUpdates;
import com.sweet.camera.selfie.R;

import app.blur.CalloutView2;
import font.FontAdapter;
import sweet.selfie.home.CalloutDetailsFragment;

public final class FontChangeListener implements FontAdapter.ItemSelectListener {
    public final CalloutDetailsFragment fragment;

    public FontChangeListener(CalloutDetailsFragment calloutDetailsFragment) {
        this.fragment = calloutDetailsFragment;
    }

    @Override
    public final void onFontSelected(int position) {
        CalloutView2 selectedCallout = fragment.selectedCallout;
        if(selectedCallout != null) {
            FontAdapter fontAdapter = fragment.fontAdapter;
            // position indexes fontNames directly, so it must be in range; for example,
            // fontNames[2] = "a.ttf" loads the asset font_text/a.ttf. createFromAsset throws if
            // that asset is missing.
            String fontName = fragment.fontNames[position];
            selectedCallout.setTypeface(Typeface.createFromAsset(fontAdapter.context.getAssets(), "font_text/" + fontName));
            ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 20.0f);
            animator.setDuration(200L);
            animator.addUpdateListener(new AnimatorUpdates(fragment, 1));
            animator.addListener(new AnimationEndListener(fragment));
            animator.start();
            fragment.fontAdapter.setSelectedPosition(position);
        }
    }

    @Override
    public final void onSelectionChanged(int previousPosition, int newPosition) {
        // findViewHolderForAdapterPosition returns null for rows that are not currently laid out,
        // so those rows are skipped here.
        FontAdapter.FontViewHolder previousHolder = (FontAdapter.FontViewHolder) fragment.reFont.findViewHolderForAdapterPosition(previousPosition);
        if(previousHolder != null) {
            previousHolder.itemView.setBackgroundColor(0);
        }
        FontAdapter.FontViewHolder newHolder = (FontAdapter.FontViewHolder) fragment.reFont.findViewHolderForAdapterPosition(newPosition);
        if(newHolder != null) {
            newHolder.itemView.setBackgroundResource(R.drawable.qjselected_color_blue);
        }
    }
}
