/*
 * Holds a GalleryChooserFragment so it can serve as the gallery adapter's listener; it adds no
 * callbacks of its own.
 */
package app.gallery;

import app.gallery2.GalleryAdapter;

public final class FragmentHolderListener implements GalleryAdapter.GalleryListener {
    public final GalleryChooserFragment fragment;

    public FragmentHolderListener(GalleryChooserFragment fragment) {
        this.fragment = fragment;
    }
}
