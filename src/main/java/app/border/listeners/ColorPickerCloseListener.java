/*
 * Empty close callback for the inner color picker, so closing it does nothing extra.
 */
package app.border.listeners;

import pickerevents.PickerCloseCallback;

public final class ColorPickerCloseListener implements PickerCloseCallback {

    @Override
    public void onClose() {
    
    }
}
