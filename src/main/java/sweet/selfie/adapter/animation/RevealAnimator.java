package sweet.selfie.adapter.animation;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.bramerel.editor.features.picphoto.view.TextStickerFrameLayout;
import com.bramerel.editor.sticker.TextData;
import com.sweet.camera.selfie.R;

import java.util.ArrayList;

import sticker.StickerView;
import sweet.selfie.program.advance.TextFragment;
import sweet.selfie.program.advance.TextFragmentStickerListener;

/**
 * Opens the text input over the editor and turns each submitted text into a text sticker in the
 * sticker container; also draws a TextData onto a canvas and keeps the texts across a restart.
 */
public class RevealAnimator {
    public static final String STATE_TEXTS = "text_stickers";

    public TextInputFragment textFragment;
    public TextFragment.TextSelectionListener callback;

    /** Shows the text input for a new text; OK adds it as a selected sticker to the container. */
    public void reveal(FragmentActivity activity, TextStickerFrameLayout container, View mask) {
        textFragment = new TextInputFragment();
        textFragment.setArguments(new Bundle());
        textFragment.listener = createTextListener(activity, container);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.pip_text_view_fragment_container, textFragment, "myTextLibFragmentTag")
                .commitAllowingStateLoss();
    }

    /** Re-joins a text input that is still shown (after the screen was rebuilt) to the container. */
    public void attach(FragmentActivity activity, TextStickerFrameLayout container, View mask) {
        TextInputFragment shown = (TextInputFragment) activity.getSupportFragmentManager().findFragmentByTag("myTextLibFragmentTag");
        if (shown != null) {
            textFragment = shown;
            textFragment.listener = createTextListener(activity, container);
        }
    }

    private TextInputFragment.TextInputListener createTextListener(final FragmentActivity activity, final TextStickerFrameLayout container) {
        return new TextInputFragment.TextInputListener() {
            @Override
            public void onTextSubmitted(TextData textData) {
                close(activity);
                StickerView sticker = new StickerView(activity, textData,
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.qjic_text_move));
                sticker.setTextAndStickerViewSelectedListener(new TextFragmentStickerListener(callback.fragment));
                sticker.setPreview(false);
                sticker.initialize();
                sticker.active = true;
                container.addView(sticker);
                callback.onStickerSelected(sticker);
            }

            @Override
            public void onCancel() {
                close(activity);
                callback.onStickerDeselected();
            }
        };
    }

    private void close(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().remove(textFragment).commitAllowingStateLoss();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Keeps the TextData of every text sticker of the container in the bundle. */
    public static void saveState(Bundle outState, TextStickerFrameLayout container) {
        ArrayList<TextData> texts = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof StickerView) {
                texts.add(((StickerView) child).getTextData());
            }
        }
        outState.putSerializable(STATE_TEXTS, texts);
    }

    /** Draws the text as its sticker shows it, in the canvas's current matrix. */
    public static void drawText(Canvas canvas, TextData data, int screenWidth) {
        StickerView.drawText(canvas, data);
    }
}
