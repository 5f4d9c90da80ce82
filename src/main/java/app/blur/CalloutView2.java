/*
 * Draws one movable callout: each frame an AutoResizeTextView2 is rendered into an offscreen
 * bitmap and painted through a shared Matrix, optionally recoloured by a fill mask, with handle
 * icons when selected. Touches are mapped back into the bitmap's own coordinates through
 * inverseMatrix, which onDraw refreshes, and ACTION_DOWN tests them against bounds to pick delete,
 * scale, rotate, width-resize or drag. ACTION_MOVE then edits the matrix or the text view's width
 * for that mode, and selection is shared with sibling callouts through the listener's parent
 * fragment. setAutoResizeTextView must be called before the first draw, and onDraw must run before
 * touches or getBitmap, since bounds, inverseMatrix and the cached bitmaps come from it.
 */
package app.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import kotlin.reflect.AppHelpers;

import app.selfie.motion.PanelCloseListener;

import sweet.selfie.home.CalloutDetailsFragment;

public final class CalloutView2 extends View
{
    /**
     * Content-to-screen transform that the gestures edit in place.
     */
    public Matrix matrix = new Matrix();
    /**
     * Scratch array filled by matrix.getValues when reading the current rotation during a rotate
     * move.
     */
    public float[] matrixValues = new float[9];
    public float[] scaleValues = new float[9];
    /**
     * Finger angle of the last applied rotate step, stored negated; ACTION_DOWN seeds it and each
     * applied step overwrites it, so postRotate only ever applies the difference.
     */
    public float rotation = 0;
    /**
     * Cached uniform scale of matrix, refreshed in onDraw and while scaling; the hit radii in
     * ACTION_DOWN divide by its square.
     */
    public float scale = 1f;

    /**
     * Screen point the last applied scale step was measured from; it stays put while shrinking is
     * blocked, so the ratio keeps building from there.
     */
    public PointF lastPoint = new PointF();
    public boolean scaling;
    public boolean dragging;
    public boolean rotateMode;
    /**
     * Centre of bounds mapped to screen coordinates at ACTION_DOWN; scale and rotate steps pivot
     * on it.
     */
    public float[] center = new float[2];

    public AutoResizeTextView2 autoResizeTextView;

    /**
     * Content-space rectangle (0,0,width,height) of the current content bitmap, rebuilt in each
     * onDraw and used by every hit test.
     */
    public Rect bounds;
    public Paint iconPaint;

    public Bitmap resizeIcon, deleteIcon, rotateIcon,moveIcon,textBitmap,maskBitmap,originalBitmap;
    /**
     * Side of the square handle icons in pixels: 20dp, so 40 px at a density of 2.
     */
    public final int handleSize;
    
    public Paint shadowPaint,maskPaint,whitePaint;
    public Canvas maskCanvas;
    
    /**
     * Set false on ACTION_DOWN and true on ACTION_UP; with resizeActive it keeps the handles drawn
     * after a resize gesture ends.
     */
    public boolean touching = false;
    

    /**
     * Alpha 0..255 used for every content draw; setOpacity converts to it from a percentage.
     */
    public int opacity = 255;
    
    
    // Callout background color parameter
    public int fillColor = -1;
    /**
     * Resource decoded into originalBitmap and also set as the text view's background at the end
     * of each onDraw.
     */
    public int resId;

	/**
	 * Last rendered content, the text view with its background; getBitmap reuses it, so it is null
	 * until the first draw.
	 */
	public Bitmap contentBitmap;
	public boolean resizeActive, deleteOnTouch;
	public CalloutListener listener;
	public boolean resizing;
	
	public int resDrawable;// Drawable resource of the current image in the callout

    public int getfillColor() {
		return fillColor;
	}
    /**
     * Screen point of the previous drag step; dragging translates by the raw difference so the
     * content follows the finger one to one.
     */
    public float[] lastTouch = new float[2];
	public boolean selected=false;

