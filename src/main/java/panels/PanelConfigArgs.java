package panels;

import android.widget.RelativeLayout;

import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.popup.delegate.AbstractConfig;
import widgets.ToolPanel;

/**
 * A tool editor that builds its panel into the editor's panel container.
 */
public abstract class PanelConfigArgs implements AbstractConfig.ToolEditor {
    public abstract ToolPanel.ToolPanelParams createPanel(RelativeLayout container, EditorPreview preview);

    public abstract boolean isCancelVisible();
}
