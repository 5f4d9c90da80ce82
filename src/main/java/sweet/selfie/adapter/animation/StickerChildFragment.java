/*
 * Lists sticker paths from either a storage directory or an asset folder, fills items with them
 * and shows them as a four-column grid of thumbnails. The list is rebuilt each time the view is
 * created. A tap looks up its listener at click time, so a listener attached after creation still
 * receives it. newInstance never sets "sdcard", so fragments made by it read from assets.
 */
package sweet.selfie.adapter.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import thumb.ThumbAdapter;

/**
 * One page of the sticker picker: the stickers of an asset folder under stickers/ (argument
 * "folder") or of a storage folder (argument "sdcard") in a grid. A tap hands the sticker to the
 * nearest enclosing fragment, or else the activity, that is an ItemActionListener.
 */
public class StickerChildFragment extends Fragment {
    /**
     * Shared by the adapter and the click handler; each grid position is an index into it.
     */
    public final ArrayList<FrameItem> items = new ArrayList<>();

    public static StickerChildFragment newInstance(String folder, String title, String defaultTitle) {
        StickerChildFragment fragment = new StickerChildFragment();
        Bundle args = new Bundle();
        args.putString("folder", folder);
        args.putString("title", title);
        args.putString("defaultTitle", defaultTitle);
        fragment.setArguments(args);
        return fragment;
    }

    public ItemActionListener findListener() {
        // Walks up from the direct parent, so the nearest enclosing listener wins over outer ones
        // and over the activity. Returns null when none matches.
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof ItemActionListener) {
                return (ItemActionListener) parent;
            }
        }
        return getActivity() instanceof ItemActionListener ? (ItemActionListener) getActivity() : null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        String sdcard = args == null ? null : args.getString("sdcard");
        String folder = args == null ? null : args.getString("folder");
        // Clearing first keeps a second onCreateView for the same fragment from doubling the list.
        items.clear();
        // "sdcard" wins when both arguments are present.
        if (sdcard != null) {
            File[] files = new File(sdcard).listFiles();
            // listFiles returns null when the path is not a readable directory, which leaves the
            // grid empty.
            if (files != null) {
                for (File file : files) {
                    // Subfolders are skipped; only plain files become stickers.
                    if (file.isFile()) {
                        items.add(new FrameItem(file.getAbsolutePath(), 0));
                    }
                }
            }
        } else if (folder != null) {
            try {
                for (String name : requireContext().getAssets().list("stickers/" + folder)) {
                    // Asset names come back bare, so the folder is prefixed again: folder "cute"
                    // and name "a.png" give "stickers/cute/a.png".
                    items.add(new FrameItem("stickers/" + folder + "/" + name));
                }
            } catch (IOException e) {
                // On failure the grid shows whatever was listed before the error, possibly
                // nothing.
                e.printStackTrace();
            }
        }
        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView view = new ImageView(parent.getContext());
                // Each cell is 72 dp tall; at density 2.0 that is 144 px.
                int size = Math.round(72 * parent.getResources().getDisplayMetrics().density);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
                };
                view.setOnClickListener(v -> {
                    ItemActionListener listener = findListener();
                    // NO_POSITION means the holder's item is gone or not yet laid out, so the tap
                    // is dropped.
                    int position = holder.getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClicked(items.get(position), position);
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageBitmap(ThumbAdapter.loadThumb(requireContext(), items.get(position), 200));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        return grid;
    }
}
