/*
 * Glide model loader that turns a GlideUrl into load data fetched over HTTP with a per-request
 * timeout. An optional ModelCache, shared by every loader one Factory builds, swaps an equal url
 * for a previously seen instance.
 */
package unnamed;

import java.io.InputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.data.HttpUrlFetcher;

/**
 * A model loader that loads url models as input streams, with a configurable timeout.
 */
public class HttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
  /**
   * Read from the request options on each load, with 2500 as the default when none is set.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
  public final ModelCache<GlideUrl, GlideUrl> modelCache;

  public HttpUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
    this.modelCache = modelCache;
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      GlideUrl model, int width, int height, Options options) {
    GlideUrl url = model;
    if (modelCache != null) {
      // Width and height are fixed at 0, so one cached instance stands for a url at every
      // requested size.
      url = modelCache.get(model, 0, 0);
      if (url == null) {
        // On a miss the model is cached as its own value, so later equal urls resolve to this
        // instance.
        modelCache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(TIMEOUT);
    return new LoadData<>(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(GlideUrl model) {
    // Every GlideUrl is accepted, with no check on scheme or content.
    return true;
  }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Holds up to 500 entries and lives as long as the factory; teardown does not clear it.
         */
        public final ModelCache<GlideUrl, GlideUrl> cache = new ModelCache<>(500L);

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(cache);
        }
    }
}
