/*
 * Glide model loader that turns media store Uris into InputStreams, but only for thumbnail-sized
 * requests served by ThumbFetcher. For other sizes, buildLoadData returns null, so this loader
 * supplies no data. The factory builds a fresh loader on each call of build.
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

/** Loads {@link InputStream}s from media store uris. */
public class MediaStoreStreamLoader implements ModelLoader<Uri, InputStream> {
  public final Context context;

  public MediaStoreStreamLoader(Context context) {
    // Keeps the application context, so the loader does not hold on to an activity that is passed
    // in.
    this.context = context.getApplicationContext();
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
    // MediaStoreUtil decides what counts as thumbnail size; any other request falls through to
    // null.
    if (MediaStoreUtil.isThumbnailSize(width, height)) {
      return new ModelLoader.LoadData<InputStream>(new ObjectKey(model), ThumbFetcher.buildImageFetcher(context, model));
    }

    return null;
  }

  @Override public boolean handles(Uri model) {
    return MediaStoreUtil.isMediaStoreUri(model);
  }

  /**
   * Factory for loading {@link InputStream}s from media store uris.
   */
  public static class MediaStoreStreamFactory implements ModelLoaderFactory<Uri, InputStream> {
    public final Context context;

    public MediaStoreStreamFactory(Context context) {
      this.context = context;
    }

    @Override public void teardown() {
    }

    @Override public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new MediaStoreStreamLoader(context);
    }
  }
}
