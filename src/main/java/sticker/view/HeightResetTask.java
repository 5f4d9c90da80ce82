/*
 * When run, sets the wrapped view's height to 1, so the change can be posted as a Runnable.
 */
package sticker.view;

import sweet.selfie.loader.gallery.datasource.ExpandableView;

public final class HeightResetTask implements Runnable {
    public final ExpandableView view;

    public HeightResetTask(ExpandableView expandableView) {
        view = expandableView;
    }

    public final void run() {
        view.setHeight(1);
    }
}
