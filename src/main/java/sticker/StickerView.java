/*
 * Shows one TextData as a movable text layer. onDraw draws the text through the data's canvas
 * matrix. While the layer is active and not in preview, it also draws an upright dashed frame and
 * a corner icon in view coordinates. onTouchEvent picks a mode on the first finger (corner icon,
 * text or outside), then translates or scales that same matrix on each move, so drawing, hit tests
 * and gestures all share it. Listener calls report start, move, edit and release.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.bramerel.editor.sticker.TextData;
import com.bramerel.frame.collageFunction.textsticker.BaseData;

/**
 * One text layer on screen: draws its TextData through the data's canvas matrix, is selected by a
 * tap, moved by a drag, scaled by a pinch or by dragging the corner icon; a tap on the selected
 * layer asks for its text to be edited.
 */
public class StickerView extends StickerItem {
    /**
     * Gesture modes: NONE ignores moves, DRAG translates, HANDLE scales by the finger's distance
     * to the frame centre, and PINCH scales by the distance between two fingers.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int HANDLE = 2;
    private static final int PINCH = 3;

    /**
     * Selected: shows the frame and icon, and turns a further unmoved tap into an edit request.
     */
    public boolean active;
    /**
     * In preview the layer draws text only and declines every touch.
     */
    public boolean preview;
    private final TextData textData;
    private final Bitmap moveIcon;
    private TextStickerListener listener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by getTextBounds. Callers copy it before mapping, so the shared rectangle stays in
     * data coordinates.
     */
    private final RectF bounds = new RectF();
    private final float[] point = new float[2];
    private int mode = NONE;
    /**
     * Set once a gesture changes the matrix; ACTION_UP uses it to tell a drag or pinch from a tap.
     */
    private boolean moved;
    private float lastX;
    private float lastY;
    /**
     * Distance behind the last scale step: to the frame centre in HANDLE mode, or between two
     * fingers in PINCH mode.
     */
    private float lastSpan;

    public StickerView(Context context, TextData textData, Bitmap moveIcon) {
        super(context);
        this.textData = textData;
        this.moveIcon = moveIcon;
    }

    public TextData getTextData() {
        return textData;
    }

    @Override
    public BaseData getData() {
        return textData;
    }

    public void setTextAndStickerViewSelectedListener(TextStickerListener listener) {
        this.listener = listener;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /**
     * framePaint gets its dashed stroke style only here, so this needs to run before the layer is
     * drawn active. The dash is 12 on and 8 off, and the width is 2 dp.
     */
    public void initialize() {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2.0f * getResources().getDisplayMetrics().density);
        framePaint.setPathEffect(new DashPathEffect(new float[]{12.0f, 8.0f}, 0.0f));
    }

    public void updateLayout() {
        requestLayout();
        invalidate();
    }

    /** Draws the lines of data.message in its paint, with stroke and shadow, at (xPos, yPos). */
    public static void drawText(Canvas canvas, TextData data) {
        // The limit of -1 keeps trailing empty strings, so "a\n" gives two lines and the block
        // gains an empty last line.
        String[] lines = data.message.split("\n", -1);
        TextPaint paint = data.textPaint;
        float width = textWidth(data, lines);
        // Baseline step: with text size 40 and line height 10, line i is drawn at yPos + 50 * i.
        float step = paint.getTextSize() + data.getLineHeight();
        float x = data.xPos;
        // xPos is the block's left edge, but a centred or right-aligned paint treats x as the
        // middle or end. With width 100 and xPos 20, centre alignment draws at 70 and right
        // alignment at 120, so the widest line still starts at xPos.
        if (paint.getTextAlign() == Paint.Align.CENTER) {
            x += width / 2.0f;
        } else if (paint.getTextAlign() == Paint.Align.RIGHT) {
            x += width;
        }
        TextPaint fill = new TextPaint(paint);
        if (data.getWidthShadow() != 0) {
            // setShadowLayer with radius 0 removes the shadow, so the blur is raised to at least
            // 1. The shadow has no offset, and its colour comes from getWidthShadow.
            fill.setShadowLayer(Math.max(data.getBlurShadow(), 1.0f), 0.0f, 0.0f, data.getWidthShadow());
        }
        TextPaint stroke = null;
        // A stroke paint is built only for a positive width and a colour other than -1. It takes
        // the fill's alpha so both fade together.
        if (data.getStrokeWidth() > 0.0f && data.getStrokeColor() != -1) {
            stroke = new TextPaint(paint);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(data.getStrokeWidth());
            stroke.setColor(data.getStrokeColor());
            stroke.setAlpha(paint.getAlpha());
        }
        for (int i = 0; i < lines.length; i++) {
            float y = data.yPos + i * step;
            canvas.drawText(lines[i], x, y, fill);
            if (stroke != null) {
                // The stroke is drawn after the fill, so the outline sits on top.
                canvas.drawText(lines[i], x, y, stroke);
            }
        }
    }

    private static float textWidth(TextData data, String[] lines) {
        float width = 0.0f;
        for (String line : lines) {
            width = Math.max(width, data.textPaint.measureText(line));
        }
        return width;
    }

