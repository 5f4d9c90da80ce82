/*
 * Handles the shape dialog's fill and stroke labels, its stroke radio and its colour button, with
 * the behaviour fixed by the mode that the chosen constructor sets. Modes 0 to 2 set the radio
 * pair and rebuild the preview from fragment.currentIndex and the shape colour and opacity. They
 * also write the stroke flag to drawView at once, before SET is pressed. Every other mode opens
 * the fragment's colour picker instead.
 */
package sweet.selfie.adapter.animation.helper;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.applovin.impl.fx;

public final class ShapeStyleClickListener implements View.OnClickListener {
    public final RadioButton firstButton;
    /**
     * Typed as View because the colour constructor stores an ImageButton here. Modes 0 to 2 cast
     * it back to RadioButton, which holds because the five-argument constructor accepts only
     * RadioButton.
     */
    public final View secondButton;
    public final DrawImageFragment fragment;
    public final ImageView preview;
    public final int mode;
    //case 0: fill
    //case 1: stroke
    //case 2: click button
    //case 3: click colorPicker
    public ShapeStyleClickListener(DrawImageFragment fragment, RadioButton radioFirst,
                                   RadioButton radioSecond, ImageView preview, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.firstButton = radioFirst;
        this.secondButton = radioSecond;
        this.preview = preview;
    }
    /**
     * Sets mode 3 and stores the ImageButton in secondButton and the stroke radio in firstButton;
     * the default case passes both on to fx.
     */
    public ShapeStyleClickListener(DrawImageFragment fragment, ImageButton imageButton,
                                   RadioButton colorButton, ImageView preview) {
        this.mode = 3; // case 3: color
        this.fragment = fragment;
        this.secondButton = imageButton;
        this.firstButton = colorButton;
        this.preview = preview;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: // tvFill
                firstButton.setChecked(true);
                ((RadioButton) secondButton).setChecked(false);
                String fill = fragment.shapeNames.get(fragment.currentIndex);
                // This is false, because secondButton was just unchecked, so the preview is
                // rebuilt as the fill version.
                boolean isStrokeFill = ((RadioButton) secondButton).isChecked();
                fragment.tempBitmap = fragment.loadShapeBitmap(fragment.drawView.getColorShape(),fill,isStrokeFill);
                preview.setImageBitmap(DrawImageFragment.applyAlpha(fragment.tempBitmap, fragment.drawView.getOpacityShape()));
                fragment.drawView.setIsStrokeShape(((RadioButton) secondButton).isChecked());
                break;
            case 1: // tvStroke
                firstButton.setChecked(true);
                ((RadioButton) secondButton).setChecked(false);
                String stroke = fragment.shapeNames.get(fragment.currentIndex);
                // This is true, because firstButton was just checked, so the preview shows the
                // stroke version.
                boolean isStrokeStroke = firstButton.isChecked();
                fragment.tempBitmap = fragment.loadShapeBitmap(fragment.drawView.getColorShape(),stroke,isStrokeStroke);
                preview.setImageBitmap(DrawImageFragment.applyAlpha(fragment.tempBitmap, fragment.drawView.getOpacityShape()));
                fragment.drawView.setIsStrokeShape(firstButton.isChecked());
                break;
            case 2: // radioStroke
                firstButton.setChecked(false);
                String strokeShape = fragment.shapeNames.get(fragment.currentIndex);
                // Read after Android's own click handling: a RadioButton click checks an unchecked
                // button and never unchecks a checked one, so this is true.
                boolean isStroked = ((RadioButton) secondButton).isChecked();
                fragment.tempBitmap = fragment.loadShapeBitmap(fragment.drawView.getColorShape(),strokeShape,isStroked);
                preview.setImageBitmap(DrawImageFragment.applyAlpha(fragment.tempBitmap, fragment.drawView.getOpacityShape()));
                fragment.drawView.setIsStrokeShape(((RadioButton) secondButton).isChecked());
                break;
            // Every mode other than 0 to 2 reaches here, not only 3.
            default: //btnColor
                fragment.showColorPicker(new fx(fragment,((ImageButton) secondButton), firstButton, preview));
                break;
        }
    }
}
