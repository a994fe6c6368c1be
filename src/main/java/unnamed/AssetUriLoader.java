package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.content.res.AssetFileDescriptor;

import java.io.InputStream;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;

/**
 * A {@link ModelLoader} for loading {@link android.net.Uri}s
 * pointing to local assets using a given {@link android.content.res.AssetManager}
 * and {@link AssetFetcherFactory},
 * that determines what type of
 * {@link DataFetcher} will return the data represented by the
 * resource pointed to by the uri.
 *
 * @param <Data> The type of data that can be fetched from the assets category.
 */
public class AssetUriLoader<Data> implements ModelLoader<Uri, Data> {
  public static final int ASSET_PREFIX_LENGTH = (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

  public final AssetManager assetManager;
  public final AssetFetcherFactory<Data> fetcherFactory;

  public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> fetcherFactory) {
    this.assetManager = assetManager;
    this.fetcherFactory = fetcherFactory;
  }

  @Override
  public ModelLoader.LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
    return new ModelLoader.LoadData<>(new ObjectKey(uri), fetcherFactory.buildFetcher(assetManager, uri.toString().substring(ASSET_PREFIX_LENGTH)));
  }

  @Override
  public boolean handles(Uri uri) {
    // Requires the file scheme and android_asset as the first path segment. The isEmpty check
    // keeps get(0) from throwing on a uri with no path.
    return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0));
  }

  /**
   * Creates a {@link DataFetcher} for a specific data type from an
   * asset resource identifier.
   *
   * @param <Data> The type of data that will be loaded.
   */
  public interface AssetFetcherFactory<Data> {
    DataFetcher<Data> buildFetcher(AssetManager assetManager, String assetPath);
  }

  /**
   * Loads {@link InputStream}s from  {@link android.net.Uri}s pointing to assets using a
   * {@link AssetManager}.
   */
  public static class AssetStreamFactory
      implements ModelLoaderFactory<Uri, InputStream>, AssetFetcherFactory<InputStream> {
    public final AssetManager assetManager;

    public AssetStreamFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @Override
    public DataFetcher<InputStream> buildFetcher(AssetManager assetManager, String assetPath) {
      return new StreamAssetPathFetcher(assetManager, assetPath);
    }

    @Override
    public void teardown() {
    }

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The factory passes itself as the fetcher factory, so every loader it builds opens assets
      // as streams through this object.
      return new AssetUriLoader<>(assetManager, this);
    }
  }

  /**
   * Loads {@link ParcelFileDescriptor}s from {@link android.net.Uri}s pointing to assets using a
   * {@link AssetManager}.
   */
  public static class AssetFileDescriptorFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor>, AssetFetcherFactory<AssetFileDescriptor> {
    public final AssetManager assetManager;

    public AssetFileDescriptorFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @Override
    public DataFetcher<AssetFileDescriptor> buildFetcher(AssetManager assetManager, String assetPath) {
      return new FileDescriptorAssetPathFetcher(assetManager, assetPath);
    }

    @Override
    public void teardown() {
    }

    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      // Same pattern as AssetStreamFactory, but the loader it builds fetches ParcelFileDescriptors
      // instead of streams.
      return new AssetUriLoader<>(assetManager, this);
    }
  }
}
