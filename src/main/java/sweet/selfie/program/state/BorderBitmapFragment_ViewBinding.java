/*
 * Connects the border tool's cancel and next buttons to BorderBitmapFragment.onViewClicked, and
 * keeps the target and both views so unbind can detach the listeners again. The constructor is
 * marked to run on the UI thread, after the fragment's layout exists. Unbind works only once: a
 * second call throws.
 */
package sweet.selfie.program.state;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.sweet.camera.selfie.R;

public class BorderBitmapFragment_ViewBinding implements Unbinder {
    public BorderBitmapFragment target;

    public View cancelCropView;

    public View nextView;

    @UiThread
    public BorderBitmapFragment_ViewBinding(final BorderBitmapFragment borderBitmapFragment, View view) {
        this.target = borderBitmapFragment;
        // Butter Knife's findRequiredView throws if the layout lacks the id, so both buttons must
        // exist in the fragment's layout.
        View findRequiredView = Utils.findRequiredView(view, R.id.btnCancelCrop1, "method 'onViewClicked'");
        this.cancelCropView = findRequiredView;
        // A debouncing listener drops a repeat click that arrives before the first one is handled,
        // so a quick double tap on next does not push the edited bitmap twice.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                borderBitmapFragment.onViewClicked(clicked);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.btnNext, "method 'onViewClicked'");
        this.nextView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clicked) {
                borderBitmapFragment.onViewClicked(clicked);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public final void unbind() {
        // A null target means the bindings were already cleared, so a second unbind fails here
        // instead of touching views it no longer holds.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.cancelCropView.setOnClickListener(null);
        this.cancelCropView = null;
        this.nextView.setOnClickListener(null);
        this.nextView = null;
    }
}
