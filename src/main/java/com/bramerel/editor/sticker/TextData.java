/*
 * Holds one text layer's content and style around a TextPaint, with getters and setters that
 * either change the paint or plain fields. set copies another layer into this one but keeps this
 * object's own paint and matrix instances. The paint is transient, so writeObject and readObject
 * carry four of its properties after the default fields. Java runs BaseData's hooks first, so the
 * matrices are written before those four values.
 */
package com.bramerel.editor.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.bramerel.frame.collageFunction.textsticker.BaseData;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The style and place of one text layer: the message, its paint (size, colour, alignment, letter
 * spacing, typeface), stroke, shadow, line height and position. A stroke colour of -1 means no
 * stroke and a shadow colour of 0 means no shadow.
 */
public class TextData extends BaseData {
    public String message = "";
    /**
     * Transient because Paint is not Serializable; readObject builds a fresh one.
     */
    public transient TextPaint textPaint;
    public float xPos;
    public float yPos;
    public String fontPath;
    public float strokeWidth;
    public int strokeColor = -1;
    public int colorShadow;
    public float blurShadow;
    public float lineHeight;
    public boolean snapMode;

    public TextData() {
        // A new layer starts at text size 60 in opaque white.
        this(60.0f);
    }

    public TextData(float size) {
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(size);
        textPaint.setColor(Color.WHITE);
    }

    /**
     * Copies paint properties and matrix values into the existing objects instead of sharing
     * src's, so later edits to src don't reach this layer; imageSaveMatrix is left as it was.
     */
    public void set(TextData src) {
        message = src.message;
        textPaint.set(src.textPaint);
        xPos = src.xPos;
        yPos = src.yPos;
        fontPath = src.fontPath;
        strokeWidth = src.strokeWidth;
        strokeColor = src.strokeColor;
        colorShadow = src.colorShadow;
        blurShadow = src.blurShadow;
        lineHeight = src.lineHeight;
        snapMode = src.snapMode;
        canvasMatrix.set(src.canvasMatrix);
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setTextFont(String assetPath, Context context) {
        // fontPath is stored before the typeface is loaded, so it is set even if loading the asset
        // throws.
        fontPath = assetPath;
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    /** Keeps the chosen opacity: only the colour's RGB is taken. */
    public void setTextColor(int color) {
        int alpha = textPaint.getAlpha();
        // setColor also replaces alpha, so the saved alpha is put back: with alpha 128 and color
        // 0xFFFF0000 the paint ends as 0x80FF0000.
        textPaint.setColor(color);
        textPaint.setAlpha(alpha);
    }

    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    public int getAlphaOpacity() {
        return textPaint.getAlpha();
    }

    public boolean getSnapMode() {
        return snapMode;
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setBlurShadow(int blur) {
        blurShadow = blur;
    }

    public float getBlurShadow() {
        return blurShadow;
    }

    public void setColorShadow(int color) {
        colorShadow = color;
    }

    /** The shadow colour; 0 while the text has no shadow. */
    public int getWidthShadow() {
        return colorShadow;
    }

    public void setLineHeight(float height) {
        lineHeight = height;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // After the default fields exactly four values follow in this order, and readObject must
        // read them in the same order and types.
        out.defaultWriteObject();
        out.writeFloat(textPaint.getTextSize());
        // getColor includes alpha, so opacity survives the round trip.
        out.writeInt(textPaint.getColor());
        // Alignment is stored as its enum ordinal and mapped back through Paint.Align.values().
        out.writeInt(textPaint.getTextAlign().ordinal());
        out.writeFloat(textPaint.getLetterSpacing());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Every paint property not read below, such as the typeface, starts at its TextPaint
        // default.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(in.readFloat());
        textPaint.setColor(in.readInt());
        textPaint.setTextAlign(Paint.Align.values()[in.readInt()]);
        textPaint.setLetterSpacing(in.readFloat());
    }
}
