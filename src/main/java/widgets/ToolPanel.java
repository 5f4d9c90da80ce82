package widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import panels.PanelConfigArgs;

/**
 * The panel of a tool, built from its layout into the editor's panel container.
 */
public abstract class ToolPanel {
    public Context context;
    public View view;
    public PanelConfigArgs args;

    public abstract int getLayoutId();

    public void init(Context context, View view, PanelConfigArgs args) {
        this.context = context;
        this.view = view;
        this.args = args;
    }

    public void onBind(ToolPanelParams params, boolean animate) {
    }

    public void onDismiss(ToolPanelParams params, boolean cancel) {
    }

    public void onDestroy() {
    }

    /** The view that a panel is shown in. */
    public static class ToolPanelParams extends FrameLayout {
        public ToolPanelParams(Context context) {
            super(context);
        }
    }
}
