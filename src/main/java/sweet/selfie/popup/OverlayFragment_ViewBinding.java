/*
 * Fills OverlayFragment's view fields from a root view by id, and clears them again on unbind.
 * Each view is required and type-checked, so a layout without one of these ids, or with a view of
 * another class, fails as soon as the binding is built.
 */
package sweet.selfie.popup;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.sweet.camera.selfie.R;

import butterknife.internal.Utils;

public class OverlayFragment_ViewBinding implements Unbinder{
    public OverlayFragment target;

    @UiThread
    public OverlayFragment_ViewBinding(OverlayFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the id is absent, and castView throws when the view is not
        // the given class. The quoted field text names the field in those errors.
        target.btnBack = Utils.castView(Utils.findRequiredView(source, R.id.buttonCancel, "field 'btnBack'"), R.id.buttonCancel, "field 'btnBack'", ImageButton.class);
        target.btnDone = Utils.castView(Utils.findRequiredView(source, R.id.buttonSave, "field 'btnDone'"), R.id.buttonSave, "field 'btnDone'", ImageButton.class);
        target.reOverlay = Utils.castView(Utils.findRequiredView(source, R.id.reOverlay, "field 'reOverlay'"), R.id.reOverlay, "field 'reOverlay'", RecyclerView.class);
        target.layout = Utils.castView(Utils.findRequiredView(source, R.id.layout, "field 'layout'"), R.id.layout, "field 'layout'", FrameLayout.class);
        target.sbOpacity = Utils.castView(Utils.findRequiredView(source, R.id.sbOpacity, "field 'sbOpacity'"), R.id.sbOpacity, "field 'sbOpacity'", SeekBar.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        OverlayFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to the views once the binding ends.
        target.btnBack = null;
        target.btnDone = null;
        target.reOverlay = null;
        target.layout = null;
        target.sbOpacity = null;
    }
}
