/*
 * Dispatches clicks from the sticker editor's tool buttons by the action code given at
 * construction, so one class serves many buttons. Most codes open a tool panel after
 * hideAllOptions and hide the shop and Done buttons, and some lay an editing overlay over the
 * selected sticker. Other codes close a tool and return to the option menu, toggle the bottom bar,
 * or open adjust, effect and color-picker screens. The stored fragment and the one reached through
 * controller.fragment share selectedSticker, baseMatrix and the visibility of panels and buttons.
 * Codes that build an overlay expect selectedSticker to be non-null.
 */
package app.sticker.listener;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.flask.colorpicker.ColorPickerView;
import com.sweet.camera.selfie.R;

import app.crop2.CropView;
import app.crop2.EraserView;
import app.effect2.IconTintHelper;
import presenter.StickerController;
import picker.ColorPickerBuilder;
import sweet.selfie.adapter.animation.AdjustFragment;
import sweet.selfie.adapter.animation.DismissClickListener;
import sweet.selfie.adapter.animation.EditActivity;
import sweet.selfie.adapter.animation.FragmentRefreshAction;
import sweet.selfie.pojo.drawerItems.reflect.EraserCallback;
import sweet.selfie.pojo.drawerItems.reflect.StickerFragment;
import sweet.selfie.popup.delegate.roles.EffectFragment;
import util.ActivityUtils;

public final class StickerToolClickListener implements View.OnClickListener {
    public final int action;
    public final StickerFragment fragment;

