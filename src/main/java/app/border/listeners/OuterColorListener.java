/*
 * Takes the color chosen in the outer color picker, paints the outer pick button with it and
 * passes it to the border view as the outer color.
 */
package app.border.listeners;

import sweet.selfie.transport.animator.settings.BorderFragment;

import picker.BrushStyleCallback;

public final class OuterColorListener implements BrushStyleCallback {

    public final BorderFragment fragment;

    public OuterColorListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorSelected(int i) {
        fragment.btnOuterPick.setBackgroundColor(i);
        fragment.borderView.setColorOutter(i);
    }
}
