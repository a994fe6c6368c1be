/*
 * Turns a Drawable resource into a byte[] resource by checking the drawable's runtime type and
 * passing it to one of two injected transformers. A BitmapDrawable's bitmap goes to the bitmap
 * transformer, a GifDrawable goes to the GIF transformer, and any other drawable yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public final class DrawableBytesTranscoder implements ResourceTransformer<Drawable, byte[]> {
    public final BitmapPool bitmapPool;
    public final ResourceTransformer<Bitmap, byte[]> bitmapTranscoder;
    public final ResourceTransformer<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, ResourceTransformer<Bitmap, byte[]> bitmapTranscoder, ResourceTransformer<GifDrawable, byte[]> gifTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.gifTranscoder = gifTranscoder;
    }

    @Override
    public Resource<byte[]> transform(Resource<Drawable> toTranscode, Options options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The bitmap is wrapped in a new BitmapResource tied to the pool, so the bitmap
            // transformer receives a Resource<Bitmap> rather than the incoming drawable resource.
            return this.bitmapTranscoder.transform(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        }
        if (drawable instanceof GifDrawable) {
            return this.gifTranscoder.transform(asGifResource(toTranscode), options);
        }
        // Any other Drawable subclass, such as a ColorDrawable, returns null, so callers must
        // handle a null result.
        return null;
    }

    /**
     * Reinterprets the same resource object as Resource<GifDrawable> through a raw-type cast,
     * since generics forbid a direct cast; nothing is copied, and the caller's instanceof check
     * keeps the element type correct.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Resource<GifDrawable> asGifResource(Resource<Drawable> drawable) {
        return (Resource<GifDrawable>) (Resource) drawable;
    }
}
