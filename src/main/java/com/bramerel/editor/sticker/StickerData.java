package com.bramerel.editor.sticker;

import com.bramerel.frame.collageFunction.textsticker.BaseData;

/**
 * Placement of a bitmap sticker: its canvas matrix and its top-left position.
 */
public class StickerData extends BaseData {
    public float xPos;
    public float yPos;
}
