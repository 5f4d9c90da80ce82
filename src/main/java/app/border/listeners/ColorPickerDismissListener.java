/*
 * Empty close callback for the outer color picker, so closing it does nothing extra.
 */
package app.border.listeners;

import pickerevents.PickerCloseCallback;

public final class ColorPickerDismissListener implements PickerCloseCallback {

    @Override
    public void onClose() {

    }
}
