/*
 * Holds one bitmap and its size for code that works through the AbstractOperation.BitmapSource and
 * BitmapLayer interfaces. Only the plain bitmap is supported: the extra, secondary and bounds
 * queries report false or null, and their setters and clear do nothing. setBitmap stores the
 * bitmap and copies its dimensions, so getWidth and getHeight follow the last non-null bitmap
 * passed in.
 */
package sweet.selfie.adapter.animation;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Nullable;

import sweet.selfie.popup.delegate.roles.AbstractOperation;

public final class BitmapHolder implements AbstractOperation.BitmapSource, AbstractOperation.BitmapLayer {
   @Nullable
   public Bitmap bitmap;
   public int height;
   public int width;

   @Override
   public final boolean hasBitmap() {
      return this.bitmap != null;
   }

   @Override
   @Nullable
   public final Bitmap getExtraBitmap() {
      return null;
   }

   @Override
   @Nullable
   public final Rect getBounds() {
      return null;
   }

   @Override
   public final int getWidth() {
      return this.width;
   }

   @Override
   public final void clear() {
   }

   @Override
   public final void setExtraBitmap(Bitmap paramBitmap) {
   }

   @Override
   public final int getHeight() {
      return this.height;
   }

   @Override
   public final boolean hasExtraBitmap() {
      return false;
   }

   @Override
   public final boolean isPlainBitmap() {
      return true;
   }

   @Override
   public final void setBitmap(@Nullable Bitmap paramBitmap) {
      this.bitmap = paramBitmap;
      // Passing null empties the holder, but width and height keep their last values. Writing the
      // public fields directly skips this size update.
      if (paramBitmap != null) {
         this.width = paramBitmap.getWidth();
         this.height = paramBitmap.getHeight();
      }
   }

   @Override
   public final boolean hasBounds() {
      return false;
   }

   @Override
   @Nullable
   public final Bitmap getBitmap() {
      return this.bitmap;
   }

   @Override
   public final boolean hasSecondaryBitmap() {
      return false;
   }

   @Override
   @Nullable
   public final Bitmap getSecondaryBitmap() {
      return null;
   }

   @Override
   public final void setSecondaryBitmap(Bitmap paramBitmap, Rect paramRect) {
   }
}
