package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * A {@link ResourceDecoder} that decodes {@link Bitmap}s from android resource {@link Uri}s using
 * a {@link ResourceDrawableDecoder} for {@link android.graphics.drawable.Drawable}s and a {@link BitmapPool}.
 */
public class AndroidResourceBitmapDecoder implements ResourceDecoder<Uri, Bitmap> {
    public final BitmapPool bitmapPool;
    public final ResourceDrawableDecoder drawableLoader;

    public AndroidResourceBitmapDecoder(ResourceDrawableDecoder drawableLoader, BitmapPool bitmapPool) {
        this.drawableLoader = drawableLoader;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> decode(Uri source, int width, int height, LoadOptions debugger) {
        Resource<Drawable> resource = drawableLoader.decode(source, width, height, debugger);
        // A null from the drawable decoder is passed on as null, never as an empty bitmap.
        if (resource == null) {
            return null;
        }
        Drawable result = resource.get();
        // The pool and the requested width and height go straight to the converter.
        return DrawableToBitmapConverter.convert(bitmapPool, result, width, height);
    }

    @Override
    public boolean handles(Uri source, LoadOptions debugger) {
        // Only android.resource Uris are handled; a null scheme compares unequal and is declined.
        return "android.resource".equals(source.getScheme());
    }
}