    public CalloutView2(FragmentActivity fragmentActivity, int resId)
    {    	
        super(fragmentActivity);
        originalBitmap = BitmapFactory.decodeResource(getResources(), resId);
        this.resId = resId;
        
        deleteIcon = BitmapFactory.decodeResource(getResources(), 2131231301);
        rotateIcon = BitmapFactory.decodeResource(getResources(), 2131231430);
        resizeIcon = BitmapFactory.decodeResource(getResources(), 2131231449);
        moveIcon = BitmapFactory.decodeResource(getResources(), 2131231435);
        handleSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        deleteIcon = Bitmap.createScaledBitmap(deleteIcon, handleSize, handleSize, false);
        rotateIcon = Bitmap.createScaledBitmap(rotateIcon, handleSize, handleSize, false);
        moveIcon = Bitmap.createScaledBitmap(moveIcon, handleSize, handleSize, false);
        // Keeps the icon's height at handleSize and divides its width by the integer
        // height-to-width ratio: a 32 by 64 icon gives a ratio of 2, so with handleSize 40 it
        // becomes 20 by 40.
        resizeIcon = Bitmap.createScaledBitmap(resizeIcon, handleSize / (resizeIcon.getHeight() / resizeIcon.getWidth()), handleSize, false);
        shadowPaint = new Paint();
        shadowPaint.setColor(Color.BLACK);
        shadowPaint.setAlpha(50);
        shadowPaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setColor(Color.WHITE);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        
        maskPaint = new Paint();
        maskPaint.setColor(fillColor);
        
    }
    
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Content size is the text view's laid-out size, or the size of the resId image while the
        // view has no width or height yet, for example before its first layout.
        int x, y;

        // Create a bitmap with only the contents
        if (autoResizeTextView.getWidth() > 0 && autoResizeTextView.getHeight() > 0) {
            x = autoResizeTextView.getWidth();
            y = autoResizeTextView.getHeight();
            
        } else {
            x = originalBitmap.getWidth();
            y = originalBitmap.getHeight();
        }

        // A fresh bitmap each frame; it captures the text view together with the resId background
        // restored at the end of the previous draw.
        contentBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        
        Canvas tempCanvas = new Canvas(contentBitmap);
        // Draw the content on the temporary bitmap canvas
        autoResizeTextView.draw(tempCanvas);


        int w = (contentBitmap.getWidth());
        int h = (contentBitmap.getHeight());
        // Bounds start at the origin because content is drawn at 0,0 and positioned only by
        // matrix.
        bounds = new Rect(0,0,w,h);

        Bitmap bitmapToDraw = contentBitmap;
        canvas.setMatrix(matrix);
        // Recreated each frame so a fill set through setBgColor or setColorFill is picked up.
        maskPaint = new Paint();
        maskPaint.setColor(fillColor);
        
        
        Paint paint = null;
        
        // -1 means no fill, so the content is drawn as is at the callout opacity; -1 is also the
        // int of opaque white, so choosing white draws the content unchanged.
        if (fillColor==-1) {
            paint = new Paint();
            paint.setAlpha(opacity);
        }else{
        	
        	// Fill bounds with fillColor, then DST_IN with the content keeps the fill only where
        	// the content has alpha, recolouring the callout's shape (background plus text); a
        	// content pixel at half alpha leaves the fill at half alpha.
        	maskBitmap = Bitmap.createBitmap(contentBitmap.getWidth(),contentBitmap.getHeight(), contentBitmap.getConfig());    	
            //new canvas
            maskCanvas = new Canvas(maskBitmap);
            maskCanvas.drawRect(bounds, maskPaint);
            paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            maskCanvas.drawBitmap(contentBitmap, 0, 0, paint);
            paint.setXfermode(null);
            paint.setAlpha(opacity);

            // The recoloured shape goes underneath the text, at the callout opacity.
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            
            int z,u;
            if (autoResizeTextView.getWidth() > 0 && autoResizeTextView.getHeight() > 0) {
            	z = autoResizeTextView.getWidth();
            	u = autoResizeTextView.getHeight();

            } else {
            	z = originalBitmap.getWidth();
            	u = originalBitmap.getHeight();
            }
            
            // Second render with the background cleared, giving the text alone to draw over the
            // fill.
            textBitmap = Bitmap.createBitmap(z, u, Bitmap.Config.ARGB_8888);
            
            Canvas tempCanvasT = new Canvas(textBitmap);
            
	        // Draw the content on the temporary bitmap canvas
	        autoResizeTextView.setBackgroundColor(0);
	        autoResizeTextView.draw(tempCanvasT);
            
         	bitmapToDraw = textBitmap;
        }
        // In the fill branch this same paint also gives the text the callout opacity, on top of
        // the already faded fill.
        canvas.drawBitmap(bitmapToDraw, 0, 0, paint);
        
