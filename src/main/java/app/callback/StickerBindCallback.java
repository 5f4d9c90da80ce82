/*
 * Single-method callback handing a FrameItem and an int to implementers.
 */
package app.callback;

import sweet.selfie.adapter.animation.FrameItem;

public interface StickerBindCallback {
    void bindItem(FrameItem frameItem, int i);

}
