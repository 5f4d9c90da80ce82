/*
 * Describes one gallery image by its MediaStore id and rotation, with a title, index, tag and
 * flags, and loads a small rotated bitmap of it. Only index, title, imageId, rotation and flags
 * are written to a parcel. Activity and tag are not, so an item read back from a parcel has a null
 * activity, which loadBitmap needs to reach the content resolver.
 */
package photo.model;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import java.io.FileNotFoundException;
import java.io.IOException;

import util.ActivityUtils;

/**
 * PhotoItem is a class containing image data and properties.
 */
public final class PhotoItem implements Parcelable {
  public String tag;
  public String title;
  public int index;
  public long imageId;
  public int rotation;
  public int flags = 0;
  public Activity activity;

  public PhotoItem(FragmentActivity activity, String title, int index,
                   long imageId, int rotation) {
    this.title = title;
    this.index = index;
    this.activity = activity;
    this.imageId = imageId;
    this.rotation = rotation;
  }

  public PhotoItem(FragmentActivity activity, String title, int index, boolean isImageCaptured,
                   long imageId, int rotation, String tag) {
    this(activity, title, index, imageId, rotation);
    this.tag = tag;
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them, and the single byte is read
   * and dropped to stay aligned with the byte written there.
   */
  public PhotoItem(Parcel in) {
    index = in.readInt();
    title = in.readString();
    imageId = in.readLong();
    in.readByte();
    rotation = in.readInt();
    flags = in.readInt();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel out, int flags) {
    out.writeInt(index);
    out.writeString(title);
    out.writeLong(imageId);
    out.writeByte((byte) 0);
    out.writeInt(rotation);
    out.writeInt(this.flags);
  }

  public static final Parcelable.Creator<PhotoItem> CREATOR =
      new Parcelable.Creator<PhotoItem>() {
        @Override public PhotoItem createFromParcel(Parcel in) {
          return new PhotoItem(in);
        }

        @Override public PhotoItem[] newArray(int x) {
          return new PhotoItem[x];
        }
      };

  public Bitmap loadBitmap() {
    final int targetSize = 200;
    Context context = activity;
    long imageId = this.imageId;
    int rotValue = rotation;

    // The image is addressed as the external MediaStore images URI with the id appended.
    Uri imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(imageId));

    BitmapFactory.Options options = new BitmapFactory.Options();
    int scale = 1;
    // The first decode reads only the dimensions and allocates no pixels.
    options.inJustDecodeBounds = true;
    Bitmap bitmap = null;
    AssetFileDescriptor afd = null;
    // If the descriptor cannot be opened, the error is printed and null is returned.
    try {
      afd = context.getContentResolver().openAssetFileDescriptor(imageUri, "r");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    if (afd != null) {
      BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(), null, options);

      // Decode with inSampleSize
      BitmapFactory.Options options2 = new BitmapFactory.Options();

      // Calculate inSampleSize
      int height = options.outHeight;
      int width = options.outWidth;

      if (height > targetSize || width > targetSize) {
        int halfHeight = height / 2;
        int halfWidth = width / 2;

        // The sample size doubles until half of each side, divided by scale, is at most 200, so
        // the decode is about 400 px a side or smaller. Example: 1600 by 1200 stops at scale 4
        // (800/4 = 200) and decodes 400 by 300; images of 200 px or less are decoded at full size.
        while ((halfHeight / scale) > targetSize || (halfWidth / scale) > targetSize) {
          scale = scale * 2;
        }
      }

      options2.inSampleSize = scale;

      Bitmap croppedBitmap = BitmapFactory.decodeFileDescriptor(
          afd.getFileDescriptor(), null, options2);

      if (croppedBitmap != null) {
        // Rotation may return a new bitmap; the unrotated one is recycled only when a different,
        // non-null bitmap comes back.
        bitmap = ActivityUtils.rotateBitmap(croppedBitmap, rotValue);
        if (bitmap != null && croppedBitmap != bitmap) {
          croppedBitmap.recycle();
        }
        bitmap.isMutable();
      }
      // The descriptor is closed whether or not the decode produced a bitmap.
      try {
        afd.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return bitmap;
  }
}
