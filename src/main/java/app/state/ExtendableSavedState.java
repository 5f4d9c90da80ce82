/*
 * Carries a map of string keys to Bundles through a Parcel, alongside the superstate handled by
 * AbsSavedState. writeToParcel writes the superstate, then the entry count, then all keys as a
 * string array and all Bundles as a typed array in the same index order. The parcel constructor
 * reads them back in exactly that order and pairs them by index into a SimpleArrayMap, so the two
 * methods must change together. CREATOR routes both createFromParcel variants to that constructor,
 * passing null when no ClassLoader is given.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.b;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

public final class ExtendableSavedState extends AbsSavedState {
    public static final Creator<ExtendableSavedState> CREATOR = new ClassLoaderCreator() {
        public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new ExtendableSavedState(parcel, classLoader);
        }

        public final Object[] newArray(int i) {
            return new ExtendableSavedState[i];
        }

        public final Object createFromParcel(Parcel parcel) {
            return new ExtendableSavedState(parcel, null);
        }
    };
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        // The count is read first so the arrays can be sized, because readStringArray and
        // readTypedArray fill preallocated arrays and need the length that was written.
        int size = parcel.readInt();
        String[] keys = new String[size];
        parcel.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        parcel.readTypedArray(values, Bundle.CREATOR);
        states = new SimpleArrayMap<>(size);
        for (int i = 0; i < size; i++) {
            states.put(keys[i], values[i]);
        }
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = b.d("ExtendableSavedState{");
        stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
        stringBuilder.append(" states=");
        stringBuilder.append(states);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        i = states.size();
        parcel.writeInt(i);
        String[] strings = new String[i];
        Bundle[] bundles = new Bundle[i];
        for (int i2 = 0; i2 < i; i2++) {
            strings[i2] = states.keyAt(i2);
            bundles[i2] = states.valueAt(i2);
        }
        parcel.writeStringArray(strings);
        parcel.writeTypedArray(bundles, 0);
    }

    public ExtendableSavedState() {
        super(EMPTY_STATE);
        throw null;
    }
}
