/*
 * Crops a bitmap to fill the requested size using Glide's centre-crop helper. Every instance is
 * equal to every other and writes the same bytes into the disk cache key, so Glide treats all of
 * them as one transformation.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class CenterCropTransformation extends BitmapTransformation {
  private static final String ID = "com.bumptech.glide.load.resource.bitmap.CenterCrop";
  /**
   * These bytes go into the disk cache key, so changing ID means results cached under the old key
   * are no longer found.
   */
  public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

  @Override public Bitmap transform(BitmapPool pool, Bitmap toTransform,
      int outWidth, int outHeight) {
    return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override public boolean equals(Object o) {
    return o instanceof CenterCropTransformation;
  }

  /**
   * A fixed value, so that all instances, which equals treats as equal, also share one hash.
   */
  @Override public int hashCode() {
    return -599754482;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
