/*
 * Each instance serves one source: the first constructor leaves the adapter null, the second
 * leaves the colour button null, and onColorPicked tells them apart by the adapter alone. Both
 * paths end in the same reload, which reads the shape name, colour, stroke choice and opacity back
 * from the fragment. So the preview always shows the fragment's combined state, not only the value
 * just picked.
 */
package com.applovin.impl;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import sweet.selfie.adapter.animation.ImageListAdapter;
import sweet.selfie.adapter.animation.helper.DrawImageFragment;

/**
 * The shape dialog's callback: from the colour button it takes a colour, from the shape grid a
 * position; either way the tinted shape is reloaded into the preview.
 */
public final class fx implements DrawImageFragment.OnColorPickedListener {
    public final DrawImageFragment fragment;
    public final ImageButton colorButton;
    public final ImageListAdapter adapter;
    public final RadioButton strokeButton;
    public final ImageView preview;

    public fx(DrawImageFragment fragment, ImageButton colorButton, RadioButton strokeButton, ImageView preview) {
        this.fragment = fragment;
        this.colorButton = colorButton;
        this.adapter = null;
        this.strokeButton = strokeButton;
        this.preview = preview;
    }

    public fx(DrawImageFragment fragment, ImageListAdapter adapter, RadioButton strokeButton, ImageView preview) {
        this.fragment = fragment;
        this.colorButton = null;
        this.adapter = adapter;
        this.strokeButton = strokeButton;
        this.preview = preview;
    }

    @Override
    public void onColorPicked(int value) {
        // Here the value is a grid position, so it becomes the fragment's current index, which the
        // name lookup below reads. In the colour path the index keeps its earlier value and the
        // previously chosen shape is reloaded in the new colour.
        if (adapter != null) {
            adapter.setSelectedPosition(value);
            fragment.currentIndex = value;
        } else {
            colorButton.setBackgroundColor(value);
            fragment.drawView.setColorShape(value);
        }
        String shape = fragment.shapeNames.get(fragment.currentIndex);
        fragment.tempBitmap = fragment.loadShapeBitmap(fragment.drawView.getColorShape(), shape, strokeButton.isChecked());
        preview.setImageBitmap(DrawImageFragment.applyAlpha(fragment.tempBitmap, fragment.drawView.getOpacityShape()));
    }
}
