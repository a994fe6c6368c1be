package unnamed;

import android.graphics.Bitmap;

/**
 * A pool that keeps no bitmaps: it creates them on request and recycles them when they are put back.
 */
public class BitmapPoolAdapter implements BitmapPool {
  @Override
  public void trimMemory(int level) {
    // Do nothing.
  }

  @Override
  public void clearMemory() {
    // Do nothing.
  }

  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }

  @Override
  public void put(Bitmap bitmap) {
    // The bitmap is recycled at once, so it must not be used after being put back.
    bitmap.recycle();
  }

  @Override
  public Bitmap getDirty(int width, int height, Bitmap.Config config) {
    // Every bitmap is newly created, so the dirty and clean variants return the same thing.
    return get(width, height, config);
  }
}
