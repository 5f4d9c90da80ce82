package com.applovin.mediation.nativeAds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.filter.CropRatioAdapter;
import app.gallery2.CollectionAdapter;
import crop.CropRatioListener;

/**
 * One click listener class for several lists; mode picks the list.
 * 18: CollectionAdapter, a tap on a saved photo hands its item to the adapter's listener.
 * 19: CropRatioAdapter, a tap on the item picks its ratio.
 */
public final class a_2 implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public a_2(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 18: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                CollectionAdapter adapter = (CollectionAdapter) holder.getBindingAdapter();
                int position = holder.getAdapterPosition();
                if (adapter != null && adapter.listener != null && position >= 0) {
                    adapter.listener.onItemClick(adapter.items.get(position));
                }
                break;
            }
            case 19: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) target;
                CropRatioAdapter adapter = (CropRatioAdapter) holder.getBindingAdapter();
                ((CropRatioListener) adapter.listener).onRatioSelected(holder.getAdapterPosition());
                break;
            }
            default:
                break;
        }
    }
}
