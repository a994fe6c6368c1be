package unnamed;

import android.net.Uri;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;

/**
 * Loads images from {@link Uri}s using a {@link ModelLoader} for
 * {@link GlideUrl}s.
 *
 * @param <Data> The type of data that will be loaded from the {@link Uri}s using the wrapped
 *               {@link ModelLoader} for {@link GlideUrl}s.
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Only http and https are handled. A Uri with no scheme is declined, because the set holds no
     * null.
     */
    public static final Set<String> SUPPORTED_SCHEMES = Collections
            .unmodifiableSet(new HashSet<String>(Arrays.asList("http", "https")));

    public final ModelLoader<GlideUrl, Data> urlLoader;

    public UriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(Uri uri, int width, int height, Options options) {
        // The whole Uri string becomes the GlideUrl, so query and fragment pass through unchanged.
        GlideUrl url = new GlideUrl(uri.toString());
        return urlLoader.buildLoadData(url, width, height, options);
    }

    @Override
    public boolean handles(Uri uri) {
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s from {@link Uri}s.
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory registry) {
            // Uses whatever loader the registry holds for GlideUrl to InputStream.
            return new UriLoader<InputStream>(registry.build(GlideUrl.class,
                    InputStream.class));
        }
    }
}
