package com.bramerel.frame.collageFunction.textsticker;

import android.graphics.Matrix;

/**
 * A Matrix that can be built as a copy of another one.
 */
public class MyMatrix extends Matrix {
    public MyMatrix() {
    }

    public MyMatrix(Matrix src) {
        super(src);
    }
}
