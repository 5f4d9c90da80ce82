/*
 * Describes one editor tool by a name string id, an icon drawable id and a ToolPanel class, and
 * manages the life of that panel. attach stores the preview and creates a fresh panel through the
 * class's no-argument constructor. It then inflates the panel's layout into a new ToolPanelParams
 * container, adds that container to the given layout, and runs init and then onBind. detach undoes
 * this with onDismiss, removal from the parent and onDestroy. getTitle reads the preview, so
 * attach has to run first.
 */
package panels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import config.ConfigItem;
import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.popup.delegate.AbstractConfig;
import widgets.ToolPanel;

/**
 * A tool of the photo editor: its name, icon and panel. Attaching builds the panel into the
 * editor's panel container; detaching takes it out again.
 */
public class PanelConfigArgs implements AbstractConfig.ToolEditor, ConfigItem {
    public final int nameId;
    public final int iconId;
    public final Class<? extends ToolPanel> panelClass;
    public EditorPreview preview;
    public ToolPanel panel;
    public ToolPanel.ToolPanelParams panelView;

    public PanelConfigArgs(@StringRes int nameId, @DrawableRes int iconId, @NonNull Class<? extends ToolPanel> panelClass) {
        this.nameId = nameId;
        this.iconId = iconId;
        this.panelClass = panelClass;
    }

    public ToolPanel.ToolPanelParams attach(@NonNull RelativeLayout relativeLayout, @NonNull EditorPreview editorPreview) {
        this.preview = editorPreview;
        Context context = relativeLayout.getContext();
        try {
            // Each attach builds a new panel instance. A class without an accessible no-argument
            // constructor fails here, and the reflective error is rethrown unchecked.
            panel = panelClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        panelView = new ToolPanel.ToolPanelParams(context);
        // attachToRoot is true, so the inflated layout becomes a child of panelView.
        LayoutInflater.from(context).inflate(panel.getLayoutId(), panelView, true);
        relativeLayout.addView(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // init runs after panelView has been added to the layout, so the panel receives a
        // container that already has a parent.
        panel.init(context, panelView, this);
        panel.onBind(panelView, true);
        return panelView;
    }

    @Override
    public void detach(boolean cancel) {
        // If nothing is attached, or it was already detached, the call returns here, so a repeated
        // detach does nothing.
        if (panel == null) return;
        panel.onDismiss(panelView, cancel);
        ((ViewGroup) panelView.getParent()).removeView(panelView);
        panel.onDestroy();
        panel = null;
    }

    @Override
    public void resume() {
    }

    /** Undoes the tool's unsaved work. */
    @Override
    public void release() {
        reset();
    }

    public void reset() {
    }

    public boolean hasOptions() {
        return false;
    }

    public boolean isCancelVisible() {
        return true;
    }

    @Override
    public String getTitle() {
        return preview.getContext().getString(nameId);
    }
}
