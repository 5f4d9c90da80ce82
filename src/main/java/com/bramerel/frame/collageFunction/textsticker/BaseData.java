/*
 * Serializes the two transient matrices by hand. After the default fields it writes canvasMatrix's
 * nine values, then imageSaveMatrix's nine values or null, and readObject rebuilds them in that
 * order.
 */
package com.bramerel.frame.collageFunction.textsticker;

import android.graphics.Matrix;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * What every sticker layer keeps: its placement on the canvas (canvasMatrix) and, when the layer
 * follows a movable image, the matrix saved for that image (null otherwise).
 */
public class BaseData implements Serializable {
    /**
     * Transient because Matrix is not Serializable; readObject must create it again, since field
     * initializers don't run during deserialization.
     */
    public transient Matrix canvasMatrix = new Matrix();
    public transient MyMatrix imageSaveMatrix;

    public Matrix getCanvasMatrix() {
        return canvasMatrix;
    }

    public MyMatrix getImageSaveMatrix() {
        return imageSaveMatrix;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        float[] values = new float[9];
        canvasMatrix.getValues(values);
        out.writeObject(values);
        float[] saved = null;
        if (imageSaveMatrix != null) {
            saved = new float[9];
            imageSaveMatrix.getValues(saved);
        }
        // A null array marks a missing image matrix, so the reader leaves imageSaveMatrix null.
        out.writeObject(saved);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        canvasMatrix = new Matrix();
        canvasMatrix.setValues((float[]) in.readObject());
        float[] saved = (float[]) in.readObject();
        if (saved != null) {
            imageSaveMatrix = new MyMatrix();
            imageSaveMatrix.setValues(saved);
        }
    }
}
