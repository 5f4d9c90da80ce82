package compare;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A before/after pair shown in one image view: while it is held the view shows sourceBitmap, on
 * release workBitmap again.
 */
public class ImageCompareView {
    public ImageView imageView;
    public Bitmap sourceBitmap;
    public Bitmap workBitmap;
}
