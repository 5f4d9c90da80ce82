package widgets;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A tool's panel.
 */
public abstract class ToolPanel {
    /** The view that a panel is shown in. */
    public static class ToolPanelParams extends FrameLayout {
        public ToolPanelParams(Context context) {
            super(context);
        }
    }
}
