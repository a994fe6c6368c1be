package unnamed;

import java.io.InputStream;

/**
 * A model loader that loads url models as input streams, with a configurable timeout.
 */
public class HttpUrlLoader implements ModelLoader<UrlModel, InputStream> {
  /**
   * Defaults to 2500 when the load options leave it unset.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
  public final ModelCache<UrlModel, UrlModel> modelCache;

  public HttpUrlLoader(ModelCache<UrlModel, UrlModel> modelCache) {
    this.modelCache = modelCache;
  }

  @Override
  public LoadData<InputStream> buildLoadData(
      UrlModel model, int width, int height, LoadOptions options) {
    UrlModel url = model;
    // The first model seen becomes the canonical instance. Later equal models reuse it. Width and
    // height are fixed at 0, so one entry serves every size.
    if (modelCache != null) {
      url = modelCache.get(model, 0, 0);
      if (url == null) {
        modelCache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(TIMEOUT);
    return new LoadData<>(url, new HttpFetcher(url, timeout));
  }

  @Override
  public boolean handles(UrlModel model) {
    // Accepts every model.
    return true;
  }

    public static class Factory implements ModelLoaderFactory<UrlModel, InputStream> {
        /**
         * One cache of up to 500 entries is shared by all loaders this factory builds.
         */
        public final ModelCache<UrlModel, UrlModel> cache = new ModelCache<>(500L);

        @Override
        public ModelLoader<UrlModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(cache);
        }
    }
}
