/*
 * Dispatches a view click by mode and casts target to the type that mode expects; a mode with no
 * case does nothing. In most modes target is a RecyclerView.ViewHolder. The adapter is reached
 * through the holder's binding adapter, and the holder's current adapter position goes to the
 * listener that the adapter holds. Modes 3 and 16 take a fragment instead and act on its own
 * views.
 */
package com.applovin.mediation.nativeAds;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;

import app.editor.filter.CropRatioAdapter;
import app.effect2.IconTintHelper;
import app.gallery2.CollectionAdapter;
import app.selfie.sticker.BackgroundAdapter;
import app.selfie.motion.ColorPickerListener;
import app.ui.edit.BrushAdapter;
import crop.CropRatioListener;
import picker.ColorPickerBuilder;
import sweet.selfie.adapter.animation.CalloutAdapter;
import sweet.selfie.adapter.animation.EraserFragment;
import sweet.selfie.adapter.animation.FrameAdapter;
import sweet.selfie.home.CalloutDetailsFragment;

/**
 * One click listener class for several lists; mode picks the list.
 * 18: CollectionAdapter, a tap on a saved photo hands its item to the adapter's listener.
 * 19: CropRatioAdapter, a tap on the item picks its ratio.
 * 3: EraserFragment, the zoom tool: the mask view pans and zooms instead of brushing.
 * 2: CalloutAdapter, a tap on a bubble hands its position to the adapter's listener.
 * 16: CalloutDetailsFragment, the colour wheel; its OK colours the selected callout.
 * 5: FrameAdapter, 14: BrushAdapter, 21: BackgroundAdapter, a tap picks the item at its position.
 */
public final class ListClickListener implements View.OnClickListener {
    /**
     * Its type depends on mode; a pair that does not match fails with a ClassCastException at the
     * first click, not at construction.
     */
    public final Object target;
    public final int mode;

    public ListClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 3: {
                EraserFragment fragment = (EraserFragment) target;
                fragment.listener.onZoomSelected();
                fragment.resetToolSelection();
                // Brushing is switched off after the zoom is announced. The zoom button, icon and
                // label are marked selected only after resetToolSelection has run.
                fragment.listener.setEraserEnabled(false);
                fragment.zoomButton.setSelected(true);
                IconTintHelper.applySelectTint(fragment.getActivity(), fragment.zoomIcon);
                fragment.zoomLabel.setSelected(true);
                break;
            }
            case 2: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                CalloutAdapter adapter = (CalloutAdapter) holder.getBindingAdapter();
                // The position goes on as it is, without the null and range checks that mode 18
                // makes.
                adapter.listener.onItemClick(holder.getAdapterPosition());
                break;
            }
            case 16: {
                CalloutDetailsFragment fragment = (CalloutDetailsFragment) target;
                // A new picker is built on every click, starting at white with the flower wheel.
                // Only the OK button is wired, to a ColorPickerListener holding this fragment.
                ColorPickerBuilder builder = new ColorPickerBuilder(fragment.getActivity());
                builder.initialColor(Color.WHITE);
                builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
                builder.setPositiveButton("ok", new ColorPickerListener(fragment));
                builder.build().show();
                break;
            }
            case 18: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                CollectionAdapter adapter = (CollectionAdapter) holder.getBindingAdapter();
                int position = holder.getAdapterPosition();
                // Each guard stops the lookup: a holder that is not bound has a null adapter, a
                // listener may not be set, and getAdapterPosition gives -1 when the holder has no
                // current position. With position 2, the third entry of items is handed over.
                if (adapter != null && adapter.listener != null && position >= 0) {
                    adapter.listener.onItemClick(adapter.items.get(position));
                }
                break;
            }
            case 19: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                // The adapter's listener field is cast to CropRatioListener on the next line, so
                // it has to implement that interface.
                CropRatioAdapter adapter = (CropRatioAdapter) holder.getBindingAdapter();
                ((CropRatioListener) adapter.listener).onRatioSelected(holder.getAdapterPosition());
                break;
            }
            case 5: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                FrameAdapter adapter = (FrameAdapter) holder.getBindingAdapter();
                adapter.listener.selectSticker(holder.getAdapterPosition());
                break;
            }
            case 14: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                BrushAdapter adapter = (BrushAdapter) holder.getBindingAdapter();
                adapter.listener.onBrushSelected(holder.getAdapterPosition());
                break;
            }
            case 21: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                BackgroundAdapter adapter = (BackgroundAdapter) holder.getBindingAdapter();
                adapter.selectionListener.onFontSelected(holder.getAdapterPosition());
                break;
            }
            default:
                break;
        }
    }
}
