package app.actions;

import android.view.View;

import app.gallery.FragmentHolderListener;
import app.gallery2.GalleryAdapter;

/**
 * Row clicks of the chooser's lists. 3: an album row of the album list picks that album in the
 * album spinner, which switches the photo grid to it.
 */
public final class ItemClickAction implements View.OnClickListener {
    public final Object owner;
    public final int position;
    public final int kind;

    public ItemClickAction(Object owner, int position, int kind) {
        this.owner = owner;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
            default:
                GalleryAdapter adapter = (GalleryAdapter) owner;
                ((FragmentHolderListener) adapter.listener).fragment.albumSpinner.setSelection(position);
                break;
        }
    }
}
