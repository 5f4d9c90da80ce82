/*
 * Binds a list of FrameItem thumbnails into a RecyclerView and shows each item's title. Each image
 * is loaded through Picasso, either from the app's assets or from a file on disk. One row at a
 * time is highlighted: setSelected moves the highlight and asks for the affected rows to be
 * rebound, and onBindViewHolder paints the selected row in the light primary colour and every
 * other row gray. The context used for loading and colours is captured in onCreateViewHolder,
 * which RecyclerView runs before binding any holder it created.
 */
package sweet.selfie.adapter.animation;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.geometry.ItemClickListener;

import com.squareup.picasso.Picasso;
import com.sweet.camera.selfie.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** adapter for frame items, manages bitmap loading via picasso and selection state */
public final class FrameAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<FrameItem> items;
    public ItemClickListener listener;
    public int selectedIndex = -1;

    public FrameAdapter(ArrayList<FrameItem> frameItems) {
        this.items = frameItems;
    }
    /**
     * Rebinds the previously highlighted row, then stores and rebinds the new one. An out-of-range
     * index still rebinds the old row but leaves selectedIndex as it was. For example, with 8
     * items, selection 2 and setSelected(5), rows 2 and 5 are rebound and row 5 gets the
     * highlight.
     */
    public void setSelected(int index) {
        int oldIndex = this.selectedIndex;
        if (oldIndex >= 0 && oldIndex < this.items.size()) {
            notifyItemChanged(this.selectedIndex);
        }
        if (index >= 0 && index < this.items.size()) {
            this.selectedIndex = index;
            notifyItemChanged(index);
        }
    }

    public final int getItemCount() {
        return this.items.size();
    }

    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        FrameViewHolder frameViewHolder =  (FrameViewHolder)holder;
        FrameItem item = this.items.get(i);
        if (item.sourceType == 0) {
            // asset loading via picasso
            com.squareup.picasso.RequestCreator req = Picasso.get().load("file:///android_asset/" + item.assetPath);
            req.resize(100, 0);
            req.tag(context);
            req.noFade();
            req.into(frameViewHolder.imageView, null);
        } else if (item.sourceType == 2) {
            File f = new File(item.filePath);
            // When the file is missing no request is made, and any earlier image is cleared.
            if (f.exists()) {
                Picasso picasso = Picasso.get();
                com.squareup.picasso.RequestCreator req = picasso.load(Uri.fromFile(f));
                req.tag(context);
                req.noFade();
                req.into(frameViewHolder.imageView, null);
            } else {
                // Cancelling first keeps a request still pending for this recycled view from
                // filling it after it has been cleared.
                Picasso.get().cancelRequest(frameViewHolder.imageView);
                frameViewHolder.imageView.setImageDrawable(null);
            }
        } else {
            // fallback to asset again
            com.squareup.picasso.RequestCreator req = Picasso.get().load("file:///android_asset/" + item.assetPath);
            req.resize(100, 0);
            req.tag(context);
            req.noFade();
            req.into(frameViewHolder.imageView, null);
        }
        String title = item.title;
        // A null title leaves the text view unchanged.
        if (title != null) {
            frameViewHolder.nameView.setText(title);
        }
        if (i == selectedIndex) {
            frameViewHolder.root.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.lightColorPrimary));
        } else {
            frameViewHolder.root.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.gray));
        }
    }

    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten on each holder creation, then read by binding for Picasso tags and row
        // colours.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.qjitem_frame, parent, false);
        return new FrameViewHolder(view);
    }

    public final class FrameViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public ImageView imageView;
        public TextView nameView;

        public FrameViewHolder(View view) {
            super(view);
            root = (LinearLayout) view.findViewById(R.id.root);
            nameView = (TextView) view.findViewById(R.id.name);
            imageView = (ImageView) view.findViewById(R.id.imv_item_frame);
            imageView.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener(this, 5));
        }
    }
}
