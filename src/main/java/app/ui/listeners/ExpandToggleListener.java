/*
 * Animates the activity's expandableView open or shut when the toggle changes. When checked, it
 * measures the view's natural height and grows the view from 1px up to that height. When
 * unchecked, it shrinks the view from its current measured height. Both animations are linear and
 * last 200 ms.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;

import sweet.selfie.loader.gallery.datasource.ExpandableView;
import sweet.selfie.transport.animator.settings.ExpandToggleButton;
import sweet.selfie.transport.di.CameraPreviewActivity;
import sticker.view.CollapseAnimation;
import sticker.view.ExpandAnimation;

public final class ExpandToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final CameraPreviewActivity activity;

    public ExpandToggleListener(CameraPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CameraPreviewActivity activity = this.activity;
        // The cast throws ClassCastException if this listener is attached to any other kind of
        // button.
        ExpandToggleButton expandToggleButton = (ExpandToggleButton) buttonView;
        if (isChecked) {
            ExpandableView expandableView = activity.expandableView;
            // Measure the full height, then grow from 1px up to it
            expandableView.measure(
                    View.MeasureSpec.makeMeasureSpec(((View) expandableView.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The parent's width is passed as EXACTLY so that wrapping content measures at the
            // real width. The height spec is UNSPECIFIED so the full content height is counted.
            int measuredHeight = expandableView.getMeasuredHeight();
            // The view is set to 1px before it is made visible, so the animation starts from
            // almost nothing rather than from full size.
            expandableView.setHeight(1);
            expandableView.setVisibility(View.VISIBLE);
            Animation animation = new ExpandAnimation(expandableView, measuredHeight);
            animation.setInterpolator(new LinearInterpolator());
            animation.setDuration(200);
            expandableView.startAnimation(animation);
            // Returning here keeps the collapse branch below from also running.
            return;
        }
        ExpandableView expandableView = activity.expandableView;
        // The collapse starts from the last measured height, which comes from the expand-time
        // measure or from a later layout pass.
        int measuredHeight = expandableView.getMeasuredHeight();
        Animation animation = new CollapseAnimation(expandableView, measuredHeight);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(200);
        expandableView.startAnimation(animation);
    }
}
