/*
 * Builds one page view in code, with no layout, that shows the drawable imageResId.
 */
package sweet.selfie.adapter.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

/**
 * One page of the home slider: a single picture.
 */
public class SliderFragment extends Fragment {
    public SliderListener listener;
    /**
     * Read only in onCreateView, so it must be set before the page's view is created.
     */
    public int imageResId;

    public interface SliderListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        // Fills the page and crops whatever overflows, keeping the picture's proportions.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imageResId);
        return imageView;
    }
}
