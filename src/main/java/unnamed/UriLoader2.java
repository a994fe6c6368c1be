package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/**
 * Loads video thumbnails for {@link Uri Uris} when a thumbnail size is requested
 * and no video frame time is set.
 */
public class UriLoader2 implements ModelLoader<Uri, InputStream> {
    public final Context context;

    public UriLoader2(Context context) {
        // Keeps the application context so that an Activity is not retained.
        this.context = context.getApplicationContext();
    }

    @Override
    public LoadData<InputStream> buildLoadData(Uri model, int width, int height, LoadOptions options) {
        // Returns null, which declines the load, unless the size counts as a thumbnail size and
        // the frame option is -1.
        return MediaStoreUris.isThumbnailSize(width, height) && isOptionUnset(options) ? new LoadData<>(new FileKey(model),
                ThumbnailFetcher.buildVideoFetcher(context, model)) : null;
    }

    @Override
    public boolean handles(Uri model) {
        return MediaStoreUris.isVideoUri(model);
    }

    /**
     * True only when TARGET_FRAME is present and equals -1. A missing option gives false.
     */
    public final boolean isOptionUnset(LoadOptions options) {
        Long videoFrameTime = options.get(VideoFrameDecoder.TARGET_FRAME);
        return videoFrameTime != null && videoFrameTime == -1;
    }

    public static class UriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        public final Context context;

        public UriLoaderFactory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            return new UriLoader2(context);
        }
    }
}
