/*
 * Draws a saturation and brightness square for one hue and lets a touch pick a point in it.
 * onSizeChanged sets the drawing area, renders the ring-shaped thumb and builds both gradients.
 * onDraw paints a horizontal white-to-hue gradient, lays a vertical transparent-to-black gradient
 * over it and centers the thumb on the selection. Touches and setColor share the hue and the two
 * selection fractions; touches also pass the picked color to the listener.
 */
package sweet.selfie.program.state.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import sweet.selfie.leading.ColorPickerView;

import threading.ThreadUtils;

public class SelectView extends View {
    /**
     * Both gradients stay null until updateShaders runs from onSizeChanged or setColor.
     */
    public LinearGradient brightnessGradient;
    public ColorChangeListener colorListener;
    public final float density;
    @NonNull
    public final Paint paint;
    /**
     * The selection is kept as fractions of gradientRect, each clamped to 0..1: x is saturation
     * and y is one minus brightness, so the top edge is full brightness.
     */
    public float selectionX = 0.0f;
    public float selectionY = 0.0f;
    public LinearGradient saturationGradient;
    /**
     * The hue is in degrees, 0 to 360, as produced by Color.colorToHSV.
     */
    public float hue = 0.0f;
    @NonNull
    public final RectF viewRect = new RectF();
    @NonNull
    public final RectF gradientRect = new RectF();
    /**
     * The thumb stays null until the first size change, and onDraw skips it until then.
     */
    public Bitmap thumbBitmap;

