package sticker;

import android.content.Context;
import android.view.View;

import com.bramerel.frame.collageFunction.textsticker.BaseData;
import com.bramerel.frame.collageFunction.textsticker.MyMatrix;

/**
 * A layer of a sticker container: a view that draws its data through the data's canvas matrix.
 */
public abstract class StickerItem extends View {
    /** Told when a finger leaves the layer (onStickerReleased). */
    public TextStickerListener onDecorateViewTouchUp;

    public StickerItem(Context context) {
        super(context);
    }

    public abstract BaseData getData();

    public void setOnDecorateViewTouchUp(TextStickerListener listener) {
        onDecorateViewTouchUp = listener;
    }

    public void setMatrix(MyMatrix matrix) {
        getData().getCanvasMatrix().set(matrix);
        invalidate();
    }
}
