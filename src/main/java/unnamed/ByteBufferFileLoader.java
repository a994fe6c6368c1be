/*
 * A Glide model loader that reads any File into a ByteBuffer. The factory builds the loader;
 * buildLoadData pairs a cache key made from the File with a fetcher, and the file is only read
 * when Glide calls loadData. Each load ends in exactly one callback: onLoadFailed for an
 * IOException, otherwise onDataReady.
 */
package unnamed;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.util.ByteBufferUtil;

public class ByteBufferFileLoader implements ModelLoader<File, ByteBuffer> {
    private static final String TAG = "ByteBufferFileLoader";

    /**
     * Holds only the file. cleanup and cancel do nothing, so a read that has started runs to the
     * end.
     */
    public static final class ByteBufferFetcher implements DataFetcher<ByteBuffer> {
        public final File file;

        public ByteBufferFetcher(File file2) {
            this.file = file2;
        }

        @Override
        public void loadData(Priority priority, DataFetcher.DataCallback<? super ByteBuffer> fetcherCallback) {
            ByteBuffer buffer;
            try {
                buffer = ByteBufferUtil.fromFile(this.file);
            } catch (IOException e) {
                // Logs only when debug level (3 is Log.DEBUG) is enabled for this tag.
                if (Log.isLoggable(ByteBufferFileLoader.TAG, 3)) {
                    Log.d(ByteBufferFileLoader.TAG, "Failed to obtain ByteBuffer for file", e);
                }
                fetcherCallback.onLoadFailed(e);
                return;
            }
            // Called outside the try, so an IOException thrown inside the callback is not reported
            // as a failed load.
            fetcherCallback.onDataReady(buffer);
        }

        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public DataSource getDataSource() {
            // Reports the data as coming from the local device.
            return DataSource.LOCAL;
        }
    }

    public static class ByteBufferFileLoaderFactory implements ModelLoaderFactory<File, ByteBuffer> {
        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<File, ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new ByteBufferFileLoader();
        }
    }

    @Override
    public boolean handles(File file) {
        // Accepts every File; a missing or unreadable file only fails later, in loadData.
        return true;
    }

    @Override
    public ModelLoader.LoadData<ByteBuffer> buildLoadData(File file, int width, int height, Options options) {
        // Width, height and options are ignored, so the cache key depends only on the File.
        return new ModelLoader.LoadData<>(new ObjectKey(file), new ByteBufferFetcher(file));
    }
}