    public StickerToolClickListener(StickerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        StickerController controller;
        StickerFragment fragment;
        // Codes 0 to 15 each pick a tool, and any other code opens the color-picker dialog.
        switch (this.action) {
            case 0:
                // Skew tool: a CropView built over the sticker's saved bitmap goes into the eraser
                // frame. Its alpha is copied before the sticker's own alpha drops to 0, so the
                // overlay keeps the sticker's opacity while the sticker underneath is hidden.
                // Swapping those two lines would give the overlay alpha 0.
                fragment = ((StickerFragment) this.fragment.controller.fragment);
                fragment.hideAllOptions();
                fragment.llOptionSkew.setVisibility(View.VISIBLE);
                fragment.btnShopSticker.setVisibility(View.INVISIBLE);
                fragment.stickerSettings = new CropView(fragment.getActivity(), fragment.selectedSticker, fragment.selectedSticker.getSavedStickerBitmap());
                fragment.stickerSettings.setBitmapAlpha(fragment.selectedSticker.getBitmapAlpha());
                fragment.selectedSticker.setBitmapAlpha(0);
                fragment.flEraserSticker.setVisibility(View.VISIBLE);
                fragment.flEraserSticker.addView(fragment.stickerSettings);
                // Done and Cancel are hidden when the skew panel opens.
                fragment.buttonDone.setVisibility(View.INVISIBLE);
                fragment.buttonCancel.setVisibility(View.INVISIBLE);
                break;
            case 1:
                this.fragment.showDiscardDialog();
                break;
            case 2:
                // When showStickerBar is true the bar fades to alpha 0 over 100 ms, and the hide
                // listener then makes it INVISIBLE. Otherwise the bar fades in, and the show
                // listener makes it VISIBLE and brings it to the front.
                if (this.fragment.showStickerBar) {
                    this.fragment.layoutBottomSticker.animate().alpha(1F).start();
                    this.fragment.layoutBottomSticker.animate().alpha(0F).setDuration(100).setListener(new HideBottomAnimatorListener(this.fragment)).start();
                    this.fragment.btnShopSticker.setImageResource(R.drawable.qjic_sticker_newpic);
                    IconTintHelper.applyMainTint(this.fragment.hostActivity, this.fragment.btnShopSticker);
                } else {
                    this.fragment.layoutBottomSticker.animate().alpha(0F).start();
                    this.fragment.layoutBottomSticker.animate().alpha(1F).setDuration(100).setListener(new ShowBottomAnimatorListener(this.fragment)).start();
                    this.fragment.btnShopSticker.setImageResource(R.drawable.qjic_sticker_newpic);
                }
                // XOR with true flips the flag, so the next click takes the other branch.
                this.fragment.showStickerBar ^= true;
                break;
            case 3:
                this.fragment.controller.cancelEdit();
                break;
            case 4:
                // Eraser confirm: applyEraser(true) runs first, and the option menu is shown
                // afterwards.
                controller = this.fragment.controller;
                ((StickerFragment) controller.fragment).applyEraser(true);
                ((StickerFragment) controller.fragment).showOptionMenu();
                break;
            case 5:
                // Closes a tool. The sticker is marked dirty before invalidate so that its redraw
                // sees the flag. The menu and Done then come back, and the sticker's current alpha
                // is stored as the fragment's opacity.
                fragment = this.fragment;
                fragment.selectedSticker.dirty = true;
                fragment.selectedSticker.invalidate();
                fragment.btnShopSticker.setVisibility(View.VISIBLE);
                controller = fragment.controller;
                ((StickerFragment) controller.fragment).showOptionMenu();
                ((StickerFragment) controller.fragment).buttonDone.setVisibility(View.VISIBLE);
                fragment = (StickerFragment) controller.fragment;
                fragment.opacity = fragment.selectedSticker.getBitmapAlpha();
                break;
            case 6:
                // Closes the same way as code 5 but hides every option panel before showing the
                // menu, and leaves Done and opacity untouched.
                fragment = this.fragment;
                fragment.btnShopSticker.setVisibility(View.VISIBLE);
                fragment.selectedSticker.dirty = true;
                fragment.selectedSticker.invalidate();
                fragment.hideAllOptions();
                fragment.showOptionMenu();
                break;
            case 7:
                // Works like code 5 without storing opacity. The shop button is made visible on
                // both the stored fragment and the controller's fragment.
                fragment = this.fragment;
                fragment.selectedSticker.dirty = true;
                fragment.selectedSticker.invalidate();
                fragment.btnShopSticker.setVisibility(View.VISIBLE);
                controller = fragment.controller;
                ((StickerFragment) controller.fragment).showOptionMenu();
                ((StickerFragment) controller.fragment).buttonDone.setVisibility(View.VISIBLE);
                ((StickerFragment) controller.fragment).btnShopSticker.setVisibility(View.VISIBLE);
                break;
            case 8:
                // Eraser tool: a new EraserView is built for the selected sticker and set up from
                // the private "setting" preferences. Size and hardness default to 50 when they
                // were never saved.
                fragment = (StickerFragment) this.fragment.controller.fragment;
                fragment.hideAllOptions();
                fragment.llOptionEraser.setVisibility(View.VISIBLE);
                fragment.btnShopSticker.setVisibility(View.INVISIBLE);
                fragment.eraserView = null;
                fragment.eraserView = new EraserView(fragment.getActivity(), fragment.selectedSticker);
                SharedPreferences sharedPreferences = fragment.getActivity().getSharedPreferences("setting", 0);
                int size = sharedPreferences.getInt("size", 50);
                int hardness = sharedPreferences.getInt("hardness", 50);
                // The size comes from mapOntoRange with the source width divided by five.
                // getWidth()/5 is integer division before the float subtraction, so a 503-pixel
                // width gives 100.0. The (int) cast drops any fraction of the result.
                int percent = (int) android.support.v4.media.ArithmeticHelpers.mapOntoRange(fragment.selectedSticker.sourceBitmap.getWidth() / 5 - 0.0F, size, 100.0F, 0.0F);
                fragment.eraserView.setSizeEraser(percent);
                // The eraser takes the sticker's alpha before the sticker's alpha is set to 0
                // below. It is also handed the fragment's baseMatrix.
                fragment.eraserView.setBitmapAlpha(fragment.selectedSticker.getBitmapAlpha());
                fragment.eraserView.setHardnessEraser(hardness);
                fragment.eraserView.setPipMatrix(fragment.baseMatrix);
                fragment.eraserView.setCallbackListener(new EraserCallback(fragment));
                fragment.eraserView.setUndoRedoStageChangeListener(fragment.settingsListener);
                fragment.flEraserSticker.addView(fragment.eraserView);
                fragment.flEraserSticker.setVisibility(View.VISIBLE);
                fragment.selectedSticker.setBitmapAlpha(0);
                // Undo and Redo are made visible but start disabled for the new eraser. The header
                // and shop bar are raised to the front of their parents after the eraser view is
                // added.
                fragment.buttonUndo.setEnabled(false);
                fragment.buttonRedo.setEnabled(false);
                fragment.buttonRedo.setVisibility(View.VISIBLE);
                fragment.buttonUndo.setVisibility(View.VISIBLE);
                fragment.applyHeader.bringToFront();
                fragment.llShop.bringToFront();
                // The seek bars are set from the eraser after it is fully configured, so they show
                // the size and hardness actually in use.
                fragment.seekBarSize.setProgress(fragment.eraserView.getSizeEraser());
                fragment.seekBarHardness.setProgress(fragment.eraserView.getHardness());
                fragment.updateEraserToolbar();
                fragment.buttonDone.setVisibility(View.INVISIBLE);
                break;
            case 9:
                fragment = (StickerFragment) this.fragment.controller.fragment;
                fragment.btnShopSticker.setVisibility(View.INVISIBLE);
                fragment.hideAllOptions();
                fragment.llOptionBlur.setVisibility(View.VISIBLE);
                // The blur amount maps onto the 0–100 bar at four steps per unit. A blur of 10
                // gives 40, anything from 25 up gives 100, and zero or below gives 0.
                fragment.sbBlur.setProgress(fragment.selectedSticker.getBlurSticker() >= 25 ? 100 : (fragment.selectedSticker.getBlurSticker() > 0 ? 4 * fragment.selectedSticker.getBlurSticker() : 0));
                break;
            case 10:
                fragment = (StickerFragment) this.fragment.controller.fragment;
                fragment.hideAllOptions();
                fragment.llOptionTransparent.setVisibility(View.VISIBLE);
                // The opacity bar starts at the sticker's alpha, and opacity also keeps that value
                // as it was when this panel opened.
                fragment.skbStickerOpacity.setProgress(fragment.selectedSticker.getBitmapAlpha());
                fragment.buttonDone.setVisibility(View.INVISIBLE);
                fragment.opacity = fragment.selectedSticker.getBitmapAlpha();
                fragment.btnShopSticker.setVisibility(View.INVISIBLE);
                break;

            case 11:
                // Adjust screen: runs only with a selected sticker and a valid host activity,
                // which must be an EditActivity for the cast to work. The fragment gets the
                // sticker's source bitmap as its original and a bitmap made from it by
                // createBitmap as its working source. It is given mode 25, and both arguments are
                // null.
                fragment = (StickerFragment) this.fragment.controller.fragment;
                if (fragment.selectedSticker != null) {
                    AdjustFragment adjustFragment = new AdjustFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param1", (String) null);
                    bundle.putString("param2", (String) null);
                    adjustFragment.setArguments(bundle);
                    adjustFragment.mTargetMode = 25;
                    Bitmap bitmap = fragment.selectedSticker.sourceBitmap;
                    adjustFragment.originalBitmap = bitmap;
                    adjustFragment.sourceBitmap = Bitmap.createBitmap(bitmap);
                    if (ActivityUtils.isActivityValid(fragment.hostActivity)) {
                        ((EditActivity) fragment.hostActivity).showFragment(adjustFragment, "adjustFragment");
                    }
                }
                break;
            case 12:
                // The effects screen follows the same steps as code 11 with save mode 32, but it
                // checks and casts getActivity() instead of hostActivity.
                fragment = (StickerFragment) this.fragment.controller.fragment;
                if (fragment.selectedSticker != null) {
                    EffectFragment effectFragment = new EffectFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param1", (String) null);
                    bundle.putString("param2", (String) null);
                    effectFragment.setArguments(bundle);
                    effectFragment.saveMode = 32;
                    Bitmap bitmap = fragment.selectedSticker.sourceBitmap;
                    effectFragment.sourceBitmap = bitmap;
                    effectFragment.maskBitmap = Bitmap.createBitmap(bitmap);
                    if (ActivityUtils.isActivityValid(fragment.getActivity())) {
                        ((EditActivity) fragment.getActivity()).showFragment(effectFragment, "effectFragment");
                    }
                }
                break;
            case 13:
                fragment = (StickerFragment) this.fragment.controller.fragment;
                fragment.btnShopSticker.setVisibility(View.INVISIBLE);
                fragment.hideAllOptions();
                fragment.llOptionRotate.setVisibility(View.VISIBLE);
                fragment.buttonDone.setVisibility(View.INVISIBLE);
                fragment.btnShopSticker.setVisibility(View.INVISIBLE);
                break;
            case 14:
                // Restores skew handles only when a skew overlay exists. getSrc2 must supply at
                // least eight floats, read as x,y pairs for the four corners in order. When it
                // returns null, dst2 stays null and nothing is redrawn.
                CropView cropView = ((StickerFragment) this.fragment.controller.fragment).stickerSettings;
                if (cropView != null) {
                    // Load the saved skew corners into the handles and re-apply them to the sticker
                    cropView.dst2 = null;
                    float[] savedPoints = cropView.editor.getSrc2();
                    cropView.dst2 = savedPoints;
                    if (savedPoints != null) {
                        float[][] corners = cropView.dragPoints;
                        float[] corner0 = corners[0];
                        corner0[0] = savedPoints[0];
                        corner0[1] = savedPoints[1];
                        float[] corner1 = corners[1];
                        corner1[0] = savedPoints[2];
                        corner1[1] = savedPoints[3];
                        float[] corner2 = corners[2];
                        corner2[0] = savedPoints[4];
                        corner2[1] = savedPoints[5];
                        float[] corner3 = corners[3];
                        corner3[0] = savedPoints[6];
                        corner3[1] = savedPoints[7];
                        cropView.editor.setSrc2(cropView.src2);
                        cropView.editor.setDst2(cropView.dst2);
                        cropView.invalidate();
                    }
                }

                break;
            case 15:
                // Opens the color panel without calling hideAllOptions, so any other open panel
                // keeps its visibility.
                fragment = this.fragment;
                fragment.btnShopSticker.setVisibility(View.INVISIBLE);
                fragment.llOptionColor.setVisibility(View.VISIBLE);
                break;
            default:
                // Builds a color-picker dialog that opens on white (-1 as an ARGB int) with a
                // flower wheel. OK hands the picked color to StickerColorCallback, which applies
                // it to the selected sticker and clears the swatch highlight.
                fragment = this.fragment;
                Context fragmentCtx = fragment.requireContext();
                ColorPickerBuilder builder = new ColorPickerBuilder(fragmentCtx);
                builder.setTitle("Color Picker");
                builder.initialColor(-1);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.colorPickerView.setDensity(12);
                builder.setOnColorSelectedListener(new FragmentRefreshAction(4));
                builder.setPositiveButton("OK", new StickerColorCallback(fragment));
                DismissClickListener cancelListener = new DismissClickListener(7);
                builder.dialogBuilder.setNegativeButton("Cancel", cancelListener);
                builder.build().show();
                break;
        }
    }
}
