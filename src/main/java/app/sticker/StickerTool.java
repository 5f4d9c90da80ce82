/*
 * Configures sticker editing tools that work on the editor preview's sticker holder, with its
 * ordered stickers list and its selected sticker. attach runs the base attach first, then reads
 * the sticker operation and calls the onAttached hook; detach runs the base detach and may then
 * refresh the holder. The final helpers act on that shared state: redrawing text stickers whose
 * config matches, moving the selection to the top, and deleting the selection before popping the
 * editor. StickerOptionsTool is the concrete variant bound to the options panel.
 */
package app.sticker;

import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.sweet.camera.selfie.R;

import java.util.ArrayList;

import panels.PanelConfigArgs;
import widgets.ToolPanel;
import text.TextConfig;
import image.ImageStickerConfig;
import stickerview.TextSticker;
import sweet.selfie.adapter.animation.StickerOptionToolPanel;
import sweet.selfie.adapter.animation.TextTool;
import sweet.selfie.adapter.server.itemclick.EditorPreview;
import sweet.selfie.pojo.update.PhotoEditorActivity;
import sweet.selfie.popup.delegate.AbstractConfig;
import sweet.selfie.transport.animator.high.StickerHolderView;

public class StickerTool extends PanelConfigArgs {

    public StickerTool(@StringRes int nameId, @DrawableRes int iconId,
            @NonNull Class<? extends ToolPanel> panelClass) {
        super(nameId, iconId, panelClass);
    }

    /* Hook for subclasses, called once the tool panel has been attached. */
    public void onAttached() {
    }

    @Override
    public void detach(boolean z) {
        super.detach(z);
        boolean z2 = this instanceof TextTool;
        // The holder is refreshed for every tool that is not a TextTool, and for a TextTool only
        // when it is also a TextToolSession.
        if (!z2 || (this instanceof sweet.selfie.adapter.animation.TextTool.TextToolSession)) {
            preview.stickerHolder.refresh();
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean hasOptions() {
        return false;
    }

    @Override
    public ToolPanel.ToolPanelParams attach(@NonNull RelativeLayout relativeLayout, @NonNull EditorPreview editorPreview) {
        // Base attach runs first, so onAttached fires only after the panel params exist and
        // subclass hooks see the tool already attached.
        ToolPanel.ToolPanelParams params = super.attach(relativeLayout, editorPreview);
        preview.getOperator().getStickerOperation();
        onAttached();
        return params;
    }

    /**
     * Matching uses equals on each sticker's config, so every sticker with an equal TextConfig is
     * reset (render time -1, rendered false, redraw flagged) and redrawn at once; textConfig must
     * be non-null because equals is called on it.
     */
    public final void refreshTextSticker(TextConfig textConfig) {
        for (TextSticker textSticker : this.preview.stickerHolder.stickers) {
            if (textConfig.equals(textSticker.getConfig())) {
                textSticker.renderTime = -1L;
                textSticker.rendered = false;
                textSticker.needsRedraw = true;
                textSticker.redraw();
            }
        }
    }

    /**
     * The list order is kept in step with view stacking, with the last element on top. Example:
     * with three stickers and the selected one at index 0, it is removed and appended, ending at
     * index 2, and its view is brought to front.
     */
    public final void bringSelectedToFront() {
        StickerHolderView stickerHolderView = this.preview.stickerHolder;
        TextSticker textSticker = stickerHolderView.selectedSticker;
        if (textSticker != null) {
            int indexOf = stickerHolderView.stickers.indexOf(textSticker);
            // With no selection nothing happens, and a sticker already last keeps both its list
            // place and its view order.
            if (indexOf != stickerHolderView.stickers.size() - 1) {
                AbstractConfig.StickerConfigInterface config = stickerHolderView.selectedSticker.getConfig();
                if (config != null) {
                    switch (config.getType()) {
                        case TEXT:
                            ((TextConfig) config).getClass();
                            break;
                        case IMAGE:
                            config.getName();
                            break;
                        default:
                            break;
                    }
                }
                TextSticker remove = stickerHolderView.stickers.remove(indexOf);
                ArrayList<TextSticker> arrayList = stickerHolderView.stickers;
                // Adding at index size() appends, so the list end and the bringToFront call agree
                // on the top sticker.
                arrayList.add(arrayList.size(), remove);
                stickerHolderView.selectedSticker.bringToFront();
            }
        }
    }

    /**
     * The editor listener's popEditor(false) is called even when nothing was selected.
     */
    public final void deleteSticker() {
        EditorPreview editorPreview = this.preview;
        StickerHolderView stickerHolderView = editorPreview.stickerHolder;
        TextSticker textSticker = stickerHolderView.selectedSticker;
        if (textSticker != null) {
            // The selection is cleared only at the end, so selectedSticker still refers to the
            // removed sticker while its config is read and its view removed.
            stickerHolderView.stickers.remove(textSticker);
            AbstractConfig.StickerConfigInterface config = stickerHolderView.selectedSticker.getConfig();
            if (config != null) {
                switch (config.getType()) {
                    case TEXT:
                        ((TextConfig) config).getClass();
                        break;
                    case IMAGE:
                        ImageStickerConfig imageStickerConfig = (ImageStickerConfig) config;
                        break;
                    default:
                        break;
                }
            }
            // removeView must come before the next line, which sets the selection to null.
            stickerHolderView.removeView(stickerHolderView.selectedSticker);
            stickerHolderView.setSelectedSticker(null, false);
        }
        EditorPreview.EditorListener editorListener = editorPreview.listener;
        // The listener is cast to PhotoEditorActivity, so any other EditorListener implementation
        // would throw ClassCastException here.
        if (editorListener != null) {
            ((PhotoEditorActivity) editorListener).popEditor(false);
        }
    }

    /**
     * Options variant bound to the sticker options name, a fixed drawable id and
     * StickerOptionToolPanel; its overrides only delegate to StickerTool.
     */
    public static final class StickerOptionsTool extends StickerTool {
        public StickerOptionsTool() {
            super(R.string.im_tool_name_sticker_options, 2131231508, StickerOptionToolPanel.class);
        }

        @Override
        public final void detach(boolean z) {
            super.detach(z);
        }

        @Override
        public final ToolPanel.ToolPanelParams attach(@NonNull RelativeLayout relativeLayout, @NonNull EditorPreview editorPreview) {
            return super.attach(relativeLayout, editorPreview);
        }
    }
}
