/*
 * Shows a bitmap over the editor's viewport with four draggable corner handles and warps it so the
 * bitmap's original corners land on the handles. Each touch is mapped through the inverse of the
 * viewport canvas matrix into bitmap space. ACTION_DOWN decides which corner is grabbed, and
 * ACTION_MOVE moves that corner, rebuilds dst2, hands src2 and dst2 to the editor, and then
 * redraws. onDraw rebuilds bitmapMatrix from src2 to dst2, draws the warped bitmap under the
 * viewport matrix, and outlines the quad with corner dots in screen pixels. getSourceBitmap
 * renders the warped bitmap into its bounding box and uses the bitmapMatrix left by the last
 * onDraw.
 */
package app.crop2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.identifier.DistanceLabelHelpers;

public final class CropView extends View {
    public ImageEditor editor;
    /**
     * Viewport zoom, read once at construction. It sizes the corner grab area in onTouchEvent and
     * is not refreshed if the viewport zooms later.
     */
    public float scale;
    public Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Corners in the order top-left, top-right, bottom-right, bottom-left. dragPoints, src2 and
     * dst2 all use this order.
     */
    public float[][] cornerPoints = new float[4][2];
	public float bitmapHeight;
	public float bitmapWidth;
	/**
	 * Reused buffer that is overwritten in place with the bitmap-space position of the latest
	 * touch.
	 */
	public float[] touchPoint = new float[2];
    public Bitmap bitmap;
	/**
	 * Set in the constructor so that touches map correctly before the first draw, and refreshed on
	 * every onDraw.
	 */
	public Matrix inverseMatrix = new Matrix();
	/**
     * Color and width used to draw the border.
     */
    public Paint borderPaint;
	/**
	 * Grab flags are set on ACTION_DOWN. More than one can be true when corners lie close
	 * together, and only the next ACTION_DOWN clears them.
	 */
	public boolean draggingTopLeft;
	public float[][] dragPoints = new float[4][2];
	public boolean draggingTopRight;
	public boolean draggingBottomRight;
	public boolean draggingBottomLeft;
    /**
     * Perspective map from src2 to dst2. It is rebuilt in onDraw and reused by getSourceBitmap.
     */
    public Matrix bitmapMatrix = new Matrix();
    public int paddingX;
	public int paddingY;
	public Bitmap expandedBitmap;
	public Matrix translateMatrix = new Matrix();
	public int cropLeft = 0;
	public int cropTop = 0;
	
	/**
	 * src2 always holds the original corners as a flat x,y list. dst2 holds the dragged corners
	 * and is replaced by a new array on each move.
	 */
	public float[] src2;
	public float[] dst2;
	public int bitmapAlpha = 255;
	
    public CropView(FragmentActivity activity, ImageEditor editor, Bitmap bitmap2) {
        super(activity);
		this.editor = editor;
		this.bitmap = bitmap2;
		editor.viewport.canvasMatrix.invert(inverseMatrix);
		pointPaint.setColor(Color.WHITE);
		
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
		// Converts 2 dp to pixels so the border keeps the same physical width across screen
		// densities.
		float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        borderPaint.setStrokeWidth(f);
		
		scale = editor.getScale();
		
		bitmapWidth = bitmap2.getWidth();
		bitmapHeight = bitmap2.getHeight();
		RectF bitmapRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
		cornerPoints[0][0] = bitmapRect.left;
		cornerPoints[0][1] = bitmapRect.top;
		cornerPoints[1][0] = bitmapRect.right;
		cornerPoints[1][1] = bitmapRect.top;
		cornerPoints[2][0] = bitmapRect.right;
		cornerPoints[2][1] = bitmapRect.bottom;
		cornerPoints[3][0] = bitmapRect.left;
		cornerPoints[3][1] = bitmapRect.bottom;
		
		paddingX = (int) (bitmap.getWidth() * 4);
		paddingY = (int) (bitmap.getHeight() * 4);
		expandedBitmap = Bitmap.createBitmap(bitmap.getWidth() + paddingX, bitmap.getHeight() + paddingY, bitmap.getConfig());
		translateMatrix.postTranslate(paddingX / 2, paddingY / 2);
		Canvas canvas = new Canvas(expandedBitmap);
		
		dragPoints[0][0] = cornerPoints[0][0];
		dragPoints[0][1] = cornerPoints[0][1];
		
		dragPoints[1][0] = cornerPoints[1][0];
		dragPoints[1][1] = cornerPoints[1][1];
		
		dragPoints[2][0] = cornerPoints[2][0];
		dragPoints[2][1] = cornerPoints[2][1];
		
		dragPoints[3][0] = cornerPoints[3][0];
		dragPoints[3][1] = cornerPoints[3][1];
		
		src2 = new float[]{cornerPoints[0][0], cornerPoints[0][1], cornerPoints[1][0], cornerPoints[1][1], cornerPoints[2][0], cornerPoints[2][1], cornerPoints[3][0], cornerPoints[3][1]}; 
		dst2 = new float[]{ cornerPoints[0][0], cornerPoints[0][1], cornerPoints[1][0], cornerPoints[1][1], cornerPoints[2][0], cornerPoints[2][1], cornerPoints[3][0], cornerPoints[3][1]};
		
    }
	
