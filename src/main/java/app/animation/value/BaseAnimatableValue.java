/*
 * Shared base for keyframe-backed values that keeps its keyframe list in the untyped data field,
 * tagged by type. Constructors taking a list or a float set type 0; the no-argument one sets type
 * 1 and leaves data null. attachView and detachView write the same data field, and getKeyframes
 * and isStatic cast whatever data currently holds to a List.
 */
package app.animation.value;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.animation.frame.KeyframeEntry;

import sweet.selfie.adapter.animation.MvpPresenter;
import sweet.selfie.adapter.animation.MvpView;

public abstract class BaseAnimatableValue implements AnimatableValue, MvpPresenter {
    public int type;
    public Object data;

    public BaseAnimatableValue() {
        this.type = 1;
    }

    public BaseAnimatableValue(List data) {
        this.type = 0;
        this.data = data;
    }

    public BaseAnimatableValue(Float f) {
        // A single value becomes a one-entry keyframe list, so isStatic then depends on that
        // entry's own isStatic.
        this(Collections.singletonList(new KeyframeEntry<>(f)));
    }

    @Override
    public final void attachView(MvpView view) {
        data = view;
    }

    @Override
    public final void detachView() {
        data = null;
    }
    
    @Override
    public final List getKeyframes() {
        return (List) data;
    }

    @Override
    public final boolean isStatic() {
        // An empty list counts as static; one entry is static only if that entry is; two or more
        // entries are never static.
        return ((List) data).isEmpty() || ((List) data).size() == 1 && ((KeyframeEntry) ((List) data).get(0)).isStatic();
    }

    @Override
    public final String toString() {
        switch (type) {
            case 0:
                {
                    StringBuilder s = new StringBuilder();
                    // With type 0 and no keyframes the result is an empty string rather than
                    // values=[].
                    if (!((List) data).isEmpty()) {
                        s.append("values=");
                        s.append(Arrays.toString(((List) data).toArray()));
                    }
                    return s.toString();
                }
            default:
                return super.toString();
        }
    }
}
