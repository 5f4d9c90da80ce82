/*
 * Carries the two selected indexes through a Parcel as two ints, with CREATOR rebuilding them.
 */
package com.bramerel.frame.collageFunction.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The mask screen's choices (light overlay and texture, 0 for none), kept across a restart.
 */
public class Parameter implements Parcelable {
    public int selectedOverlayIndex;
    public int selectedTextureIndex;

    public Parameter() {
    }

    /**
     * Reads in the order writeToParcel writes: overlay first, then texture.
     */
    protected Parameter(Parcel in) {
        selectedOverlayIndex = in.readInt();
        selectedTextureIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(selectedOverlayIndex);
        dest.writeInt(selectedTextureIndex);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            return new Parameter(in);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };
}
