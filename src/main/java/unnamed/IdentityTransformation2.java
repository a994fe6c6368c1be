/*
 * Glide Transformation that returns the resource it receives unchanged, whatever output size is
 * requested, and adds nothing to the disk cache key.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;

public final class IdentityTransformation2<T> implements Transformation<T> {

    public static final Transformation<?> INSTANCE = new IdentityTransformation2<>();

    @SuppressWarnings("unchecked")
    public static <T> IdentityTransformation2<T> getInstance() {
        // One stateless instance is reused for every element type; the unchecked cast only changes
        // the static type, since transform never looks at T.
        return (IdentityTransformation2<T>) INSTANCE;
    }

    @Override
    public Resource<T> transform(Context context, Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    /**
     * Writing nothing to the digest means applying this transformation leaves the cache key as it
     * would be without it.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Do nothing.
    }
}