	public Bitmap getSourceBitmap() {
		// Bounding box of the quad built from the outer corner pairs, truncated to int. For
		// example, corners (10,5), (110,0), (120,90) and (0,100) give left 0, top 0, right 120 and
		// bottom 100, so the output is 120×100.
		int left = (int) Math.min(dst2[0], dst2[6]);
		int top = (int) Math.min(dst2[1], dst2[3]);
		int right = (int) Math.max(dst2[2], dst2[4]);
		int bottom = (int) Math.max(dst2[7], dst2[5]);
		
		
		cropLeft = left;
		cropTop = top;
		
		// createBitmap throws if the box has zero or negative width or height, as happens when
		// dragged corners collapse or cross.
		Bitmap bitmap = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
		Canvas canvas2 = new Canvas(bitmap);
		Matrix matrix2 = new Matrix();
		// Shifting by -left,-top moves the box's corner to the output origin, and cropLeft and
		// cropTop keep that offset.
		matrix2.postTranslate(-left, -top);
		canvas2.setMatrix(matrix2);
		// Before the first onDraw, bitmapMatrix is still identity, so the output is unwarped.
		canvas2.drawBitmap(this.bitmap, bitmapMatrix,null);
		
		return bitmap;
	}
	
	@Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
		float eventX = motionEvent.getX();
		float eventY = motionEvent.getY();
		touchPoint[0] = eventX;
		touchPoint[1] = eventY;
		// Converts the screen touch into bitmap space, where the corner points live.
		inverseMatrix.mapPoints(touchPoint, touchPoint);
		switch(motionEvent.getAction()) { 
			case MotionEvent.ACTION_DOWN: { 
				
				float dx = touchPoint[0] - dragPoints[0][0];
				// Each corner's value is compared against 900/(scale*scale). With scale 2 the
				// limit is 225, so the grab area shrinks in bitmap units as the zoom grows.
				float distTopLeftSq = DistanceLabelHelpers.squaredDistance(touchPoint[1], dragPoints[0][1], dx * dx);
				draggingTopLeft = !(distTopLeftSq >= 900.0F / (scale * scale));
				
				dx = touchPoint[0] - dragPoints[1][0];
				float distTopRightSq = DistanceLabelHelpers.squaredDistance(touchPoint[1], dragPoints[1][1], dx * dx);
				draggingTopRight = !(distTopRightSq >= 900.0F / (scale * scale));
				
				dx = touchPoint[0] - dragPoints[2][0];
				float distBottomRightSq = DistanceLabelHelpers.squaredDistance(touchPoint[1], dragPoints[2][1], dx * dx);
				draggingBottomRight = !(distBottomRightSq >= 900.0F / (scale * scale));
				
				dx = touchPoint[0] - dragPoints[3][0];
				float distBottomLeftSq = DistanceLabelHelpers.squaredDistance(touchPoint[1], dragPoints[3][1], dx * dx);
				draggingBottomLeft = !(distBottomLeftSq >= 900.0F / (scale * scale));
				
				break; 
			} 
			case MotionEvent.ACTION_MOVE: { 
				// Because of the else-if chain, only one corner moves per event, and top-left wins
				// when several flags are set.
				if (draggingTopLeft) {
					dragPoints[0][0] = touchPoint[0];
					dragPoints[0][1] = touchPoint[1];
				} else if (draggingTopRight) {
					dragPoints[1][0] = touchPoint[0];
					dragPoints[1][1] = touchPoint[1];
				} else if (draggingBottomRight) {
					dragPoints[2][0] = touchPoint[0];
					dragPoints[2][1] = touchPoint[1];
				} else if (draggingBottomLeft) {
					dragPoints[3][0] = touchPoint[0];
					dragPoints[3][1] = touchPoint[1];
				}
				
				float[] pts = new float[8];
                pts[0] = dragPoints[0][0];
                pts[1] = dragPoints[0][1];
                pts[2] = dragPoints[1][0];
                pts[3] = dragPoints[1][1];
                pts[4] = dragPoints[2][0];
                pts[5] = dragPoints[2][1];
                pts[6] = dragPoints[3][0];
                pts[7] = dragPoints[3][1];

                // Because dst2 is swapped for a fresh array, an array obtained earlier from
                // getDst2 keeps the old corners.
                dst2 = pts;

                // Both arrays are passed on every move, even when no corner is grabbed and dst2 is
                // unchanged.
                editor.setSrc2(src2);
                editor.setDst2(dst2);
				break; 
			} 
		}
		invalidate(); 
		return true; 
    }

	/**
	 * Does not invalidate, so a new alpha shows up only on the next redraw.
	 */
	public void setBitmapAlpha(int alpha) {
		this.bitmapAlpha = alpha;
	}
	
	public int getBitmapAlpha() {
		return bitmapAlpha;
	}
	
	public float[] getDst2() {
		return dst2;
	}
    
	@Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
		
		if (dst2 == null) return;

        // Set the matrix with the current transformation.
        bitmapMatrix.setPolyToPoly(src2, 0, dst2, 0, src2.length >> 1);
		
		canvas.setMatrix(editor.viewport.canvasMatrix);
		// Recomputing the inverse every frame keeps touch mapping in step with any pan or zoom
		// since the last draw.
		editor.viewport.canvasMatrix.invert(inverseMatrix);
		
		Paint p = new Paint();
		p.setAlpha(bitmapAlpha);
        canvas.drawBitmap(bitmap, bitmapMatrix, p);
		
		// Drawing in screen space keeps the 2 dp border and the 10 px dots the same size at any
		// zoom. The corners are therefore mapped through canvasMatrix by hand below.
		canvas.setMatrix(null);
		
		float[] pt0 = new float[]{dst2[0], dst2[1]};
		float[] pt1 = new float[]{dst2[2], dst2[3]};
		float[] pt2 = new float[]{dst2[4], dst2[5]};
		float[] pt3 = new float[]{dst2[6], dst2[7]};

		editor.viewport.canvasMatrix.mapPoints(pt0);
		editor.viewport.canvasMatrix.mapPoints(pt1);
		editor.viewport.canvasMatrix.mapPoints(pt2);
		editor.viewport.canvasMatrix.mapPoints(pt3);
		
		Path path = new Path();
		path.moveTo(pt0[0], pt0[1]);
		path.lineTo(pt1[0], pt1[1]);
		path.lineTo(pt2[0], pt2[1]);
		path.lineTo(pt3[0], pt3[1]);
		// Returning to the first point draws the fourth edge and closes the outline.
		path.lineTo(pt0[0], pt0[1]);
		
        canvas.drawPath(path, borderPaint);
		
		canvas.drawCircle(pt0[0], pt0[1], 10, pointPaint);
		canvas.drawCircle(pt1[0], pt1[1], 10, pointPaint);
		canvas.drawCircle(pt2[0], pt2[1], 10, pointPaint);
		canvas.drawCircle(pt3[0], pt3[1], 10, pointPaint);
    }
}
