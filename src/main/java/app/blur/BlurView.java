/*
 * Shows a photo with a blur layer composited over it in one of four modes held in mode. Mode 0
 * zooms copies out from focusPoint and keeps a circle around it sharp, 1 stacks shifted copies, 2
 * stacks copies rotated around focusPoint, and 3 applies a RenderScript Gaussian blur. The layer
 * is rendered into mBitmap. Most setters store a value and call restartTask, which replaces the
 * running BlurTask; the task invalidates the view when it finishes. onDraw draws the base image
 * under drawMatrix, then the layer for the current mode. setMatrixSetup creates focusPoint and
 * inverse, so it has to run before touches and before modes 0 and 2 are rendered or drawn.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bramerel.frame.async.MyAsyncTask;
import com.sweet.camera.selfie.R;

import java.util.concurrent.RejectedExecutionException;

import kotlin.reflect.AppHelpers;

public final class BlurView extends View {
   public float angle = 0.0F;
   public float blurFocal;
   public float[] blurFractionMatrix = new float[9];
   public Paint blurPaint;
   public BlurTask blurTask;
   public Context context;
   public float coverMotionWidth = 0.0F;
   public Matrix drawMatrix = new Matrix();
   public Matrix effectMatrix = new Matrix();
   public Paint fadePaint;
   public float fadeRadial = 0.0F;
   public PorterDuffXfermode fadeXferMode;
   public float focalSize = 50.0F;
   public float[] focusPoint;
   public boolean hideTarget = false;
   public float hardness = 50.0F;
   public Matrix inverse = new Matrix();
   public Bitmap mBitmap;
   public Canvas mCanvas;
   public Bitmap mImageBitmap;
   public Canvas maskCanvas;
   public int mode = 3;
   public float radius = 10.0F;
   public float rotateFocal = 0.0F;
   public Paint PathPaint;
   public float strokeWidth = 50.0F;
   public Bitmap target;
   public Bitmap TempBitmap;
   public Matrix trasform;

   public BlurView(Context context, Bitmap mImageBitmap, int width, int height) {
      super(context);
      this.context = context;
      // limit the source width to 1200px before scaling to the view size
      if(mImageBitmap.getWidth() > 1200) {
         // For a 2400×1600 source the scale is 0.5, giving 1200×800 before the final resize.
         float scale = 1200.0F / ((float)mImageBitmap.getWidth() * 1.0F);
         int scaledWidth = (int)((float)mImageBitmap.getWidth() * scale);
         int scaledHeight = (int)((float)mImageBitmap.getHeight() * scale);
         mImageBitmap = Bitmap.createScaledBitmap(mImageBitmap, scaledWidth, scaledHeight, false);
      }

      // The image, TempBitmap and mBitmap all end up at the view size, so the mask, the blur
      // layer, focusPoint and mapped touches share one coordinate space.
      this.mImageBitmap = Bitmap.createScaledBitmap(mImageBitmap, width, height, false);
      this.TempBitmap = Bitmap.createBitmap(width, height, this.mImageBitmap.getConfig());
      this.target = BitmapFactory.decodeResource(this.getResources(), R.drawable.qjic_taget);
      this.blurPaint = new Paint();
      this.blurPaint.setAlpha(255);
      this.mBitmap = Bitmap.createBitmap(this.mImageBitmap.getWidth(), this.mImageBitmap.getHeight(), this.mImageBitmap.getConfig());
      this.mCanvas = new Canvas(this.mBitmap);
      this.fadePaint = new Paint();
      this.setupPaint();
      this.trasform = new Matrix();
      new Handler();
      // Mode 0 uses SRC_IN to let the blurred layer through only where the mask still has pixels.
      this.fadeXferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
      this.maskCanvas = new Canvas();
   }

   /**
    * Only the newest task is kept in blurTask; the previous one's future is cancelled, with
    * interruption allowed, before the replacement is started.
    */
   public final void restartTask() {
      try {
         BlurTask task = this.blurTask;
         if(task != null) {
            task.future.cancel(true);
         }

         this.blurTask = new BlurTask();
         this.blurTask.execute(new Void[0]);
      } catch (RejectedExecutionException e) {
         // the executor refused the task; this render is skipped
      }

   }

   /**
    * Rebuilds PathPaint, the brush that cuts the sharp circle in mode 0; SRC_OUT keeps the source
    * only where the destination is empty, so over the opaque image it erases rather than paints.
    */
   public final void setupPaint() {
      this.PathPaint = new Paint();
      this.PathPaint.setAlpha(255);
      this.PathPaint.setAntiAlias(true);
      this.PathPaint.setStyle(Paint.Style.FILL);
      this.PathPaint.setStrokeJoin(Paint.Join.ROUND);
      this.PathPaint.setStrokeCap(Paint.Cap.ROUND);
      this.PathPaint.setStrokeWidth(this.strokeWidth);
      this.PathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
      // Edge softness comes from hardness: at 100 or more, or with no stroke width, the edge is
      // hard; at 0 or less the blur radius is 0.9 × strokeWidth, so 50 gives 45; values in between
      // go through AppHelpers.brushBlurRadius.
      if(!(this.hardness >= 100.0F) && !(this.strokeWidth <= 0.0F)) {
         if(this.hardness <= 0.0F) {
            this.PathPaint.setMaskFilter(new BlurMaskFilter(this.strokeWidth * 1.8F / 2.0F, BlurMaskFilter.Blur.NORMAL));
         } else {
            this.PathPaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(this.hardness, this.strokeWidth), BlurMaskFilter.Blur.NORMAL));
         }
      } else {
         this.PathPaint.setMaskFilter(null);
      }

   }

   /**
    * Applies the same softness rule as setupPaint, but only swaps the mask filter on the existing
    * PathPaint, so its xfermode and style stay as they are.
    */
   public final void updateMaskFilter() {
      if(!(this.hardness >= 100.0F) && !(this.strokeWidth <= 0.0F)) {
         if(this.hardness <= 0.0F) {
            this.PathPaint.setMaskFilter(new BlurMaskFilter(this.strokeWidth * 1.8F / 2.0F, BlurMaskFilter.Blur.NORMAL));
         } else {
            this.PathPaint.setMaskFilter(new BlurMaskFilter(AppHelpers.brushBlurRadius(this.hardness, this.strokeWidth), BlurMaskFilter.Blur.NORMAL));
         }
      } else {
         this.PathPaint.setMaskFilter(null);
      }

   }

   /**
    * Returns a new bitmap of the same size and config holding the blurred pixels. Each call
    * creates and destroys its own RenderScript context, and ScriptIntrinsicBlur only accepts radii
    * above 0 and up to 25.
    */
   public final Bitmap blurBitmap(Bitmap bitmap, float blurRadius) {
      Bitmap copy = Bitmap.createBitmap(bitmap);
      RenderScript renderScript = RenderScript.create(this.context);
      Allocation input = Allocation.createFromBitmap(renderScript, copy, Allocation.MipmapControl.MIPMAP_FULL, 128);
      Allocation output = Allocation.createTyped(renderScript, input.getType());
      // Element.U8_4 means four bytes per pixel, matching ARGB_8888 bitmaps.
      ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
      blur.setRadius(blurRadius);
      blur.setInput(input);
      blur.forEach(output);
      Bitmap result = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), copy.getConfig());
      output.copyTo(result);
      input.destroy();
      output.destroy();
      blur.destroy();
      renderScript.destroy();
      return result;
   }

   /**
    * Renders the finished picture at image resolution. During draw() the marker is hidden and
    * drawMatrix is swapped for identity, because onDraw applies drawMatrix to the canvas; both are
    * restored afterwards.
    */
   public Bitmap getBitmap() {
      this.hideTarget = true;
      Bitmap bitmap = Bitmap.createBitmap(this.mBitmap.getWidth(), this.mBitmap.getHeight(), this.mBitmap.getConfig());
      Canvas canvas = new Canvas(bitmap);
      Matrix saved = new Matrix(this.drawMatrix);
      this.drawMatrix.reset();
      this.draw(canvas);
      this.drawMatrix = saved;
      this.hideTarget = false;
      return bitmap;
   }

   /**
    * Uses the same factor 5 that mode 1 applies per step to coverMotionWidth.
    */
   public float getDistanceMotion() {
      return this.coverMotionWidth * 5.0F;
   }

   /**
    * Indices 0 and 4 of the matrix values are MSCALE_X and MSCALE_Y. When trasform holds a
    * rotation, they also carry the cosine factor, not the scale alone.
    */
   public float getXScale() {
      this.trasform.getValues(this.blurFractionMatrix);
      return this.blurFractionMatrix[0];
   }

   public float getYScale() {
      this.trasform.getValues(this.blurFractionMatrix);
      return this.blurFractionMatrix[4];
   }

   /**
    * The base image is always drawn first under drawMatrix, so wherever the layer leaves a gap the
    * sharp image shows.
    */
   @Override
   public final void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.drawColor(0);
      canvas.setMatrix(this.drawMatrix);
      canvas.drawBitmap(this.mImageBitmap, 0.0F, 0.0F, null);
      // Modes 0, 1 and 2 draw this snapshot of mBitmap rather than mBitmap itself; mode 3 draws
      // mBitmap directly.
      Bitmap blurredCopy = Bitmap.createBitmap(this.mBitmap);
      Bitmap tempCopy = Bitmap.createBitmap(this.TempBitmap);
      int currentMode = this.mode;
      if(currentMode == 0) {
         // the circle under the focus point stays sharp, the rest shows the blurred layer
         this.maskCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
         this.maskCanvas.setBitmap(this.TempBitmap);
         this.maskCanvas.drawBitmap(this.mImageBitmap, 0.0F, 0.0F, null);
         Canvas mask = this.maskCanvas;
         float[] point = this.focusPoint;
         // PathPaint's SRC_OUT turns the circle of radius focalSize into a hole where the image is
         // opaque, soft-edged when a mask filter is set.
         mask.drawCircle(point[0], point[1], this.focalSize, this.PathPaint);
         this.fadePaint.setXfermode(this.fadeXferMode);
         // SRC_IN keeps the blurred pixels only where TempBitmap still has alpha, so the hole
         // stays empty and the base image drawn earlier shows through it.
         this.maskCanvas.drawBitmap(blurredCopy, 0.0F, 0.0F, this.fadePaint);
         this.fadePaint.setXfermode(null);
         // fadePaint's alpha, set by setFadeFocal, controls how strongly the blurred surround
         // covers the image.
         canvas.drawBitmap(this.TempBitmap, 0.0F, 0.0F, this.fadePaint);
      } else if(currentMode != 2 && currentMode != 1) {
         if(currentMode == 3) {
            canvas.drawBitmap(this.mBitmap, 0.0F, 0.0F, null);
         }
      } else {
         // Modes 1 and 2 draw the whole layer, faded by fadePaint's alpha.
         canvas.drawBitmap(blurredCopy, 0.0F, 0.0F, this.fadePaint);
      }

      currentMode = this.mode;
      // The marker appears only in modes 0 and 2, the ones centred on focusPoint, and never during
      // getBitmap. It is centred by subtracting half its integer size.
      if(currentMode != 1 && currentMode != 3 && !this.hideTarget) {
         this.hideTarget = false;
         Bitmap marker = this.target;
         canvas.drawBitmap(marker, this.focusPoint[0] - marker.getWidth() / 2, this.focusPoint[1] - this.target.getHeight() / 2, null);
      }

      tempCopy.recycle();
      blurredCopy.recycle();
   }

   /**
    * Touch coordinates go through inverse into image space, so focusPoint matches the bitmaps
    * whatever drawMatrix does. Down (0) and move (2) only move the focus and redraw with the old
    * layer, while up (1) re-renders the layer. Other actions are consumed unchanged, and the
    * method always returns true so the gesture keeps arriving.
    */
   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      float[] point = new float[]{event.getX(), event.getY()};
      this.inverse.mapPoints(point);
      switch (event.getAction()) {
         case 0:
            this.focusPoint[0] = point[0];
            this.focusPoint[1] = point[1];
            break;
         case 1:
            this.restartTask();
            return true;
         case 2:
            this.focusPoint[0] = point[0];
            this.focusPoint[1] = point[1];
            break;
         default:
            return true;
      }

      this.invalidate();
      return true;
   }

   public void setAngleMotion(float angle) {
      this.angle = angle;
      this.restartTask();
   }

   /**
    * radius is read only by mode 3, which renders synchronously on the calling thread; other modes
    * just restart the task.
    */
   public void setBlur(float radius) {
      this.radius = radius;
      if(this.mode == 3) {
         this.mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
         this.effectMatrix.reset();
         this.trasform.reset();
         this.trasform.set(this.drawMatrix);
         this.mCanvas.setMatrix(this.effectMatrix);
         this.mCanvas.drawBitmap(this.blurBitmap(this.mImageBitmap, this.radius), 0.0F, 0.0F, null);
         this.invalidate();
      } else {
         this.restartTask();
      }

   }

   public void setBlurFocal(float blurFocal) {
      this.blurFocal = blurFocal;
      this.restartTask();
   }

   /**
    * The value is cast to int, so 127.9 becomes alpha 127. This alpha applies when the layer is
    * drawn in modes 0, 1 and 2.
    */
   public void setFadeFocal(float fade) {
      this.fadePaint.setAlpha((int)fade);
      this.restartTask();
   }

   public void setFadeMotion(int fade) {
      this.restartTask();
   }

   public void setFadeRadial(float fadeRadial) {
      this.fadeRadial = fadeRadial;
      this.restartTask();
   }

   /**
    * hardness only shapes the mask filter on mode 0's circle.
    */
   public void setHardness(float hardness) {
      this.hardness = hardness;
      this.updateMaskFilter();
      this.restartTask();
   }

   /**
    * Resets the focus to the image centre using integer halving, so a 1081×1441 image gives (540,
    * 720). On each call the marker is rescaled from its current bitmap, not from the resource.
    */
   public void setMatrixSetup(Matrix matrix) {
      this.trasform.set(matrix);
      this.drawMatrix.set(matrix);
      this.trasform.invert(this.inverse);
      this.focusPoint = new float[]{(float)(this.mImageBitmap.getWidth() / 2), (float)(this.mImageBitmap.getHeight() / 2)};
      // 30dp marker size, adjusted for the given matrix
      int targetSize = (int)((float)((int)TypedValue.applyDimension(1, 30.0F, this.context.getResources().getDisplayMetrics())) / AppHelpers.matrixScale(matrix));
      this.target = Bitmap.createScaledBitmap(this.target, targetSize, targetSize, false);
      this.invalidate();
   }

   /**
    * Mode 0 rebuilds PathPaint so its mask filter reflects the current hardness and strokeWidth.
    */
   public void setModeView(int mode) {
      this.mode = mode;
      if(mode == 0) {
         this.setupPaint();
      }

      this.restartTask();
   }

   /**
    * One size drives both the circle radius and the brush softness; with hardness 0, size 50 gives
    * a 45-pixel edge blur.
    */
   public void setSizeFocal(float size) {
      this.focalSize = size;
      this.strokeWidth = size;
      this.updateMaskFilter();
      this.restartTask();
   }

   /**
    * rotateFocal is the per-step rotation that mode 2 reads.
    */
   public void setValueBlurRadius(float value) {
      this.rotateFocal = value;
      this.restartTask();
   }

   // Renders the blurred layer into mBitmap by stacking fading, transformed copies of the image.
   public final class BlurTask extends MyAsyncTask {
      /**
       * Each run starts from a cleared mBitmap and an identity effectMatrix. trasform is refreshed
       * from drawMatrix so getXScale and getYScale read the current display matrix.
       */
      @Override
      public final void doInBackground2(Object... params) {
         BlurView view = BlurView.this;
         view.mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
         view.effectMatrix.reset();
         view.trasform.reset();
         view.trasform.set(view.drawMatrix);
         int currentMode = view.mode;
         if(currentMode == 0) {
            // Each copy is drawn before the transform and alpha for the next are set. Copy k
            // therefore uses the alpha from iteration k−1 and the product of the scales
            // 1+j·blurFocal for j below k, centred on focusPoint.
            for(int step = 0; step < 15; ++step) {
               view.mCanvas.setMatrix(view.effectMatrix);
               view.mCanvas.drawBitmap(view.mImageBitmap, 0.0F, 0.0F, view.blurPaint);
               float scale = (float)step * view.blurFocal + 1.0F;
               view.effectMatrix.postScale(scale, scale, view.focusPoint[0], view.focusPoint[1]);
               int alpha;
               // With integer arithmetic, step 1 gives 255−10=245 and step 3 gives 224; step 4
               // drops to 155−41=114 and step 14 to 11.
               if(step == 0) {
                  alpha = 255;
               } else if(step < 4) {
                  alpha = 255 - step * 155 / 15;
               } else {
                  alpha = 155 - step * 155 / 15;
               }

               if(alpha < 0) {
                  alpha = 0;
               }

               view.blurPaint.setAlpha(alpha);
            }
         } else if(currentMode == 1) {
            for(int step = 0; step < 20; ++step) {
               view.mCanvas.setMatrix(view.effectMatrix);
               view.mCanvas.drawBitmap(view.mImageBitmap, 0.0F, 0.0F, view.blurPaint);
               float position = (float)step;
               // With coverMotionWidth 2 and angle 4, step 1 gives distance 10, dx 6, dy 8, and
               // step 2 gives 20, 12, 16. The translations accumulate, so copies sit at offsets
               // (−6,−8) then (6,8), spreading to both sides.
               float distance = view.coverMotionWidth * position * 5.0F;
               float dx = distance - view.angle * position;
               float dy = (float)Math.sqrt((double)(distance * distance - dx * dx));
               // For steps above 0, dx is negative exactly when angle exceeds 5·coverMotionWidth.
               // Such steps still draw a copy but neither move the matrix nor change the alpha.
               if(!(dx < 0.0F)) {
                  // alternate the shift direction between copies
                  if(step % 2 == 0) {
                     view.effectMatrix.postTranslate(dx, dy);
                  } else {
                     view.effectMatrix.postTranslate(-dx, -dy);
                  }

                  int alpha;
                  if(step == 0) {
                     alpha = 255;
                  } else if(step < 4) {
                     // Step 1 gives 255−7=248 and step 3 gives 255−23=232.
                     alpha = 255 - step * 155 / 20;
                  } else {
                     alpha = (int)android.support.v4.media.ArithmeticHelpers.fallFrom(position, 100.0F, 20.0F, 100.0F);
                  }

                  view.blurPaint.setAlpha(alpha);
               }
            }
         } else if(currentMode == 2) {
            for(int step = 0; step < 15; ++step) {
               view.mCanvas.setMatrix(view.effectMatrix);
               view.mCanvas.drawBitmap(view.mImageBitmap, 0.0F, 0.0F, view.blurPaint);
               float position = (float)step;
               // Rotations accumulate, so copy k sits at rotateFocal·k(k−1)/2 degrees; with
               // rotateFocal 2, copy 3 is turned 6 degrees.
               view.effectMatrix.postRotate(view.rotateFocal * position, view.focusPoint[0], view.focusPoint[1]);
               int alpha;
               if(step == 0) {
                  alpha = 255;
               } else {
                  float faded;
                  if(step < 4) {
                     faded = 255 - step * 155 / 15;
                  } else {
                     faded = android.support.v4.media.ArithmeticHelpers.fallFrom(position, 100.0F, 15.0F, 100.0F);
                  }

                  // fadeRadial dims every copy after the first. For example, step 2 gives
                  // 255−20=235, and subtracting a fadeRadial of 50 leaves 185; negative results
                  // are clamped to 0.
                  alpha = (int)(faded - view.fadeRadial);
               }

               if(alpha < 0) {
                  alpha = 0;
               }

               view.blurPaint.setAlpha(alpha);
            }
         } else if(currentMode == 3) {
            view.mCanvas.setMatrix(view.effectMatrix);
            // Mode 3 draws one Gaussian-blurred image instead of stacked copies.
            view.mCanvas.drawBitmap(view.blurBitmap(view.mImageBitmap, view.radius), 0.0F, 0.0F, null);
         }

      }

      @Override
      public final void onPostExecute(Object result) {
         BlurView.this.invalidate();
      }
   }

}