		// inverseMatrix is refreshed only here, so touches map through the matrix as of the last
		// draw; before the first draw it is the identity.
		if (matrix != null)
				matrix.invert(inverseMatrix);
		
		this.scale = getScale();
        // Handles show while selected, or after an ACTION_UP that ended a resize.
        if (selected||(touching&&resizeActive)) {
            // Points are copied from bounds and mapped to screen in place; only entries 0, 2, 5
            // and 6 are drawn, at top-left, bottom-right, right-middle and top-right.
            ArrayList<float[]> cornerPoints = new ArrayList<float[]>();
            
            cornerPoints.add(new float[] { bounds.left, bounds.top });
            cornerPoints.add(new float[] { bounds.right, bounds.centerY() });
            cornerPoints.add(new float[] { bounds.right, bounds.bottom });
            cornerPoints.add(new float[] { bounds.right, bounds.top });
            cornerPoints.add(new float[] { bounds.left, bounds.bottom }); //A
            cornerPoints.add(new float[] { bounds.right, bounds.centerY() }); //B
            cornerPoints.add(new float[] { bounds.right, bounds.top }); //C
            
            for (float[] point : cornerPoints) {
                matrix.mapPoints(point);

            }  
            // Clearing the matrix draws the icons at screen size and upright, centred on the
            // mapped points.
            canvas.setMatrix(null);                     
            // The top-left icon sits where ACTION_DOWN treats a touch as delete.
            canvas.drawBitmap(deleteIcon, cornerPoints.get(0)[0]-deleteIcon.getHeight()/2, cornerPoints.get(0)[1] - deleteIcon.getWidth()/2, iconPaint);
            canvas.drawBitmap(resizeIcon, cornerPoints.get(5)[0]-resizeIcon.getWidth()/2, cornerPoints.get(5)[1] - resizeIcon.getHeight()/2, iconPaint);
            // The bottom-right icon sits over the area ACTION_DOWN treats as the scale handle; all
            // icons there are handleSize high, so the offsets match.
            canvas.drawBitmap(rotateIcon, cornerPoints.get(2)[0]-deleteIcon.getHeight()/2, cornerPoints.get(2)[1] - deleteIcon.getHeight()/2, iconPaint);
            // The top-right icon sits over the area ACTION_DOWN treats as the rotate handle.
            canvas.drawBitmap(moveIcon, cornerPoints.get(6)[0]-deleteIcon.getHeight()/2, cornerPoints.get(6)[1] - deleteIcon.getHeight()/2, iconPaint);

        }
        
