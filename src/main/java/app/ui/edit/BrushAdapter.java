package app.ui.edit;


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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sweet.camera.selfie.R;

import brushstyle.BrushStyleCallback;

import java.util.ArrayList;
import java.util.List;

public final class BrushAdapter extends RecyclerView.Adapter {
    public Context context;
    public BrushStyleCallback listener;
    public List<String> assetPaths;
    /**
     * -1 matches no position, so no mask shows until this is changed.
     */
    public int selectedPosition = -1;

    public final class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public RelativeLayout mask;

        public ItemHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.image);
            this.mask = (RelativeLayout) itemView.findViewById(R.id.mask);
            this.thumbnail.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener(this, 14));
        }
    }

    @Override
    public final int getItemCount() {
        return this.assetPaths.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        RequestManager requestManager = Glide.with(this.context);
        Uri uri = Uri.parse("file:///android_asset/" + this.assetPaths.get(position));
        RequestBuilder<Drawable> requestBuilder = requestManager.load(uri);
        requestBuilder.apply(new RequestOptions().override(200, 200)).into(itemHolder.thumbnail);
        if (this.selectedPosition == position) {
            itemHolder.mask.setVisibility(View.VISIBLE);
        } else {
            itemHolder.mask.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The raw list is stored as is, and its elements are expected to be path strings.
     */
    public BrushAdapter(ArrayList assetPaths) {
        this.assetPaths = assetPaths;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.qjitem_brush, viewGroup, false);
        return new ItemHolder(view);
    }
}
