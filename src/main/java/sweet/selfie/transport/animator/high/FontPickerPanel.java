/*
 * Tool panel for choosing a font for the text being edited. A compact horizontal list and a large
 * vertical picker share one selection flow. Picking in either list marks the font in the lists,
 * stores it on the option panel, writes it into the current text config and reapplies that config
 * through the session, then hides the big picker. animateFontPicker shows or hides the picker and
 * cancels any running animation first. init must run before any selection or animation, because it
 * binds the views and adapters those paths use.
 */
package sweet.selfie.transport.animator.high;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.sweet.camera.selfie.R;

import widgets.ToolPanel;
import panels.PanelConfigArgs;
import config.ConfigItem;
import textconfig.TextConfig;
import tooldefaults.ToolDefaults;

import sweet.selfie.adapter.animation.TextOptionToolPanel;
import sweet.selfie.adapter.animation.TextTool;
import sweet.selfie.adapter.animation.helper.FontListAdapter;
import sweet.selfie.home.reflection.types.VerticalListView;
import sweet.selfie.leading.decoration.HorizontalListView;
import sweet.selfie.popup.delegate.AbstractConfig;
import sweet.selfie.transport.mapping.nav.RelativeBlurLayout;

public final class FontPickerPanel extends ToolPanel
        implements FontListAdapter.FontSelectionListener {
    public ImageButton openFontButton;
    public FontListAdapter optionAdapter;
    public RelativeBlurLayout fontPicker;

    public FontListAdapter bigFontAdapter;
    public TextTool.TextToolArgs textToolConfig;

    /**
     * Holds the running show/hide animation so the next call can cancel it before starting a new
     * one.
     */
    private AnimatorSet pickerAnimator;

    /**
     * Handles a pick from the compact list. It updates only bigFontAdapter's selection and does
     * not call optionAdapter.setSelected here.
     */
    @Override
    public final void onItemSelected(ConfigItem item) {
        AbstractConfig.TextOptionConfig textOption = (AbstractConfig.TextOptionConfig) item;
        animateFontPicker(false);
        bigFontAdapter.setSelected(textOption);

        TextOptionToolPanel panel = (TextOptionToolPanel) textToolConfig.optionPanel;
        panel.selectedFont = textOption;
        TextTool.TextToolSession toolSession = panel.session;

        // With no current text config, only the panel's selectedFont changes and nothing is
        // reapplied.
        TextConfig textCfg = toolSession.textEditor.getCurrentTextConfig();
        if (textCfg != null) {
            textCfg.fontOption = textOption;
            toolSession.applyTextConfig(textCfg);
        }
    }

    @Override
    public final void init(Context context, @NonNull View view, PanelConfigArgs argsData) {
        super.init(context, view, argsData);

        HorizontalListView optionList = view.findViewById(R.id.optionList);
        VerticalListView bigFontList = view.findViewById(R.id.bigFontList);
        fontPicker = view.findViewById(R.id.fontPicker);
        openFontButton = view.findViewById(R.id.openFontListButton);

        openFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                animateFontPicker(true);
            }
        });

        // The args must be a TextTool.TextToolArgs, or this cast throws ClassCastException.
        TextTool.TextToolArgs configData = (TextTool.TextToolArgs) argsData;
        textToolConfig = configData;

        bigFontAdapter = new FontListAdapter(context);
        optionAdapter = new FontListAdapter(context);

        int i = ToolDefaults.value;
        optionAdapter.setItems(null);
        bigFontAdapter.setItems(null);

        optionAdapter.setSelected(configData.selectedFont);
        bigFontAdapter.setSelected(configData.selectedFont);

        optionAdapter.listener = this;
        // The big list has its own listener because it must also update the compact list's
        // selection before running the same steps.
        bigFontAdapter.listener = new FontListAdapter.FontSelectionListener() {
            @Override
            public final void onItemSelected(ConfigItem item) {
                AbstractConfig.TextOptionConfig textOption = (AbstractConfig.TextOptionConfig) item;
                optionAdapter.setSelected(textOption);
                animateFontPicker(false);
                bigFontAdapter.setSelected(textOption);

                TextOptionToolPanel panel = (TextOptionToolPanel) textToolConfig.optionPanel;
                panel.selectedFont = textOption;
                TextTool.TextToolSession toolSession = panel.session;

                TextConfig textCfg = toolSession.textEditor.getCurrentTextConfig();
                if (textCfg != null) {
                    textCfg.fontOption = textOption;
                    toolSession.applyTextConfig(textCfg);
                }
            }
        };

        // The two adapters differ only in bigStyle: false for the horizontal strip, true for the
        // vertical picker.
        optionAdapter.bigStyle = false;
        bigFontAdapter.bigStyle = true;

        optionList.setAdapter(optionAdapter);
        bigFontList.setAdapter(bigFontAdapter);


        // The picker starts transparent and pushed down by half the list height, which is the same
        // state animateFontPicker(false) ends in. If the list is not laid out yet, getHeight()
        // returns 0, so the offset is 0.
        fontPicker.setAlpha(0f);
        fontPicker.setTranslationY(bigFontList.getHeight() / 2);

        configData.textEditor.getCurrentTextConfig();
    }

    @Override
    public final void onDismiss(ToolPanelParams paramsData, boolean flag) {
        super.onDismiss(paramsData, flag);
        animateFontPicker(false);
    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.qjim_panel_tool_font;
    }

    /**
     * Every animator starts from the view's current value. A cancelled, half-finished animation
     * therefore continues from where it stopped instead of jumping. Both directions run for 500
     * ms.
     */
    public final void animateFontPicker(boolean show) {
        if (pickerAnimator != null) {
            pickerAnimator.cancel();
        }
        AnimatorSet set = new AnimatorSet();
        pickerAnimator = set;

        // The picker is made visible before either direction starts; the hide branch sets it
        // INVISIBLE only when its animation ends.
        fontPicker.refreshBlur();
        fontPicker.setVisibility(View.VISIBLE);

        if (show) {
            // Showing fades the picker in and slides it to offset 0. Meanwhile the open button
            // fades out, scales to 20 times its size and shifts left by half the picker width, so
            // a 720 px wide picker gives -360.
            set.playTogether(
                    ObjectAnimator.ofFloat(fontPicker, "alpha", fontPicker.getAlpha(), 1f),
                    ObjectAnimator.ofFloat(fontPicker, "translationY", fontPicker.getTranslationY(), 0f),
                    ObjectAnimator.ofFloat(openFontButton, "alpha", openFontButton.getAlpha(), 0f),
                    ObjectAnimator.ofFloat(openFontButton, "scaleX", openFontButton.getScaleX(), 20f),
                    ObjectAnimator.ofFloat(openFontButton, "scaleY", openFontButton.getScaleY(), 20f),
                    ObjectAnimator.ofFloat(openFontButton, "translationX", openFontButton.getTranslationX(), -fontPicker.getWidth() / 2)
            );

            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The button is hidden once its fade finishes, so the transparent button no
                    // longer takes touches.
                    openFontButton.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } else {
            // The button must be visible before its fade-in starts, or it would stay hidden. This
            // branch also resets translationY, which the show branch never animates.
            openFontButton.setVisibility(View.VISIBLE);
            set.playTogether(
                    ObjectAnimator.ofFloat(fontPicker, "alpha", fontPicker.getAlpha(), 0f),
                    ObjectAnimator.ofFloat(fontPicker, "translationY", fontPicker.getTranslationY(), fontPicker.getHeight() / 2),
                    ObjectAnimator.ofFloat(openFontButton, "alpha", openFontButton.getAlpha(), 1f),
                    ObjectAnimator.ofFloat(openFontButton, "scaleX", openFontButton.getScaleX(), 1f),
                    ObjectAnimator.ofFloat(openFontButton, "scaleY", openFontButton.getScaleY(), 1f),
                    ObjectAnimator.ofFloat(openFontButton, "translationX", openFontButton.getTranslationX(), 0f),
                    ObjectAnimator.ofFloat(openFontButton, "translationY", openFontButton.getTranslationY(), 0f)
            );

            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After fading out, the picker goes INVISIBLE so it stops taking touches over
                    // the panel.
                    fontPicker.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        set.setDuration(500);
        set.start();
    }
}
