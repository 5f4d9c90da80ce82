package com.applovin.impl.sdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.bramerel.editor.features.picphoto.crop.GestureCropImageView;

import ads.ClickCallback;
import app.background.CalloutTextWatcher;
import app.blur.AutoResizeTextView2;
import app.geometry.ItemClickListener;
import picker.BrushStyleCallback;
import sticker.StickerItem;
import sticker.StickerView;
import sticker.TextStickerListener;

import sweet.selfie.adapter.animation.CameraBaseActivity;
import sweet.selfie.adapter.animation.DrawTextFragment;
import sweet.selfie.adapter.animation.FrameChildListener;
import sweet.selfie.adapter.animation.FrameFragment;
import sweet.selfie.adapter.animation.GalleryActivity;
import sweet.selfie.adapter.animation.helper.DrawImageFragment;
import sweet.selfie.transport.CropActivity;
import sweet.selfie.transport.di.CameraPreviewActivity;

/**
 * One listener class for several screens; mode picks the screen.
 * 2: home gallery button, after the interstitial: the saved photos.
 * 3: home camera button, after the interstitial: the camera screen.
 * 12: CropActivity, after a pinch or drag the resolution readout follows the new scale.
 * 8: DrawTextFragment, the colour wheel's colour goes to the text (selectedIndex 0) or its stroke.
 * 9: the draw screen's colour wheel hands its colour to the OnColorPickedListener target.
 * 4: FrameFragment, a tap on a frame category turns the pager to its page.
 * 11: CalloutTextWatcher, the callout preview has fitted the typed text.
 * 5: FrameChildListener, a text sticker let go on the frame screen redraws the frame view.
 */
public final class MergedCallbacks implements ClickCallback, GestureCropImageView.ScaleListener, BrushStyleCallback,
        ItemClickListener, TextStickerListener, AutoResizeTextView2.OnTextResizeListener {
    public final Object target;
    public final int mode;

    public MergedCallbacks(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick() {
        switch (mode) {
            case 2: {
                Activity activity = (Activity) target;
                CameraBaseActivity.safeStartActivity(activity, new Intent(activity, GalleryActivity.class));
                break;
            }
            case 3: {
                Activity activity = (Activity) target;
                CameraBaseActivity.safeStartActivity(activity, new Intent(activity, CameraPreviewActivity.class));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onColorSelected(int color) {
        switch (mode) {
            case 8: {
                DrawTextFragment fragment = (DrawTextFragment) target;
                if (fragment.selectedIndex == 0) {
                    fragment.bgImage.setBackgroundColor(color);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.drawTextView.setTextColor(color);
                    } else {
                        fragment.legacyInput.setTextColor(color);
                    }
                } else {
                    fragment.strokeImage.setBackgroundColor(color);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.drawTextView.setStrokeColor(color);
                    }
                }
                break;
            }
            case 9:
                ((DrawImageFragment.OnColorPickedListener) target).onColorPicked(color);
                break;
            default:
                break;
        }
    }

    @Override
    public final void selectSticker(int position) {
        if (mode == 4) {
            ((FrameFragment) target).mViewPager.setCurrentItem(position);
        }
    }

    @Override
    public final void onStickerReleased(StickerItem stickerItem) {
        if (mode == 5) {
            ((FrameChildListener) target).fragment.frameView.invalidate();
        }
    }

    @Override
    public final void onStickerStarted(StickerItem stickerItem) {
    }

    @Override
    public final void onStickerMoved(StickerItem stickerItem) {
    }

    @Override
    public final void onStickerEdited(StickerView stickerView) {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void onScaleEnd() {
        switch (mode) {
            case 12:
                ((CropActivity) target).updateResolutionText();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextResized() {
        if (mode == 11) {
            CalloutTextWatcher watcher = (CalloutTextWatcher) target;
            watcher.fragment.updateText(watcher.fragment.text);
        }
    }
}
