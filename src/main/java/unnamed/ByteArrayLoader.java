/*
 * Lets Glide load a byte[] model by turning the array into another data type, either an
 * InputStream or a ByteBuffer, chosen by the factory used. Each factory builds a ByteArrayLoader
 * with an anonymous ByteArrayDecoder. For every request the loader creates a ByteArrayFetcher that
 * runs the decoder when Glide asks for data and passes the result straight to the callback. The
 * fetcher reports the data as local and keeps nothing to clean up or cancel.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

/**
 * Accepts every byte array and delegates the conversion to its decoder.
 */
public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {
    public final ByteArrayDecoder<Data> decoder;

    public ByteArrayLoader(ByteArrayDecoder<Data> decoder) {
        this.decoder = decoder;
    }

    @Override
    public LoadData<Data> buildLoadData(byte[] model, int width, int height, Options options) {
        // The cache key wraps the array object itself; Java arrays compare by identity, so two
        // arrays with the same bytes give different keys.
        return new LoadData<>(new ObjectKey(model), new ByteArrayFetcher<>(model, decoder));
    }

    @Override
    public boolean handles(byte[] model) {
        // Returns true for any array, so this loader never turns down a byte[] model.
        return true;
    }

    /**
     * Allows converting a byte[] into a data type the loader will return.
     *
     * @param <Data> The type of data the loader will return.
     */
    public interface ByteArrayDecoder<Data> {
        /**
         * Returns the class of the converted data type.
         */
        Class<Data> getDataClass();

        /**
         * Converts the given byte array into an instance of {@code Data}.
         */
        Data decode(byte[] model);
    }

    /**
     * Holds the array and decoder for one load and only runs the decoding once loadData is called.
     */
    public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {

        public final byte[] data;
        public final ByteArrayDecoder<Data> decoder;

        public ByteArrayFetcher(byte[] data, ByteArrayDecoder<Data> decoder) {

            this.data = data;
            this.decoder = decoder;
        }

        @Override
        public Class<Data> getDataClass() {
            // Glide uses this class to match the fetcher with decoders, so it must agree with what
            // decode returns.
            return decoder.getDataClass();
        }

        @Override
        public void cleanup() {
            // Do nothing, isn't an inputstream.
        }

        @Override
        public void cancel() {
            // Do nothing
        }

        @Override
        public DataSource getDataSource() {
            // Reported as LOCAL because the bytes are already in memory.
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority request, DataCallback<? super Data> callback) {
            // Decodes at once on the calling thread and delivers the result through the callback;
            // the priority argument is not used, and an exception thrown by decode reaches the
            // caller instead of the onLoadFailed callback.
            callback.onDataReady(decoder.decode(data));
        }
    }

    public static class InputStreamLoaderFactory implements ModelLoaderFactory<byte[], InputStream> {
        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<byte[], InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new ByteArrayDecoder<InputStream>() {
                @Override
                public Class<InputStream> getDataClass() {
                    return InputStream.class;
                }

                @Override
                public InputStream decode(byte[] model) {
                    // ByteArrayInputStream reads the given array directly without copying it, so
                    // later changes to the array show up in the stream.
                    return new ByteArrayInputStream(model);
                }
            });
        }
    }

    public static class ByteBufferLoaderFactory implements ModelLoaderFactory<byte[], ByteBuffer> {


        @Override
        public void teardown() {
        }

        @Override
        public ModelLoader<byte[], ByteBuffer> build(MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(new ByteArrayDecoder<ByteBuffer>() {
                @Override
                public Class<ByteBuffer> getDataClass() {
                    return ByteBuffer.class;
                }

                @Override
                public ByteBuffer decode(byte[] model) {
                    // ByteBuffer.wrap shares the array, so the buffer and the model see each
                    // other's writes.
                    return ByteBuffer.wrap(model);
                }
            });
        }
    }
}
