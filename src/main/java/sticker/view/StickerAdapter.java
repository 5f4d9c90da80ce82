/*
 * Shows frame item thumbnails in a RecyclerView and reports taps. Each view holder loads its
 * item's image through Picasso into one ImageView, and a click sends the item at the holder's
 * current position to the ItemActionListener. Items with sourceType 0 load from the app's assets
 * and those of type 2 from a file on disk. The list is held by reference, so the caller's list
 * drives the count and the binding.
 */
package sticker.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.sweet.camera.selfie.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sweet.selfie.adapter.animation.FrameItem;
import sweet.selfie.adapter.animation.ItemActionListener;

public final class StickerAdapter extends RecyclerView.Adapter {
    public ItemActionListener itemActionListener;
    public List<FrameItem> items;
    /**
     * Optional; when set, each newly created item view gets these params in place of those from
     * the layout XML.
     */
    public LinearLayout.LayoutParams itemLayoutParams;
    public Context context;
    /**
     * Set to 100 by the constructor and used for every thumbnail request.
     */
    public int thumbSize;

    public StickerAdapter(ArrayList<FrameItem> arrayList, FragmentActivity context,  ItemActionListener itemActionListener) {
        items = arrayList;
        this.context = context;
        this.itemActionListener = itemActionListener;
        thumbSize = 100;
    }

    public int getItemCount() {
        return items.size();
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RequestCreator creator;
        StickerAdapter.StickerViewHolder itemViewHolder = (StickerAdapter.StickerViewHolder) viewHolder;
        FrameItem item = items.get(i);
        int sourceType = item.sourceType;
        // Any other sourceType, or a type 2 item whose file is missing, loads nothing and leaves
        // the holder's ImageView untouched.
        if (sourceType == 0) {
            creator = Picasso.get().load(android.support.v4.media.b.d("file:///android_asset/").append(item.assetPath).toString());
            int size = thumbSize;
            creator.b.a(size, 0);
            creator.e();
            // Tagging with the context lets Picasso pause, resume or cancel all of these requests
            // together by that tag.
            creator.tag(context);
            creator.b();
            creator.into(itemViewHolder.thumb, null);
        } else if (sourceType == 2) {
            File file = new File(item.filePath);
            if (file.exists()) {
                Picasso picasso = Picasso.get();
                Uri fromFile = Uri.fromFile(file);
                creator = new RequestCreator(picasso, fromFile, 0);
                int size = thumbSize;
                creator.b.a(size, 0);
                creator.e();
                creator.tag(context);
                creator.b();
                creator.into(itemViewHolder.thumb, null);
            }
        }
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qjitem_sticker, viewGroup, false);
        if (itemLayoutParams != null) {
            inflate.setLayoutParams(itemLayoutParams);
        }
        return new StickerAdapter.StickerViewHolder(inflate);
    }

    public final class StickerViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public StickerViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.img);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout_item);
            view.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (itemActionListener != null) {
                        // The position is read at click time, not bind time, so taps after inserts
                        // or removals still reach the right item. NO_POSITION means the item is
                        // removed or still pending, and the tap is dropped.
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        itemActionListener.onItemClicked(items.get(adapterPosition), adapterPosition);
                    }
                }
            });
        }
    }
}
