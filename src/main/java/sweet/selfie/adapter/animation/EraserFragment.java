/*
 * Hosts the eraser tool panel: eraser, redraw and zoom buttons, plus size and hardness seek bars
 * started from the "size" and "hardness" arguments. Every user action goes to the EraserListener
 * field, which has to be set before onCreateView because the first tool reset already calls it.
 * Highlighting works by clearing all three buttons, labels and icon tints in resetToolSelection
 * and then marking the chosen one. Size changes go through EraserSeekBarListener, which also
 * updates sizeLabel.
 */
package sweet.selfie.adapter.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.effect2.IconTintHelper;
import com.sweet.camera.selfie.R;

/**
 * This Fragment allows user to select Eraser, Redraw or Zoom tools.
 * It also provides SeekBars for size and hardness adjustments.
 */
public final class EraserFragment extends Fragment {
    public View rootView;
    public LinearLayout eraserButton;
    public LinearLayout redrawButton;
    public TextView hardnessLabel;
    public SeekBar hardnessSeekBar;
    public TextView sizeLabel;
    public SeekBar sizeSeekBar;
    public LinearLayout zoomButton;
    public ImageView zoomIcon;
    public TextView zoomLabel;
    public ImageView redrawIcon;
    public TextView redrawLabel;
    public ImageView eraserIcon;
    public TextView eraserLabel;
    public EraserListener listener;
    /**
     * Starting progress for the size bar; stays 0 when arguments are missing or lack the key,
     * since Bundle.getInt returns 0 then.
     */
    public int size;
    public static final int defaultValue;
    public int hardness;

    public interface EraserListener {
        void onEraserSelected();
        void onRedrawSelected();
        void onZoomSelected();
        void setEraserEnabled(boolean enabled);
        void onSizeChanged(int size);
        void onHardnessChanged(int hardness);
        void onSizeChangeFinished();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments both size and hardness keep their default of 0.
        if (arguments != null) {
            size = arguments.getInt("size");
            hardness = getArguments().getInt("hardness");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.qjcut_eraser_fragment, container, false);

        requireContext();

        // Find Views
        hardnessLabel = rootView.findViewById(R.id.tvHardnessCount);
        sizeLabel = rootView.findViewById(R.id.tvSizeCount);
        sizeSeekBar = rootView.findViewById(R.id.seekbar_size_cut);
        hardnessSeekBar = rootView.findViewById(R.id.seekbar_hardness_cut);
        // Progress is set before the change listeners are attached at the end of this method, so
        // these starting values reach the labels but are not sent to the EraserListener.
        sizeSeekBar.setProgress(size);
        hardnessSeekBar.setProgress(hardness);
        sizeLabel.setText(String.valueOf(size));
        hardnessLabel.setText(String.valueOf(hardness));

        eraserButton = rootView.findViewById(R.id.btnEraser);
        redrawButton = rootView.findViewById(R.id.btnRedraw);
        zoomButton = rootView.findViewById(R.id.btnZoom);

        zoomIcon = rootView.findViewById(R.id.imvZoom);
        zoomLabel = rootView.findViewById(R.id.textZoom);
        redrawIcon = rootView.findViewById(R.id.imvRedraw);
        redrawLabel = rootView.findViewById(R.id.textRedraw);
        eraserIcon = rootView.findViewById(R.id.imvEraser);
        eraserLabel = rootView.findViewById(R.id.textEraser);

        // By default, select the eraser tool
        resetToolSelection();
        eraserButton.setSelected(true);
        IconTintHelper.applySelectTint(getActivity(), eraserIcon);
        eraserLabel.setSelected(true);

        zoomButton.setOnClickListener(new com.applovin.mediation.nativeAds.ListClickListener(this, 3));

        eraserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The tool callback fires first, then resetToolSelection sends
                // setEraserEnabled(true), so every eraser or redraw click ends with that call.
                listener.onEraserSelected();
                resetToolSelection();
                eraserButton.setSelected(true);
                IconTintHelper.applySelectTint(getActivity(), eraserIcon);
                eraserLabel.setSelected(true);
            }
        });
        redrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.onRedrawSelected();
                resetToolSelection();
                redrawButton.setSelected(true);
                IconTintHelper.applySelectTint(getActivity(), redrawIcon);
                redrawLabel.setSelected(true);
            }
        });

        // Set size SeekBar change listener
        sizeSeekBar.setOnSeekBarChangeListener(new EraserSeekBarListener(this));
        // Set hardness SeekBar change listener
        hardnessSeekBar.setOnSeekBarChangeListener(new EraserHardnessSeekBarListener(this));

        return rootView;
    }

    /**
     * Clears the selected state of all three buttons and labels and restores the main tint on
     * their icons; callers then mark one tool. Each call also tells the listener to enable the
     * eraser.
     */
    public final void resetToolSelection() {
        redrawButton.setSelected(false);
        eraserButton.setSelected(false);
        zoomButton.setSelected(false);
        redrawLabel.setSelected(false);
        eraserLabel.setSelected(false);
        zoomLabel.setSelected(false);

        // Reset tints
        IconTintHelper.applyMainTint(getActivity(), eraserIcon);
        IconTintHelper.applyMainTint(getActivity(), redrawIcon);
        IconTintHelper.applyMainTint(getActivity(), zoomIcon);

        listener.setEraserEnabled(true);
    }

    static {
        defaultValue = 0;
    }
}
