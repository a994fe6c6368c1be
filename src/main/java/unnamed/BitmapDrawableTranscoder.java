/*
 * Turns a decoded Glide bitmap resource into a drawable resource tied to the given Resources.
 * Glide's lazy wrapper is used, so no BitmapDrawable is built until the resource's drawable is
 * asked for.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

/**
 * A {@link ResourceTransformer} that converts {@link Bitmap}s into {@link BitmapDrawable}
 * {@link Resource}s using {@link Resources}.
 */
public class BitmapDrawableTranscoder implements ResourceTransformer<Bitmap, BitmapDrawable> {
    public final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        // Rejects a null Resources here, so the failure shows at construction rather than when a
        // drawable is later built.
        Preconditions.checkNotNull(resources);
        this.resources = resources;
    }

    @Override
    public Resource<BitmapDrawable> transform(
            Resource<Bitmap> toTranscode, Options options) {
        // Options are ignored, so every call gives the same kind of wrapper around the given
        // bitmap resource.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
