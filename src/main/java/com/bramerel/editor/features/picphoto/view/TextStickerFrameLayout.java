package com.bramerel.editor.features.picphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer that holds the sticker views over the photo; each child fills it.
 */
public class TextStickerFrameLayout extends FrameLayout {
    public TextStickerFrameLayout(Context context) {
        super(context);
    }

    public TextStickerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
