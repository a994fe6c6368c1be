/*
 * Contract for a pool that hands out and takes back Bitmaps, with trimming and full clearing of
 * its memory.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapPool {
    Bitmap get(int i, int i2, Bitmap.Config config);

    Bitmap getDirty(int i, int i2, Bitmap.Config config);

    void put(Bitmap bitmap);

    void trimMemory(int i);

    void clearMemory();
}
