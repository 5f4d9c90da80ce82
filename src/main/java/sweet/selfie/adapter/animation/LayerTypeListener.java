package sweet.selfie.adapter.animation;

import android.animation.Animator;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A simple listener that stores the layer type of a set of views before an animation starts
 * and changes all the views to {@link View#LAYER_TYPE_HARDWARE} and then changes back
 * the layer type to the saved states once the animation is done.
 */
public final class LayerTypeListener implements Animator.AnimatorListener {
    @NonNull
    public final HashMap<View, Integer> layerTypes = new HashMap<>();

    /**
     * The first view is required, so the map is never empty. A repeated view keeps a single entry.
     */
    public LayerTypeListener(@NonNull View view, @NonNull View... views) {
        layerTypes.put(view, view.getLayerType());
        for (View v : views) {
            layerTypes.put(v, v.getLayerType());
        }
    }

    /**
     * Re-reads each layer type at start, so onAnimationEnd restores the type the view had when the
     * animation began, not the type it had at construction.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        Iterator<Map.Entry<View, Integer>> it = layerTypes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<View, Integer> entry = it.next();
            View v = entry.getKey();
            Integer type = v.getLayerType();
            entry.setValue(type);
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Iterator<Map.Entry<View, Integer>> it = layerTypes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<View, Integer> entry = it.next();
            View v = entry.getKey();
            v.setLayerType(entry.getValue(), null);
        }
    }

    /**
     * Restoring is left to onAnimationEnd, which Animator also calls after a cancel.
     */
    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
