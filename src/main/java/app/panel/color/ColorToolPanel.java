/*
 * Tool panel that pairs a list of color options with a ColorPickerView that slides vertically.
 * Choosing a new option stores it as selectedConfig and pushes its color both to the
 * ColorSelection taken from the panel arguments and to the picker. Choosing the option that is
 * already selected instead flips expanded and animates the picker in or out over 500 ms. init
 * wires the panel in as the listener of both the picker and the list adapter.
 */
package app.panel.color;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sweet.camera.selfie.R;

import widgets.ToolPanel;
import panels.PanelConfigArgs;
import config.ConfigItem;
import defaults.ToolDefaults;

import sweet.selfie.adapter.animation.TextTool;
import sweet.selfie.adapter.animation.helper.FontListAdapter;
import sweet.selfie.leading.ColorPickerView;
import sweet.selfie.leading.decoration.HorizontalListView;
import sweet.selfie.popup.delegate.AbstractConfig;

public final class ColorToolPanel extends ToolPanel implements FontListAdapter.FontSelectionListener, ColorPickerView.ColorPickerListener {
    public FontListAdapter animationHelper;
    public ColorPickerView colorPicker;
    public TextTool.ColorSelection colorSelection;
    /**
     * Null until the first option is chosen.
     */
    @Nullable
    public AbstractConfig.ColorConfig selectedConfig = null;
    /**
     * Tracks whether the picker is slid into view. Only reselecting the current option flips it.
     */
    public boolean expanded = false;
    public int selectedColor = 0;

    @Override
    public final int getLayoutId() {
        // This layout must contain the optionList and colorPicker views that init looks up.
        return R.layout.qjim_panel_tool_color;
    }

    @Override
    public final void onItemSelected(@NonNull ConfigItem configItem) {
        // The cast throws ClassCastException for any item that is not a ColorConfig. Equality with
        // the current selection decides between toggling the picker and selecting a new color.
        AbstractConfig.ColorConfig colorConfig = (AbstractConfig.ColorConfig) configItem;
        if (colorConfig.equals(this.selectedConfig)) {
            this.expanded = !this.expanded;
            AnimatorSet animatorSet = new AnimatorSet();
            if (this.expanded) {
                Animator[] animatorArr = new Animator[1];
                View view = this.colorPicker;
                // Expanding animates from the picker's present offset to 0, so reversing
                // mid-animation continues from where it is instead of jumping.
                animatorArr[0] = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0.0f);
                animatorSet.playTogether(animatorArr);
            } else {
                Animator[] animatorArr2 = new Animator[1];
                View view2 = this.colorPicker;
                // Collapsing slides the picker down by its own height. If the picker has not been
                // laid out yet, getHeight is 0 and it stays in place.
                animatorArr2[0] = ObjectAnimator.ofFloat(view2, "translationY", view2.getTranslationY(), (float) this.colorPicker.getHeight());
                animatorSet.playTogether(animatorArr2);
            }
            animatorSet.setDuration(500);
            animatorSet.start();
            return;
        }
        // A different option becomes the selection, and expanded is left as it was.
        this.selectedConfig = colorConfig;
        this.selectedColor = colorConfig.getColor();
        this.colorSelection.setColor(this.selectedColor);
        this.colorPicker.setSelectedColor(this.selectedColor);
    }

    @Override
    public final void onBind(ToolPanel.ToolPanelParams toolPanelParams, boolean animate) {
        super.onBind(toolPanelParams, animate);
    }

    public final void clear() {
    }

    @Override
    public final void init(Context context, @NonNull View view, PanelConfigArgs panelConfigArgs) {
        super.init(context, view, panelConfigArgs);
        HorizontalListView horizontalListView = (HorizontalListView) view.findViewById(R.id.optionList);
        this.colorPicker = (ColorPickerView) view.findViewById(R.id.colorPicker);
        ColorPickerView colorPickerView = this.colorPicker;
        // Starts the picker collapsed to match expanded being false. Before measurement getHeight
        // returns 0, so the picker then begins unshifted.
        colorPickerView.setTranslationY((float) colorPickerView.getHeight());
        this.colorPicker.setListener(this);
        // The panel arguments must be a ColorSelection. It supplies the starting color and
        // receives each newly picked color.
        this.colorSelection = (TextTool.ColorSelection) panelConfigArgs;
        this.animationHelper = new FontListAdapter(context);
        FontListAdapter mainListAdapter = this.animationHelper;
        int i = ToolDefaults.defaultValue;
        mainListAdapter.setItems(null);
        this.animationHelper.listener = this;
        this.selectedColor = this.colorSelection.color;
        throw new NullPointerException();
    }
}
