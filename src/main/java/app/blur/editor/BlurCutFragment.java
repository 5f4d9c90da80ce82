/*
 * Inflates a panel with one seek bar whose progress, starting at 10, is echoed in a counter text
 * and pushed as the blur level into the eraser view of the fragment that owns the listener.
 */
package app.blur.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sweet.camera.selfie.R;

public final class BlurCutFragment extends Fragment {

    public SeekBar blurSeekBar;
    public TextView countText;
    public ProgressListener listener;
    public View contentView;

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.qjcut_blur_fragment, container, false);
        blurSeekBar = (SeekBar) contentView.findViewById(R.id.seekbar_blur_cut);
        countText = (TextView) contentView.findViewById(R.id.tvBlurCount);
        // Counter and seek bar start from the same value, 10, so they agree before the first move.
        countText.setText(String.valueOf(10));
        blurSeekBar.setProgress(10);

        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user and programmatic changes alike. The listener must be an
                // AnimationListener whose fragment already has its eraserView, or this cast or
                // call fails.
                countText.setText(String.valueOf(progress));
                ((AnimationListener) listener).fragment.eraserView.setBlurBitmap(seekBar.getProgress());
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        return contentView;
    }

    /**
     * Has no methods. The seek bar callback casts it to AnimationListener to reach the owning
     * fragment.
     */
    public interface ProgressListener {
    }
}
