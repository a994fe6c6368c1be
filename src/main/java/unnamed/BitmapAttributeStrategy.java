/*
 * Pools bitmaps under a key made of exact width, height and Bitmap.Config, so get returns a pooled
 * bitmap only when all three match a stored one. put and get both build that key through a
 * KeyPool, which hands out reusable BitmapKey objects that go back to it through release. Storage,
 * lookup and eviction order are delegated to a GroupedMap, with removeLast taking whatever entry
 * it treats as last. The describe helpers give the text form used in logs and toString.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * A pool strategy that groups Bitmaps by width, height and {@link Bitmap.Config}.
 */
public class BitmapAttributeStrategy implements BitmapPoolStrategy {
    /**
     * Source of reusable lookup keys, so each get or put refills a pooled key instead of
     * constructing one.
     */
    public final BitmapKeyPool keyPool = new BitmapKeyPool();
    /**
     * Groups bitmaps by key; several bitmaps with equal attributes can sit under one key.
     */
    public final GroupedMap<BitmapKey, Bitmap> groupedMap = new GroupedMap<BitmapKey, Bitmap>();

    public static String describe(int width, int height, Bitmap.Config config) {
        // For example, describe(100, 50, ARGB_8888) gives "[100x50], ARGB_8888".
        return "[" + width + "x" + height + "], " + config;
    }

    public static String describeBitmap(Bitmap bitmap) {
        return describe(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    }

    @Override
    public int getSize(Bitmap bitmap) {
        // The byte count comes from ByteSizeUtil, not from the key attributes.
        return ByteSizeUtil.getBitmapByteSize(bitmap);
    }

    @Override
    public Bitmap removeLast() {
        return groupedMap.removeLast();
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        // A key with the same three values as the key used in put is equal to it, so the lookup
        // finds bitmaps stored under a different key object.
        final BitmapKey key = keyPool.get(width, height, config);
        return groupedMap.get(key);
    }

    @Override
    public void put(Bitmap bitmap) {
        final BitmapKey key =
                keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        groupedMap.put(key, bitmap);
    }

    @Override
    public String toDescription(int width, int height, Bitmap.Config config) {
        return describe(width, height, config);
    }

    @Override
    public String toBitmapDescription(Bitmap bitmap) {
        return describeBitmap(bitmap);
    }

    @Override
    public String toString() {
        return "AttributeStrategy:\n  " + groupedMap;
    }

    public static class BitmapKeyPool extends KeyPool<BitmapKey> {

        @Override
        public BitmapKey create() {
            return new BitmapKey(this);
        }

        /**
         * Reuses a recycled key when one is available; init overwrites every field, so no values
         * from the key's earlier use remain.
         */
        public BitmapKey get(int width, int height, Bitmap.Config config) {
            final BitmapKey result = obtain();
            result.init(width, height, config);
            return result;
        }
    }

    public static class BitmapKey implements PoolableKey {
        public final BitmapKeyPool pool;
        public int width;
        public int height;
        public Bitmap.Config config;

        public BitmapKey(BitmapKeyPool pool) {
            this.pool = pool;
        }

        public void init(int width, int height, Bitmap.Config config) {
            this.width = width;
            this.height = height;
            this.config = config;
        }

        @Override
        public void release() {
            // Returns this key to its owning pool; after release the caller must not keep using
            // it, as get may hand it out and refill it.
            pool.recycle(this);
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof BitmapKey) {
                BitmapKey other = (BitmapKey) o;
                // Config is compared by reference, which is enough for enum constants; two null
                // configs also compare equal.
                return width == other.width
                        && height == other.height
                        && (config == other.config);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // For example, width 100, height 50 and a null config give 31 * 100 + 50 = 3150.
            int result = width;
            result = 31 * result + height;
            result = 31 * result + (config != null ? config.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return describe(width, height, config);
        }
    }
}
