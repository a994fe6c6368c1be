/*
 * Loads video thumbnails for media-store video URIs through Glide's ThumbFetcher. handles accepts
 * only such URIs, and buildLoadData returns load data only for a thumbnail-sized request whose
 * target-frame option reads as -1. Otherwise it returns null so Glide can try other loaders.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

/**
 * Loads video thumbnails for {@link Uri Uris} when a thumbnail size is requested
 * and no video frame time is set.
 */
public class UriLoader2 implements ModelLoader<Uri, InputStream> {
    public final Context context;

    public UriLoader2(Context context) {
        // Keeps the application context, not the context passed in, for the fetcher it builds.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        // Null means this loader declines the request, for example a request at full size or for a
        // specific frame time.
        return MediaStoreUtil.isThumbnailSize(width, height) && isOptionUnset(options) ? new LoadData<>(new ObjectKey(model),
                ThumbFetcher.buildVideoFetcher(context, model)) : null;
    }

    @Override
    public boolean handles(Uri model) {
        // Only media-store video URIs reach buildLoadData.
        return MediaStoreUtil.isMediaStoreVideoUri(model);
    }

    public final boolean isOptionUnset(Options options) {
        Long videoFrameTime = options.get(VideoDecoder.TARGET_FRAME);
        // True only when the target-frame option reads as -1; a null read or any other frame time
        // gives false.
        return videoFrameTime != null && videoFrameTime == -1;
    }

    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public UriLoaderFactory(Context context) {
            // Stores the context as passed; each loader built from it reduces it to the
            // application context.
            this.context = context;
        }

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new UriLoader2(context);
        }
    }
}