    /** The text block in data coordinates, before the canvas matrix. */
    public RectF getTextBounds() {
        String[] lines = textData.message.split("\n", -1);
        Paint.FontMetrics metrics = textData.textPaint.getFontMetrics();
        float step = textData.textPaint.getTextSize() + textData.getLineHeight();
        // ascent is negative, so the top lies above the first baseline, and the bottom is the last
        // baseline plus descent. Alignment is left out, which matches the span drawText gives the
        // widest line.
        bounds.set(textData.xPos, textData.yPos + metrics.ascent,
                textData.xPos + textWidth(textData, lines),
                textData.yPos + (lines.length - 1) * step + metrics.descent);
        return bounds;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The matrix is applied inside save and restore, so the frame below is drawn in view
        // coordinates and is not scaled.
        canvas.concat(textData.getCanvasMatrix());
        drawText(canvas, textData);
        canvas.restore();
        if (active && !preview) {
            RectF frame = new RectF(getTextBounds());
            // mapRect returns the upright box around the mapped text, so a rotated matrix yields a
            // larger frame.
            textData.getCanvasMatrix().mapRect(frame);
            canvas.drawRect(frame, framePaint);
            if (moveIcon != null) {
                // The icon is centred on the frame's bottom-right corner, the same point onHandle
                // tests.
                canvas.drawBitmap(moveIcon, frame.right - moveIcon.getWidth() / 2.0f,
                        frame.bottom - moveIcon.getHeight() / 2.0f, null);
            }
        }
    }

    private boolean onHandle(float x, float y) {
        if (!active || moveIcon == null) {
            return false;
        }
        RectF frame = new RectF(getTextBounds());
        textData.getCanvasMatrix().mapRect(frame);
        // A touch counts as a hit within a square around that corner whose half-side is the icon's
        // larger side.
        float r = Math.max(moveIcon.getWidth(), moveIcon.getHeight());
        return Math.abs(x - frame.right) <= r && Math.abs(y - frame.bottom) <= r;
    }

    private boolean onText(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into data coordinates, so the test runs against the text box before
        // any scaling.
        textData.getCanvasMatrix().invert(inverse);
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return getTextBounds().contains(point[0], point[1]);
    }

    private void scaleAroundCenter(float factor) {
        RectF frame = new RectF(getTextBounds());
        textData.getCanvasMatrix().mapRect(frame);
        // Scaling about the on-screen frame centre keeps that centre in place while the text grows
        // or shrinks.
        textData.getCanvasMatrix().postScale(factor, factor, frame.centerX(), frame.centerY());
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches reach the views below.
        if (preview) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // The handle is tested first, so the icon wins where it overlaps the text.
                if (onHandle(x, y)) {
                    mode = HANDLE;
                    RectF frame = new RectF(getTextBounds());
                    textData.getCanvasMatrix().mapRect(frame);
                    lastSpan = distance(x, y, frame.centerX(), frame.centerY());
                } else if (onText(x, y)) {
                    mode = DRAG;
                    if (listener != null) {
                        listener.onStickerStarted(this);
                    }
                } else {
                    mode = NONE;
                    if (active) {
                        active = false;
                        invalidate();
                        if (listener != null) {
                            listener.onStickerReleased(this);
                        }
                    }
                    // Returning false on ACTION_DOWN means this view gets no further events of the
                    // gesture.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger leaves the mode and span
                // as they are.
                if (event.getPointerCount() == 2) {
                    mode = PINCH;
                    lastSpan = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the change since the last event, so the text follows the finger.
                    textData.getCanvasMatrix().postTranslate(x - lastX, y - lastY);
                } else if (mode == HANDLE) {
                    RectF frame = new RectF(getTextBounds());
                    textData.getCanvasMatrix().mapRect(frame);
                    float span = distance(x, y, frame.centerX(), frame.centerY());
                    // The scale is the span ratio: a span going from 50 to 60 px scales by 1.2. A
                    // zero span is skipped, which avoids dividing by zero or scaling to nothing.
                    if (lastSpan > 0.0f && span > 0.0f) {
                        scaleAroundCenter(span / lastSpan);
                    }
                    lastSpan = span;
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    float span = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    if (lastSpan > 0.0f && span > 0.0f) {
                        scaleAroundCenter(span / lastSpan);
                    }
                    lastSpan = span;
                } else {
                    // With no mode, as after one finger of a pinch has lifted, a move changes
                    // nothing.
                    return true;
                }
                // Every pinch step counts as movement, even if pointer 0 stayed still.
                if (x != lastX || y != lastY || mode == PINCH) {
                    moved = true;
                }
                lastX = x;
                lastY = y;
                // Any gesture that reaches here leaves the layer selected.
                active = true;
                if (listener != null) {
                    listener.onStickerMoved(this);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger ends the gesture; the remaining finger does not drag until a
                // new ACTION_DOWN.
                mode = NONE;
                return true;
            case MotionEvent.ACTION_UP:
                // For a tap without movement, an active layer asks for editing, and an inactive
                // one becomes selected and is reported as moved.
                if (!moved) {
                    if (active) {
                        if (listener != null) {
                            listener.onStickerEdited(this);
                        }
                    } else {
                        active = true;
                        if (listener != null) {
                            listener.onStickerMoved(this);
                        }
                    }
                    invalidate();
                }
                mode = NONE;
                // This separate listener hears every lift of the last finger, after a tap or a
                // gesture alike.
                if (onDecorateViewTouchUp != null) {
                    onDecorateViewTouchUp.onStickerReleased(this);
                }
                return true;
            default:
                return true;
        }
    }
}
