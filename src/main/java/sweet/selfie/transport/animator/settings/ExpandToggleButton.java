/*
 * Re-checks its arrow whenever the checked state is set. The runnable is posted to the view's
 * queue, so it runs after super.setChecked has stored the new state.
 */
package sweet.selfie.transport.animator.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

import app.border.listeners.ExpandToggleRunnable;

/**
 * A toggle whose arrow turns with its checked state.
 */
public class ExpandToggleButton extends ToggleButton {
    public ExpandToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        post(new ExpandToggleRunnable(this));
    }
}
