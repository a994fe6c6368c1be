/*
 * Wraps an already decoded Bitmap as a Glide Resource that holds the same Bitmap object, without
 * decoding or scaling it; handles accepts every bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.util.Util;

/**
 * Returns a {@link Resource} containing the {@link Bitmap} provided.
 */
public final class BitmapResourceDecoder implements ResourceDecoder<Bitmap, Bitmap> {

  @Override
  public Resource<Bitmap> decode(Bitmap source, int width, int height, Options options) {
    return new BitmapResource(source);
  }

  @Override
  public boolean handles(Bitmap bitmap, Options options) {
    return true;
  }

  public static final class BitmapResource implements Resource<Bitmap> {
    public final Bitmap bitmap;

    public BitmapResource(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    /**
     * Recycling leaves the bitmap alone, so whoever supplied it keeps ownership of it.
     */
    @Override
    public void recycle() {
      // Do nothing.
    }

    @Override
    public Bitmap get() {
      return bitmap;
    }

    @Override
    public int getSize() {
      // The size is the bitmap's byte count as computed by Glide's Util.
      return Util.getBitmapByteSize(bitmap);
    }

    @Override
    public Class<Bitmap> getResourceClass() {
      return Bitmap.class;
    }
  }
}
