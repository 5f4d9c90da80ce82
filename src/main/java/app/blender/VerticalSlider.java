/*
 * Abstract vertical slider view. onSizeChanged lays out the track and a centred thumb strip and
 * paints a thumb image, drawThumb places that image at a value from 0 to 1, and onTouchEvent turns
 * touch height into a clamped value for onValueChanged. Subclasses supply onValueChanged and call
 * drawThumb from their own drawing. The thumb image stays null until the first size change, and
 * until then drawThumb draws nothing.
 */
package app.blender;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public abstract class VerticalSlider extends View {
  public Bitmap thumbBitmap;
  @NonNull public final Paint paint = new Paint();

  @NonNull public final RectF thumbRect;
  @NonNull public final RectF trackRect;
  public final float density;

  public VerticalSlider(Context context, AttributeSet input) {
    this(context, input, 0);
  }

  public VerticalSlider(Context context, AttributeSet input, int defStyle) {
    super(context, input, defStyle);

    paint.setFilterBitmap(true);

    trackRect = new RectF();
    thumbRect = new RectF();

    density = getResources().getDisplayMetrics().density;
  }

  public abstract void onValueChanged(float value);

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    float contentLeft = this.getPaddingLeft();
    float contentTop = this.getPaddingTop();
    float contentRight = w - this.getPaddingRight();
    float contentBottom = h - this.getPaddingBottom();
    trackRect.set(contentLeft, contentTop, contentRight, contentBottom);

    final float THUMB_SIZE_DP = 12;

    float thumbSize = this.density * THUMB_SIZE_DP;
    // Center a strip of thumbSize width inside the content area
    float inset = (trackRect.width() - thumbSize) / 2;
    thumbRect.set(trackRect.left + inset, trackRect.top,
        trackRect.right - inset, trackRect.bottom);

    final float shadowRadius = this.density * 3;
    final float shadowOffset = this.density * 2;
    final float barWidth = trackRect.width();
    final float barHeight = this.density * 3;
    // The bitmap leaves room for the shadow blur on each side and for the downward shadow offset
    // above and below. At density 2 with a track width of 100: radius 6, offset 4 and bar 6 px
    // give a 112 by 26 bitmap with the bar from y 10 to 16.
    float bitmapSizeX2 = 2.0f * shadowRadius + trackRect.width();
    float bitmapSizeY2 = 2.0f * (shadowRadius + shadowOffset) + barHeight;

    Paint trackShadowPaint = new Paint();
    trackShadowPaint.setAntiAlias(true);
    trackShadowPaint.setStyle(Paint.Style.FILL);
    trackShadowPaint.setColor(Color.WHITE);
    trackShadowPaint.setShadowLayer(shadowRadius, 0, shadowOffset, Color.argb(127, 0, 0, 0));

    RectF barRect = new RectF(
        shadowRadius,
        (bitmapSizeY2 - barHeight) / 2,
        barWidth + shadowRadius,
        (bitmapSizeY2 + barHeight) / 2);

    Bitmap trackBitmap = Bitmap.createBitmap((int)Math.ceil(bitmapSizeX2), (int)Math.ceil(bitmapSizeY2), Bitmap.Config.ARGB_8888);

    trackBitmap.eraseColor(0);
    Canvas bitmapCanvas = new Canvas(trackBitmap);

    bitmapCanvas.drawRect(barRect, trackShadowPaint);
    this.thumbBitmap = trackBitmap;
  }

  public final void drawThumb(float value, @NonNull Canvas canvas) {
    if (this.thumbBitmap != null) {
      // Value 0 centres the image on the top of the strip and 1 on its bottom. Example: strip top
      // 0, height 200, value 0.25 and a 26 px image give y 37.
      float y = thumbRect.top + value * thumbRect.height() - (float) this.thumbBitmap.getHeight() / 2;
      canvas.drawBitmap(thumbBitmap,
          thumbRect.centerX() - this.thumbBitmap.getWidth() / 2, y,
          this.paint);
    }
  }

  @SuppressWarnings("SuspiciousNameCombination")
  @Override
  public final boolean onTouchEvent(@NonNull MotionEvent event) {
    float y = event.getY();

    // Every touch event, whether down, move or up, reports a value and is consumed. A y above or
    // below the strip clamps, so y 250 on a 200 px strip starting at 0 gives 1.
    float value = (y - thumbRect.top) / thumbRect.height();
    if (value < 0) { value = 0; } else if (value > 1) { value = 1; }
    onValueChanged(value);
    return true;
  }
}