    public SelectView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Paint paint = new Paint();
        this.paint = paint;
        setWillNotDraw(false);
        this.density = getResources().getDisplayMetrics().density;
    }

    /**
     * Both gradient lengths come from viewRect, so this must run again whenever the size or the
     * hue changes. onSizeChanged and setColor both call it.
     */
    public final void updateShaders() {
        // Vertical overlay runs from transparent to black.
        int[] brightnessColors = {Color.HSVToColor(0, new float[]{this.hue, 1.0f, 1.0f}), Color.HSVToColor(new float[]{this.hue, 1.0f, 0.0f})};
        // This runs from white (saturation 0) to the pure hue at full brightness. For hue 0 that
        // is white to red.
        int[] saturationColors = {Color.HSVToColor(new float[]{this.hue, 0.0f, 1.0f}), Color.HSVToColor(new float[]{this.hue, 1.0f, 1.0f})};
        this.saturationGradient = new LinearGradient(0.0f, 0.0f, this.viewRect.width(), 0.0f, saturationColors, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        this.brightnessGradient = new LinearGradient(0.0f, 0.0f, 0.0f, this.viewRect.height(), brightnessColors, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
    }

    /**
     * Example: with selectionX 0.5 and selectionY 0.25, the color is the current hue at saturation
     * 0.5 and brightness 0.75.
     */
    public int getColorSelection() {
        return Color.HSVToColor(new float[]{this.hue, this.selectionX, 1.0f - this.selectionY});
    }

    @Override // android.view.View
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setShader(this.saturationGradient);
        RectF rect = this.gradientRect;
        // Both layers use a corner radius of 2 dp, so they cover the same rounded shape.
        float cornerRadius = this.density * 2.0f;
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, this.paint);
        // The second pass darkens toward the bottom whatever the saturation, giving black along
        // the whole lower edge.
        this.paint.setShader(this.brightnessGradient);
        RectF overlayRect = this.gradientRect;
        float overlayCornerRadius = this.density * 2.0f;
        canvas.drawRoundRect(overlayRect, overlayCornerRadius, overlayCornerRadius, this.paint);
        float fractionX = this.selectionX;
        float fractionY = this.selectionY;
        if (this.thumbBitmap != null) {
            // The thumb is centered on the selection point. With a 400 px wide rect at left 10,
            // fraction 0.5 and a 48 px thumb, the left edge is 10 + 200 - 24 = 186.
            float thumbLeft = this.gradientRect.left + (this.gradientRect.width() * fractionX) + (-this.thumbBitmap.getWidth()) / 2.0f;
            float thumbTop = this.gradientRect.top + (this.gradientRect.height() * fractionY) + (-this.thumbBitmap.getHeight()) / 2.0f;
            canvas.drawBitmap(this.thumbBitmap, thumbLeft, thumbTop, this.paint);
        }
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewRect is the view minus its padding; gradientRect starts as the same area and is what
        // touches and the thumb measure against.
        this.viewRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        this.gradientRect.set(this.viewRect.left, this.viewRect.top, this.viewRect.right, this.viewRect.bottom);
        float shadowRadius = 3.0f * this.density;
        float strokeWidth = 2.0f * this.density;
        float ringRadius = 9.0f * this.density;
        // The thumb measures 24 dp by 28 dp. The ring spans 9 + 3 dp on each side across, with
        // twice the stroke added to the height. At density 2 this gives a 48 by 56 px bitmap.
        float thumbHeight = ((ringRadius + shadowRadius) * 2.0f) + (2.0f * strokeWidth);
        float centerY = thumbHeight / 2.0f;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-1);
        paint.setStrokeWidth(strokeWidth);
        paint.setShadowLayer(shadowRadius, 0.0f, strokeWidth, 2130706432);
        // The oval is inset by the shadow radius on the left and right and is 18 dp across,
        // centered vertically, so its shadow stays inside the bitmap.
        RectF ovalRect = new RectF(shadowRadius, centerY - ringRadius, ((shadowRadius + ringRadius) * 2.0f) - shadowRadius, centerY + ringRadius);
        this.thumbBitmap = Bitmap.createBitmap((int) Math.ceil((shadowRadius + ringRadius) * 2.0f), (int) Math.ceil(thumbHeight), Bitmap.Config.ARGB_8888);
        // The thumb is cleared to fully transparent, so only the ring and its shadow are drawn
        // over the gradients.
        this.thumbBitmap.eraseColor(0);
        new Canvas(this.thumbBitmap).drawOval(ovalRect, paint);
        // The gradients are rebuilt last because their lengths depend on the new viewRect.
        updateShaders();
    }

    @Override // android.view.View
    public final boolean onTouchEvent(@NonNull MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // Touch positions become fractions of gradientRect and are clamped. A touch at x 450 on a
        // 400 px rect starting at 10 gives 1.1, which is clamped to 1.
        float fractionX = (x - this.gradientRect.left) / this.gradientRect.width();
        float fractionY = (y - this.gradientRect.top) / this.gradientRect.height();
        if (fractionX < 0.0f) {
            fractionX = 0.0f;
        } else if (fractionX > 1.0f) {
            fractionX = 1.0f;
        }
        if (fractionY < 0.0f) {
            fractionY = 0.0f;
        } else if (fractionY > 1.0f) {
            fractionY = 1.0f;
        }
        this.selectionX = fractionX;
        this.selectionY = fractionY;
        if (this.colorListener != null) {
            int colorSelection = getColorSelection();
            // The listener must be a ColorPickerView; any other ColorChangeListener would throw a
            // ClassCastException here.
            ColorPickerView picker = (ColorPickerView) this.colorListener;
            picker.colorPreview.setColor(colorSelection);
            picker.updateColor();
        }
        // invalidate works only on the main thread, so other threads use postInvalidate.
        if (ThreadUtils.isMainThread()) {
            invalidate();
            // Every event returns true, so the view keeps receiving the move events of a drag that
            // started on it.
            return true;
        }
        postInvalidate();
        return true;
    }

    /**
     * The reverse of getColorSelection. A color with saturation 0.8 and brightness 0.6 gives
     * selectionX 0.8 and selectionY 0.4. This path does not notify the listener.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        this.selectionX = hsv[1];
        this.selectionY = 1.0f - hsv[2];
        this.hue = hsv[0];
        updateShaders();
        if (ThreadUtils.isMainThread()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    public void setListener(ColorChangeListener colorChangeListener) {
        this.colorListener = colorChangeListener;
    }

    public interface ColorChangeListener {
    }
}