        // Restores the background that the fill branch cleared, so the next contentBitmap, and
        // thus the mask, include it.
        autoResizeTextView.setBackgroundResource(resId);
    }

    /**
     * Screen-to-content transform, the inverse of matrix as of the last onDraw.
     */
    public Matrix inverseMatrix = new Matrix();
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        float[] touchPoint = new float[] { x, y };
        // touchPoint is in content coordinates for comparison with bounds; x and y stay in screen
        // coordinates for the move deltas.
        inverseMatrix.mapPoints(touchPoint);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: 
            	
            	touching = false;
                lastTouch[0] = x;
                lastTouch[1] = y;
                
                // squared distance from the bottom right corner
                final float rotateDx = touchPoint[0] - bounds.right;
                // Squared distance to the bottom-right corner in content space, compared against
                // 2·handleSize² over scale², which keeps the on-screen radius fixed: with
                // handleSize 40 and scale 1 the limit is 3200, a radius near 56.6 px; at scale 2
                // it is 800, about 28.3 content px, again about 56.6 on screen.
                final float distFromRotate = (touchPoint[1] - bounds.bottom) * (touchPoint[1] - bounds.bottom) + rotateDx * rotateDx;
                this.scaling = distFromRotate < handleSize * handleSize*2 / (scale * scale);
               
                int iHandleSize = handleSize ;
				
                // Drag only for points strictly inside bounds; edges count as outside.
                dragging = (touchPoint[0] <= bounds.left
                        || touchPoint[0] >= bounds.right
                        || touchPoint[1] <= bounds.top
                        || touchPoint[1] >= bounds.bottom) ? false : true;
                
                // The resize box lies just right of bounds: x strictly between right and
                // right+handleSize, y within handleSize of the vertical middle. It is not divided
                // by scale, so its screen size follows the zoom.
                this.resizing = (touchPoint[0] <= (bounds.right) 
                        || touchPoint[0] >= (bounds.right + iHandleSize) 
                        || touchPoint[1] <= (bounds.centerY() - iHandleSize)
                        || touchPoint[1] >= (bounds.centerY() + iHandleSize)) ? false : true;

                // squared distances from the top corners
                float topRightDx = touchPoint[0] - bounds.right;
                float topDy = touchPoint[1] - bounds.top;
                float topDySq = topDy * topDy;
                float touchRadiusSq = handleSize * handleSize * 2 / (scale * scale);
                float topLeftDx = touchPoint[0] - bounds.left;
                // Rotate at the top-right corner and delete at the top-left, with the same radius
                // as scaling. Several flags can be true at once; ACTION_MOVE checks scaling first,
                // then rotateMode, resizing and dragging.
                this.rotateMode = topRightDx * topRightDx + topDySq < touchRadiusSq;
                this.deleteOnTouch = topLeftDx * topLeftDx + topDySq < touchRadiusSq;

                lastPoint.set(x, y);
                // Centre is taken in content space and mapped to screen because the rotate and
                // scale steps use raw screen points.
                this.center[0] = bounds.centerX();this.center[1] = bounds.centerY();
                matrix.mapPoints(this.center, this.center);
                // Baseline angle, negated so that rotation - newRotation in ACTION_MOVE is the
                // turn to apply.
                this.rotation = -angleBetween(x, y, this.center[0], this.center[1]);
                selected = dragging;
                
                // Delete wins over every other handle: the callout removes itself from the
                // fragment's containerGrid and reports closed. Here and below listener has to be a
                // PanelCloseListener, or the cast throws.
                if(deleteOnTouch){
                	// remove the callout
                	PanelCloseListener panel = (PanelCloseListener) listener;
                	panel.parentFragment.containerGrid.removeView(this);
    				panel.onPanelClosed();
    				return true;
            	}else if (this.scaling || dragging || resizing || rotateMode) {
                    selected = true;
                    
                    PanelCloseListener callout = (PanelCloseListener) listener;
                    CalloutDetailsFragment fragment = callout.parentFragment;
					fragment.selectedCallout = CalloutView2.this;
                	 
				for(int i=0; i<fragment.containerGrid.getChildCount(); ++i) {

						 View nextChild = fragment.containerGrid.getChildAt(i);
						 if (nextChild instanceof CalloutView2 && nextChild != fragment.selectedCallout){
							 ((CalloutView2)nextChild).selected = false;
							 nextChild.invalidate();
						 }
					}
					
					 fragment.supportFooter.setVisibility(View.VISIBLE);
					 fragment.maskOption.setVisibility(View.INVISIBLE);
					 fragment.layoutAddMenu.setVisibility(View.INVISIBLE);
					 
					// Converts 0..255 back to a percentage for the seek bar, truncating: an
					// opacity of 127 shows as 49.
					int opacityPercent = (int) ((fragment.selectedCallout.getOpacity() - 0f) * 100f / 255f);
					fragment.skbOpacityCallout.setProgress(opacityPercent);
	                fragment.tvOpacityCount.setText(String.valueOf(opacityPercent));
	                fragment.maskMove.setVisibility(View.INVISIBLE);
					 
                }else{
                	 // A miss deselects and reports closed; returning false on ACTION_DOWN means
                	 // this view gets no further events of the gesture, so views beneath can take
                	 // it.
                	 selected = false;
					invalidate();
                	PanelCloseListener panel = (PanelCloseListener) listener;
					panel.onPanelClosed();
                	
					
                	return false;
                }

				break;
            case MotionEvent.ACTION_UP: 
            	
            	touching = true;
                
            	// Remembers whether the finished gesture was a resize so onDraw keeps the handles
            	// visible.
            	if(this.resizing){
            		this.resizeActive = true;
            	}else{
            		this.resizeActive = false;
            	}
                
                break;
            case MotionEvent.ACTION_MOVE: 
            	
            // Scale by the ratio of the finger's current to previous distance from center: 120 px
            // now against 100 px before gives 1.2.
            if (this.scaling) {
                    float dx = x - this.center[0];
                    float dist = (float) Math.sqrt((y - this.center[1]) * (y - this.center[1]) + dx * dx);
                    float lastDx = lastPoint.x - this.center[0];
                    float lastDist = (float) Math.sqrt((lastPoint.y - this.center[1]) * (lastPoint.y - this.center[1]) + lastDx * lastDx);
                    float scaleDiff = dist / lastDist;
                    this.scale = getScale(); // update scale

                    // Below a scale of 0.2 only growing steps apply; a blocked step keeps
                    // lastPoint, so the next ratio is measured from where shrinking stopped.
                    if (this.scale >= 0.2f || (this.scale < 0.2f && scaleDiff > 1.0f)) {
                        matrix.postScale(scaleDiff, scaleDiff, this.center[0], this.center[1]);
                        lastPoint.set(x, y);
                        this.scale = getScale(); // update scale
                    }
                } else if (this.rotateMode) {
                    float newRotation = -angleBetween(x, y, this.center[0], this.center[1]);
                    matrix.getValues(matrixValues);
                    // For a pure rotation by θ at scale s, MSKEW_X is -s·sinθ and MSCALE_X is
                    // s·cosθ, so this is -θ rounded to whole degrees.
                    float ppCurrentRotation = Math.round(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
                    // Skips the step when the content sits exactly on a right angle and the finger
                    // has moved under 4 degrees, which holds a snapped angle in place.
                    if (ppCurrentRotation != 0 && ppCurrentRotation != 90 && ppCurrentRotation != 180 && ppCurrentRotation != -180 && ppCurrentRotation != -90 || Math.abs(rotation-newRotation) >= 4) {
                        
                        // snap close to the current rotation or a right angle from it
                        if (Math.abs(ppCurrentRotation-rotation+newRotation) < 4) {
                            // Each branch checks whether the turn would leave the content within 4
                            // degrees of 0, ±90 or ±180 and, if so, rewrites newRotation so it
                            // lands there exactly.
                            newRotation = rotation - ppCurrentRotation;
                        } else if (Math.abs(ppCurrentRotation-rotation+newRotation+90) < 4) { //point perfect is 90
                            newRotation = rotation+90 - ppCurrentRotation;
                        } else if (Math.abs(ppCurrentRotation-rotation+newRotation+180) < 4) { //point perfect is 180
                            newRotation = rotation+180 - ppCurrentRotation;
                        } else if (Math.abs(ppCurrentRotation-rotation+newRotation-180) < 4) { //point perfect is -180
                            newRotation = rotation-180 - ppCurrentRotation;
                        } else if (Math.abs(ppCurrentRotation-rotation+newRotation-90) < 4) { //point perfect is -90
                            newRotation = rotation-90 - ppCurrentRotation;
                        }

                        // Turns only by the difference between the previous and new finger angle
                        // around center, then keeps the new angle as the baseline.
                        matrix.postRotate(rotation - newRotation, this.center[0], this.center[1]);
                        rotation = newRotation;
                    }
                } else if (resizing) {
                	
                	// Get middle point
            		double distance;
            		// Width resize: the left and right midpoints of bounds are mapped to screen,
            		// giving the callout's horizontal axis a–b, and the raw finger point c is
            		// projected onto it.
            		float[] leftPoint = new float[2];
            		float[] centerPoint = new float[2];
            		float[] rightPoint = new float[2];
            		// Left/top point
            		leftPoint[0] = bounds.left;
            		leftPoint[1] = bounds.centerY();
            		// Right/bottom point
            		rightPoint[0] = bounds.right;
            		rightPoint[1] = bounds.centerY();
            		// Middle point point
            		centerPoint[0] = bounds.centerY();
            		centerPoint[1] = leftPoint[1];
            		
            		// Transform with matrix
            		matrix.mapPoints(leftPoint);
            		matrix.mapPoints(centerPoint);
            		matrix.mapPoints(rightPoint);

            		
            		// the finger point
            		float[] touchActual = {event.getX(),event.getY()};
            		float[] a = {leftPoint[0],leftPoint[1]};
            		float[] b = {rightPoint[0],rightPoint[1]};
            		
            		float[] c = touchActual;
            		double distanceStart;
        			// distance between a and the projection of c on the line ab
                    if( a[0] == b[0] ) {
                        // For a vertical axis the projection distance is just the vertical offset
                        // from a.
                        distance = Math.sqrt(Math.pow((c[1] - a[1]), 2));
                        distanceStart = Math.sqrt(Math.pow((b[1] - a[1]), 2));

                    }
                    else {

                    	// Otherwise the axis is y = slope·x + cY and d is the foot of the
                    	// perpendicular from c. Example: a = (100,200), b = (300,200), c =
                    	// (350,260) gives slope 0, d = (350,200), distance 250 and distanceStart
                    	// 200.
                    	double slope = (b[1] - a[1]) /  (b[0] - a[0]);

                        double cY = a[1] - a[0] * slope;

                        double[] d = new double[2];
                        double cx = (c[1] * slope + (-slope * cY + c[0])) / (slope * slope + 1.0);
                        d[0] = cx;
                        d[1] = slope * cx + cY;

                        // distance between d and a
                        distance = Math.sqrt( Math.pow( (d[1] - a[1]), 2) + Math.pow((d[0] - a[0]), 2));

                        // distance between a and b
                        distanceStart = Math.sqrt(Math.pow((b[1] - a[1]), 2) + Math.pow((b[0] - a[0]), 2));

                    }
            		
                    // The ratio scales the current width: 250/200 = 1.25 turns 400 px into 500.
                    // Distance is unsigned, so a projection on the far side of a also gives a
                    // positive ratio.
                    float ratio = (float) (distance / distanceStart);
                	
                    // The product is truncated to int; the stored text is pushed into the view and
                    // its size reset to 30sp on every resize step.
                    this.autoResizeTextView.setWidth((int) ((this.autoResizeTextView.getWidth()) * ratio));
					this.autoResizeTextView.setText(getText());
					this.autoResizeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
					this.autoResizeTextView.invalidate();
                	
                }else if (dragging) {
                    // Translation is posted after the existing transform, so it moves in screen
                    // pixels whatever the scale or rotation.
                    matrix.postTranslate(x - lastTouch[0], y - lastTouch[1]);
                    lastTouch[0] = x;
                    lastTouch[1] = y;
                }

               

                break;
        }
        // Every event that reaches here, even one that changes nothing, ends with a redraw and is
        // consumed.
        invalidate();
        return true;
    }

    /**
     * Returns a quadrant offset (0, 90, 180 or 270) added to AppHelpers.atanDegrees. When the two points coincide,
     * no branch matches and it returns 0.
     */
    public static int angleBetween(float x1, float y1, float x2, float y2) {

        // Branches split on where (x1,y1) lies relative to (x2,y2), with ties on an axis going to
        // the earlier branch; the last test is x1 < x2 and y1 <= y2. The int cast truncates each
        // angle.
        if (x1 >= x2 && y1 < y2)
            return (int) AppHelpers.atanDegrees(x1 - x2, y2 - y1) + 270;
        if (x1 > x2 && y1 >= y2)
            return (int) AppHelpers.atanDegrees(y1 - y2, x1 - x2);
        if (x1 <= x2 && y1 > y2)
            return (int) AppHelpers.atanDegrees(x2 - x1, y1 - y2) + 90;
        if (!(x1 >= x2) && !(y1 > y2))
            return (int) AppHelpers.atanDegrees(y2 - y1, x2 - x1) + 180;

        return 0;
    }
    
    public float getScale() {
        // Length of the matrix's first column: for scale s rotated by θ, MSCALE_X is s·cosθ and
        // MSKEW_Y is s·sinθ, so this is s at any rotation; scale 2 at 90 degrees gives sqrt(0² +
        // 2²) = 2.
        if (this.matrix != null) {
            this.matrix.getValues(this.scaleValues);

            float x = this.scaleValues[Matrix.MSCALE_X];
            float y = this.scaleValues[Matrix.MSKEW_Y];
            return (float) Math.sqrt(x * x + y * y);

        } else {
            return 0;
        }
    }

		
    public void setCalloutListener(CalloutListener calloutListener) {
        this.listener = calloutListener;
    }

    public interface CalloutListener {
        void onPanelClosed();
    }

	public void setCanvasMatrix(Matrix matrix) {
		// Stores the given instance, so later gestures mutate the caller's matrix too.
		this.matrix = matrix;
		invalidate();
	}

	public void setBgColor(int selectedColor) {
		// Unlike setColorFill it does not invalidate, so the new fill shows at the next redraw.
		fillColor = selectedColor;
		
		
	}

	public void setColorFill(int fillColor) {
		this.fillColor = fillColor;
		invalidate();
	}

	public Typeface getFont(){
		return font;
	}
	public Typeface font;
	
	public void setTypeface(Typeface fnt) {
		this.font = fnt;
		// Forwarded to the text view; a new layout size changes the content bitmap size on the
		// next draw, as do the width, height, gravity and size setters below.
		autoResizeTextView.setTypeface(fnt);
		autoResizeTextView.requestLayout();
		invalidate();
	}

	 
	public void setWidth(int width2) {
		autoResizeTextView.setWidth(width2);
		autoResizeTextView.requestLayout();

		invalidate();
	
	}

	public void setHeight(int intValue) {
		autoResizeTextView.setHeight(intValue);
		autoResizeTextView.requestLayout();
		invalidate();
	}
	public void setGravity(int z) {
		autoResizeTextView.setGravity(z);
		autoResizeTextView.requestLayout();
		invalidate();
	}
	public void setTextSize(int y) {
		// TextView.setTextSize(float) reads the value as sp.
		autoResizeTextView.setTextSize(y);
		autoResizeTextView.requestLayout();
		invalidate();
	}

	
	public void setOpacity(int opacity2) {
		// Takes a percentage: 50 gives 50·255/100 = 127.5, truncated to 127.
		opacity= (int) (opacity2 * 255f / 100f);
		invalidate();
	}

	public float getOpacity() {
		return opacity;
		
	}
	
	public void setTextContent(String text) {
		// Only stored; the text view receives it on the next resize move.
		this.text = text;

	}
	public String text = "";

	public String getText() {
		return this.text;
	}

	public void setCurrentResDrawable(int chipId) {
		this.resDrawable = chipId;
	}
	public int getResDrawable() {
		return resDrawable;
	}

	
	public AutoResizeTextView2 getAutoResizeTextView() {
		return autoResizeTextView;
	}
	public void setAutoResizeTextView(AutoResizeTextView2 autoResizeTextView) {
		this.autoResizeTextView = autoResizeTextView;
	}
	public Matrix getCanvasMatrix() {
		// Returns the live matrix that gestures keep editing.
		return matrix;
	}

	public Bitmap getBitmap() {
		// Flattens the callout, without matrix or handles, into a new bitmap from the layers of
		// the last onDraw; in the fill branch the fill mask goes under the text, each at the
		// callout opacity.
		int x, y;
		// Create a bitmap with only the contents
        if (autoResizeTextView.getWidth() > 0 && autoResizeTextView.getHeight() > 0) {
            x = autoResizeTextView.getWidth();
            y = autoResizeTextView.getHeight();
            
        } else {
            x = originalBitmap.getWidth();
            y = originalBitmap.getHeight();
        }

        Bitmap tempBitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        
        Canvas tempCanvas = new Canvas(tempBitmap);
        
        Paint paint = new Paint();
        paint.setAlpha(opacity);
        
        if (fillColor==-1) {
        	// Draw the content on the temporary bitmap canvas
             tempCanvas.drawBitmap(contentBitmap, 0, 0, paint);
             
        }else{        	
        	
        	tempCanvas.drawBitmap(maskBitmap, 0, 0, paint);
        	
        	// Draw the content on the temporary bitmap canvas
            tempCanvas.drawBitmap(textBitmap, 0, 0, paint);

        }
        
		return tempBitmap;
	}
	
}
