/*
 * Plain view that draws one anti-aliased filled circle in a settable colour, sized to the largest
 * circle that fits inside its padded area.
 */
package sweet.selfie.loader.listener.coroutines;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
    
    public Paint paint;
    public int circleColor = Color.RED;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();

        int availableWidth = viewWidth - paddingLeft - paddingRight;
        int availableHeight = viewHeight - paddingTop - paddingBottom;

        // The diameter is the shorter padded side: a 200x100 view with 10-pixel padding leaves
        // 180x80, giving radius 40 centred at (100, 50); integer division drops half pixels for
        // odd sizes.
        int size = Math.min(availableWidth, availableHeight);

        int centerX = paddingLeft + availableWidth / 2;
        int centerY = paddingTop + availableHeight / 2;

        int radius = size / 2;

        // The colour is applied on every draw, so setCircleColor only needs to invalidate.
        paint.setColor(circleColor);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate(); // Request redraw
    }

    public int getCircleColor() {
        return circleColor;
    }
}
