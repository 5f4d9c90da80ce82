package sweet.selfie.pojo.drawerItems.reflect;

import android.animation.AnimatorListenerAdapter;

/**
 * End hook of the photo's snap-back animations; their update listeners do the work.
 */
public class ScaleAnimatorListener extends AnimatorListenerAdapter {
}
