package com.applovin.mediation.nativeAds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery2.CollectionAdapter;

/**
 * One click listener class for several lists; mode picks the list.
 * 18: CollectionAdapter, a tap on a saved photo hands its item to the adapter's listener.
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
            default:
                break;
        }
    }
}
