/*
 * Hosts a StickerFragment2 as its only child, inside a frame built in code. Each item tap it
 * receives goes on to listener, if one is set.
 */
package sweet.selfie.adapter.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.selfie.sticker.StickerFragment2;

/**
 * The sticker list of the sticker tool: the sticker picker, whose taps go to listener.
 */
public class StickerMenuFragment extends Fragment implements ItemActionListener {
    public ItemActionListener listener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(requireContext());
        // The child transaction needs a container id, and a view built in code has none until one
        // is generated.
        layout.setId(View.generateViewId());
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        // After a restore, the child fragment manager brings the picker back by itself. Adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            StickerFragment2 picker = new StickerFragment2();
            picker.setArguments(getArguments());
            getChildFragmentManager().beginTransaction().add(view.getId(), picker).commit();
        }
    }

    @Override
    public void onItemClicked(FrameItem item, int position) {
        if (listener != null) {
            listener.onItemClicked(item, position);
        }
    }
}
