/*
 * RecyclerView adapter that shows thumbnails of asset files listed by relative path, with at most
 * one item marked as selected. setSelected moves the mark and refreshes only the old and new rows.
 * onBindViewHolder loads each image through Glide and shows the selection mask on the marked row.
 */
package app.selfie.sticker;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import font.FontAdapter.ItemSelectListener;

import java.util.ArrayList;
import java.util.List;

public final class BackgroundAdapter extends RecyclerView.Adapter {
    /**
     * -1 means no item is selected.
     */
    public int selectedPosition = -1;
    public ItemSelectListener selectionListener;

    public Context context;
    public List<String> items;


    public BackgroundAdapter(ArrayList items) {
        this.items = items;
    }

    public final void setSelected(int posi) {
        // Both the old and the new position are rebound, so the mask leaves the old row and
        // appears on the new one without a full refresh.
        int previous = this.selectedPosition;
        this.selectedPosition = posi;
        this.notifyItemChanged(previous);
        this.notifyItemChanged(this.selectedPosition);

    }


    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Relies on context, which onCreateViewHolder stores before any holder is bound.
     */
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewholder, int posi) {
        BackgroundAdapter.ItemHolder holder = (BackgroundAdapter.ItemHolder) viewholder;
        RequestManager requestManager = Glide.with(this.context);
        Uri uri = Uri.parse("file:///android_asset/" + (String) this.items.get(posi));
        // load the asset thumbnail at 200x200
        RequestBuilder<Drawable> request = requestManager.load(uri);
        request.apply(new RequestOptions().override(200, 200)).into(holder.thumbnail);
        // Both branches set visibility because a recycled holder may still carry the mask from
        // another row.
        if (posi == this.selectedPosition) {
            holder.selectMask.setVisibility(View.VISIBLE);
        } else {
            holder.selectMask.setVisibility(View.INVISIBLE);
        }

    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        this.context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View itemView = inflater.inflate(R.layout.qjbg_item, parent, false);

        return new BackgroundAdapter.ItemHolder(itemView);
    }

    public final class ItemHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
        public LinearLayout selectMask;
        public ImageView thumbnail;

        public ItemHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imv);
            this.selectMask = itemView.findViewById(R.id.maskSelect);
            this.thumbnail.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener(ItemHolder.this, 21));
        }
    }
}
