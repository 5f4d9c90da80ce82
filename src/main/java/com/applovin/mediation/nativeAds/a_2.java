package com.applovin.mediation.nativeAds;

import android.view.View;

import app.gallery2.CollectionAdapter;

/**
 * The app's merged click listener: owner is the view holder or screen, code picks the action.
 */
public final class a_2 implements View.OnClickListener {
    public final Object owner;
    public final int code;

    public a_2(Object owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void onClick(View v) {
        switch (code) {
            case 18: {
                // A saved-photo thumbnail: its item goes to the adapter's listener.
                CollectionAdapter.CollectionViewHolder holder = (CollectionAdapter.CollectionViewHolder) owner;
                CollectionAdapter adapter = (CollectionAdapter) holder.getBindingAdapter();
                int position = holder.getBindingAdapterPosition();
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
