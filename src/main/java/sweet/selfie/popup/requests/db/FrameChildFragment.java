/*
 * Builds one grid page of frames. onCreateView lists the files under frames/<category> in the app
 * assets, wraps each path in a FrameItem, and shows them four per row in a RecyclerView made in
 * code. A tap marks that cell as selected in the adapter, then passes the tapped item and its
 * position to loadItemListener if one is set.
 */
package sweet.selfie.popup.requests.db;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import sweet.selfie.adapter.animation.FrameAdapter;
import sweet.selfie.adapter.animation.FrameItem;
import sweet.selfie.adapter.animation.ItemActionListener;

/**
 * One page of the frame pager: the frames of the category named by the "assets" argument
 * (assets/frames/<category>/) in a grid; a tap hands the frame to loadItemListener.
 */
public class FrameChildFragment extends Fragment {
    public ItemActionListener loadItemListener;
    public ArrayList<FrameItem> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        String category = requireArguments().getString("assets");
        // Cleared first because onCreateView runs again each time the view is recreated, and the
        // old entries would otherwise be listed twice.
        items.clear();
        try {
            for (String file : requireContext().getAssets().list("frames/" + category)) {
                items.add(new FrameItem("frames/" + category + "/" + file));
            }
        } catch (IOException e) {
            // If listing fails, items stays empty and the grid shows no frames.
            e.printStackTrace();
        }
        FrameAdapter adapter = new FrameAdapter(items);
        adapter.listener = position -> {
            adapter.setSelected(position);
            if (loadItemListener != null) {
                loadItemListener.onItemClicked(items.get(position), position);
            }
        };
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
