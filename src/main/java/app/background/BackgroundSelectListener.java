/*
 * Handles taps on the background list. In cover mode with more than one folder, a tap opens that
 * folder's file list with nothing selected; otherwise it selects the tapped file and loads it.
 * Selection changes move the blue highlight from the old row to the new one.
 */
package app.background;

import com.sweet.camera.selfie.R;

import font.FontAdapter;

public final class BackgroundSelectListener implements FontAdapter.ItemSelectListener {
    public final BackgroundFragment fragment;

    public BackgroundSelectListener(BackgroundFragment backgroundFragment) {
        this.fragment = backgroundFragment;
    }

    @Override // font.FontAdapter.ItemSelectListener
    public final void onFontSelected(int position) {
        if (this.fragment.assetFolders.size() > 1 && this.fragment.pickingGallery) {
            this.fragment.galleryButton.setImageResource(R.drawable.qjbtn_picture_top);
            this.fragment.pickingGallery = false;
            this.fragment.loadAssetPaths(position);
            this.fragment.adapter.setSelected(-1);
            return;
        }
        this.fragment.adapter.setSelected(position);
        this.fragment.loadImageAsync((String) this.fragment.assetPaths.get(position));
    }

    @Override // font.FontAdapter.ItemSelectListener
    public final void onSelectionChanged(int i, int i2) {
        FontAdapter.FontViewHolder fontViewHolder = (FontAdapter.FontViewHolder) this.fragment.bgRecyclerView.findViewHolderForAdapterPosition(i);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so off-screen rows
        // are skipped.
        if (fontViewHolder != null) {
            fontViewHolder.itemView.setBackgroundColor(0);
        }
        FontAdapter.FontViewHolder fontViewHolder2 = (FontAdapter.FontViewHolder) this.fragment.bgRecyclerView.findViewHolderForAdapterPosition(i2);
        if (fontViewHolder2 != null) {
            fontViewHolder2.itemView.setBackgroundResource(R.drawable.qjselected_color_blue);
        }
    }
}
