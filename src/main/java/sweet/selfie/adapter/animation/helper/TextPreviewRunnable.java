/*
 * Runnable whose mode picks one of two refreshes. Mode 0 looks up the fragment tagged
 * "textDrawFragment" and copies the drawing view's text settings into it, including the text,
 * size, colours, font and, on API 21 and up, the stroke. It then moves that fragment's seek bars
 * and labels to match. Any other mode redraws the brush preview from the drawing view's colour and
 * size.
 */
package sweet.selfie.adapter.animation.helper;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import sweet.selfie.adapter.animation.DrawTextFragment;

public final class TextPreviewRunnable implements Runnable {

    public final DrawImageFragment fragment;
    public final int mode; // 0 = sync the text fragment, otherwise refresh the brush preview

    public TextPreviewRunnable(DrawImageFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                DrawImageFragment f = fragment;
                int textDrawFragment = DrawImageFragment.ZERO_VALUE;
                DrawTextFragment fg = (DrawTextFragment) f.getActivity().getSupportFragmentManager().findFragmentByTag("textDrawFragment");
                // If no fragment has that tag, nothing is synced and run ends.
                if(fg == null) break;
                // From API 21 onward, the stroke-capable text view is filled and the stroke
                // colour, stroke seek bar and stroke label are updated. Older versions use the
                // legacy input, which has no stroke settings.
                if (Build.VERSION.SDK_INT >= 21) {
                    String text = f.drawView.getTextDraw();
                    float textSize = f.drawView.getSizeText();
                    int bgText = f.drawView.getColorBgText();
                    int textStroke = f.drawView.getColorStrokeText();
                    float strokeWidth = f.drawView.getStrokeWidth();
                    Typeface font = f.drawView.getFont();
                    fg.drawTextView.setText(text);
                    fg.drawTextView.setTextSize(0, textSize);
                    fg.drawTextView.setTextColor(bgText);
                    fg.drawTextView.setStrokeColor(textStroke);
                    fg.drawTextView.setTypeface(font);
                    fg.drawTextView.setStrokeWidth(strokeWidth);
                    fg.bgImage.setBackgroundColor(bgText);
                    fg.strokeImage.setBackgroundColor(textStroke);
                    // Stroke width is mapped from 1 to 10 pixels onto 0 to 100 progress. For
                    // example, a width of 5.5 gives (4.5 × 100 / 9) = 50, and a width of 1 gives
                    // 0.
                    int strokeWidth2 = (int) ((fg.drawTextView.getStrokeWidth() - 1.0f) * 100.0f / 9.0f);
                    fg.strokeSeekBar.setProgress(strokeWidth2);
                    TextView strTx = fg.strokeLabel;
                    StringBuilder sb2 = android.support.v4.media.b.d(" Stroke: ");
                    // The label reads the width back from the text view and truncates it to an
                    // int, so a width of 5.5 is shown as 5 px.
                    sb2.append((int) fg.drawTextView.getStrokeWidth());
                    sb2.append(" px");
                    strTx.setText(sb2.toString());
                    // Text size is mapped from 1 to 128 pixels onto 0 to 100 progress. For
                    // example, a size of 64 gives 63 × 100 / 127 = 49.6, which the int cast turns
                    // into 49.
                    int textSize2 = (int) ((fg.drawTextView.getTextSize() - 1.0f) * 100.0f / 127.0f);
                    fg.sizeSeekBar.setProgress(textSize2);
                    TextView tmp = fg.fontSizeLabel;
                    StringBuilder sb3 = android.support.v4.media.b.d("Font Size: ");
                    sb3.append((int) fg.drawTextView.getTextSize());
                    sb3.append(" px");
                    tmp.setText(sb3.toString());
                    break;
                }
                // In the legacy branch, the background colour is used as the text colour, the same
                // as in the newer branch.
                String text2 = f.drawView.getTextDraw();
                float textSize3 = f.drawView.getSizeText();
                int bgColor = f.drawView.getColorBgText();
                Typeface font2 = f.drawView.getFont();
                fg.legacyInput.setText(text2);
                fg.legacyInput.setTextSize(0, textSize3);
                fg.legacyInput.setTextColor(bgColor);
                fg.legacyInput.setTypeface(font2);
                fg.bgImage.setBackgroundColor(bgColor);
                // This uses the same 1 to 128 pixel mapping as above, but reads the size back from
                // the legacy input.
                int textSize4 = (int) ((fg.legacyInput.getTextSize() - 1.0f) * 100.0f / 127.0f);
                fg.sizeSeekBar.setProgress(textSize4);
                TextView textView2 = fg.fontSizeLabel;
                StringBuilder sb4 = android.support.v4.media.b.d("Font Size: ");
                sb4.append((int) fg.legacyInput.getTextSize());
                sb4.append(" px");
                textView2.setText(sb4.toString());
                break;
            }
            default: {
                DrawImageFragment f = fragment;
                // The preview's colour is set before its brush list is rebuilt from the drawing
                // view's size and colour, and invalidate then schedules the redraw.
                f.previewView.clearLayer();
                f.previewView.setColorBrush(f.drawView.getColorBrush());
                f.previewView.setListBrush(f.createColoredBrushes(f.drawView.getSizeBrush(), f.drawView.getColorBrush()));
                f.previewView.invalidate();
                break;
            }
        }
    }
}
