/*
 * Takes the color chosen in the inner color picker, paints the inner pick button with it and
 * passes it to the border view as the inner color.
 */
package app.border.listeners;

import sweet.selfie.transport.animator.settings.BorderFragment;

import picker.BrushStyleCallback;

public final class InnerColorListener implements BrushStyleCallback {

    public final BorderFragment fragment;

    public InnerColorListener(BorderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorSelected(int i) {
        fragment.btnInnerPick.setBackgroundColor(i);
        fragment.borderView.setColorInner(i);
    }
}
