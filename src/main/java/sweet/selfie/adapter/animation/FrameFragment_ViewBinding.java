/*
 * Binds a FrameFragment's fields to views in a layout, wires three click listeners, and undoes it
 * all on unbind. The constructor finds each view by id with findRequiredView, which throws if the
 * id is absent, and castView, which throws if the view has the wrong type. The quoted string names
 * the field in those errors. The three clicked views are also held here so unbind can detach their
 * listeners. unbind must come after the constructor, and only once, since a second call throws.
 */
package sweet.selfie.adapter.animation;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sweet.camera.selfie.R;

public class FrameFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also serves as the marker that unbinding already happened.
     */
    public FrameFragment target;
    /**
     * Held only so unbind can clear its click listener, as with viewChooseFrame and viewOk.
     */
    public View viewCancel;
    public View viewChooseFrame;
    public View viewOk;

    @UiThread
    public FrameFragment_ViewBinding(final FrameFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.castView(Utils.findRequiredView(source, R.id.view_pagger, "field 'mViewPager'"), R.id.view_pagger, "field 'mViewPager'", ViewPager.class);
        target.sbTransparent = Utils.castView(Utils.findRequiredView(source, R.id.sbTransparent, "field 'sbTransparent'"), R.id.sbTransparent, "field 'sbTransparent'", SeekBar.class);
        target.rcyFrame = Utils.castView(Utils.findRequiredView(source, R.id.rcyFrame, "field 'rcyFrame'"), R.id.rcyFrame, "field 'rcyFrame'", RecyclerView.class);
        // The local view is reused for each clickable button: it is looked up once, then stored
        // and given its listener.
        View view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
        // Only the type is checked; the fragment keeps no field for this view.
        Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", ImageButton.class);
        viewCancel = view;
        view.setOnClickListener(new CancelClickListener(target));
        // The llMore and mDivider lookups only confirm that the views exist with the expected
        // types, and nothing stores them.
        Utils.castView(Utils.findRequiredView(source, R.id.llMore, "field 'llMore'"), R.id.llMore, "field 'llMore'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_frame_choose, "field 'imbChooseFrame' and method 'onFrameChooser'");
        target.imbChooseFrame = Utils.castView(view, R.id.btn_frame_choose, "field 'imbChooseFrame'", ImageButton.class);
        viewChooseFrame = view;
        view.setOnClickListener(new FrameChooserClickListener(target));
        // frameCategory and transparentFrame are taken as plain Views, so no type check applies to
        // them.
        target.frameCategory = Utils.findRequiredView(source, R.id.ctlFrameBottom, "field 'frameCategory'");
        target.transparentFrame = Utils.findRequiredView(source, R.id.llSb, "field 'transparentFrame'");
        target.mHeader = Utils.castView(Utils.findRequiredView(source, R.id.header, "field 'mHeader'"), R.id.header, "field 'mHeader'", ConstraintLayout.class);
        Utils.castView(Utils.findRequiredView(source, R.id.layout, "field 'mDivider'"), R.id.layout, "field 'mDivider'", LinearLayout.class);
        target.mTitle = Utils.castView(Utils.findRequiredView(source, R.id.title, "field 'mTitle'"), R.id.title, "field 'mTitle'", TextView.class);
        target.mViewImage = Utils.castView(Utils.findRequiredView(source, R.id.btn_frame_view, "field 'mViewImage'"), R.id.btn_frame_view, "field 'mViewImage'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.btn_frame_ok, "field 'mBtnOk' and method 'onFrameOk'");
        target.mBtnOk = Utils.castView(view, R.id.btn_frame_ok, "field 'mBtnOk'", ImageButton.class);
        viewOk = view;
        view.setOnClickListener(new OkClickListener(target));
        target.fml_edit_sponsored = Utils.castView(Utils.findRequiredView(source, R.id.fml_edit_sponsored, "field 'fml_edit_sponsored'"), R.id.fml_edit_sponsored, "field 'fml_edit_sponsored'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public final void unbind() {
        FrameFragment target = this.target;
        // A null target means unbind already ran, so it fails here rather than calling
        // setOnClickListener on the nulled view fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are reset, so any later call hits the check above.
        this.target = null;

        target.mViewPager = null;
        target.sbTransparent = null;
        target.rcyFrame = null;
        target.imbChooseFrame = null;
        target.frameCategory = null;
        target.transparentFrame = null;
        target.mHeader = null;
        target.mTitle = null;
        target.mViewImage = null;
        target.mBtnOk = null;
        target.fml_edit_sponsored = null;

        // Removing the listeners drops their references to the fragment, so these views no longer
        // keep it reachable.
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewChooseFrame.setOnClickListener(null);
        viewChooseFrame = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
