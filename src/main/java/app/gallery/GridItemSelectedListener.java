/*
 * Switches the gallery chooser from its album list to the photos of the chosen album by swapping
 * the grid adapter's items and recording the choice in fields of the shared fragment.
 */
package app.gallery;

import android.view.View;
import android.widget.AdapterView;

public final class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final GalleryChooserFragment fragment;

    public GridItemSelectedListener(GalleryChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        parent.getItemAtPosition(position).toString();
        fragment.gridView.setNumColumns(3);
        GalleryChooserFragment chooser = fragment;
        // The selected position indexes fragment.albums directly, so the list that raised the
        // event must hold the albums in the same order; for position 2 the grid shows
        // albums.get(2).items.
        chooser.gridAdapter.items = ((GalleryChooserFragment.AlbumBucket) chooser.albums.get(position)).items;
        fragment.gridAdapter.notifyDataSetChanged();
        // Scrolls back to the top so the new album does not open at the previous album's scroll
        // offset.
        fragment.gridView.smoothScrollToPosition(0);
        // Records that a single album is now open, and which one.
        fragment.showingAlbums = false;
        fragment.albumPosition = position;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // Do nothing.
    }
}
