package app.resources;

import com.sweet.camera.selfie.R;

public final class ResourceIds {

    /**
     * Five view ids indexed 0 to 4; secondaryIds holds the same ids in the same order.
     */
    public static int[] primaryIds = new int[]{R.id.primaryTabTransitionImage0, R.id.primaryTabTransitionImage1, R.id.primaryTabTransitionImage2, R.id.primaryTabTransitionImage3, R.id.primaryTabTransitionImage4};
    public static int[] secondaryIds = new int[]{R.id.primaryTabTransitionImage0, R.id.primaryTabTransitionImage1, R.id.primaryTabTransitionImage2, R.id.primaryTabTransitionImage3, R.id.primaryTabTransitionImage4};
}
