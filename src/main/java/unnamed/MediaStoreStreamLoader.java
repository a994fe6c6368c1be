package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

/** Loads {@link InputStream}s from media store uris. */
public class MediaStoreStreamLoader implements ModelLoader<Uri, InputStream> {
  public final Context context;

  public MediaStoreStreamLoader(Context context) {
    // Keeps the application context, so the loader does not hold on to the Context that was passed
    // in.
    this.context = context.getApplicationContext();
  }

  @Override
  public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, LoadOptions options) {
    // Only thumbnail-sized requests are served. Any other size returns null, so callers must
    // handle a null LoadData.
    if (MediaStoreUtils.isThumbnailSize(width, height)) {
      return new ModelLoader.LoadData<InputStream>(new FileKey(model), MediaStoreStreams.openInputStream(context, model));
    }

    return null;
  }

  @Override public boolean handles(Uri model) {
    return MediaStoreUtils.isMediaStoreUri(model);
  }

  /**
   * Factory for loading {@link InputStream}s from media store uris.
   */
  public static class MediaStoreStreamFactory implements ModelLoaderFactory<Uri, InputStream> {
    public final Context context;

    public MediaStoreStreamFactory(Context context) {
      this.context = context;
    }

    @Override public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
      return new MediaStoreStreamLoader(context);
    }
  }
}
