package app.resources;

import com.sweet.camera.selfie.R;

public final class ResourceIds {

    /**
     * The icons of the five dispersion functions, indexed 0 to 4: primaryIds plain, secondaryIds
     * selected, in the same order.
     */
    public static int[] primaryIds = new int[]{R.drawable.qjic_menu_stretch, R.drawable.qjic_crop_11_newpic, R.drawable.qjic_crop_12_newpic, R.drawable.qjic_crop_23_newpic, R.drawable.qjic_img_dispersion};
    public static int[] secondaryIds = new int[]{R.drawable.qjic_tool_stretch_selected, R.drawable.qjic_crop_11_newpic, R.drawable.qjic_crop_12_newpic, R.drawable.qjic_crop_23_newpic, R.drawable.qjic_img_dispersion};
}
