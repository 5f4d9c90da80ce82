/*
 * Shows callout images in a RecyclerView. Each row inflates qjitem_callout, and Picasso loads into
 * it the resource ID found at the same position of CalloutFragment.calloutImages.
 */
package sweet.selfie.adapter.animation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.sweet.camera.selfie.R;

import app.background.CalloutListener;
import sweet.selfie.popup.delegate.CalloutFragment;

public final class CalloutAdapter extends RecyclerView.Adapter {
    public CalloutAdapter.ClickListener listener;

    /**
     * The assignment compiles only because CalloutListener is a ClickListener, so any
     * CalloutListener can be stored as the click target.
     */
    public CalloutAdapter(CalloutListener listener) {
        this.listener = listener;
    }

    public static interface ClickListener {
        void onItemClick(int position);
    }

    @Override
    public final int getItemCount() {
        int[] images = CalloutFragment.calloutImages;
        // The count is fixed at 38 whatever the array holds. calloutImages needs at least 38
        // entries, or binding a later row throws ArrayIndexOutOfBoundsException.
        return 38;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CalloutViewHolder calloutViewHolder = (CalloutViewHolder) viewHolder;
        Picasso picasso = Picasso.get();
        int imageId = CalloutFragment.calloutImages[position];
        // A zero entry stops binding with IllegalArgumentException before Picasso is asked to load
        // anything.
        if (imageId == 0) {
            throw new IllegalArgumentException("Resource ID must not be zero.");
        }
        picasso.load(imageId).into(calloutViewHolder.imageView, null);

    }


    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View inflatedItem = inflater.inflate(R.layout.qjitem_callout, parent, false);
        return new CalloutAdapter.CalloutViewHolder(inflatedItem);
    }

    public final class CalloutViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public CalloutViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            // Clicks go to a ListClickListener built from this holder and the value 2. The holder
            // is an inner class, so it also keeps its adapter reachable.
            itemView.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener(CalloutViewHolder.this, 2));
        }
    }
}
