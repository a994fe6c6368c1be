package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

public class BitmapStreamDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final Downsampler downsampler;
  public final ValueStore byteArrayPool;

  public BitmapStreamDecoder(Downsampler downsampler,
      ValueStore byteArrayPool) {
    this.downsampler = downsampler;
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height,
      LoadOptions options)
      throws IOException {
    // Only a stream wrapped here is owned and released here. A RecyclableStream passed in stays
    // the caller's to release.
    final RecyclableStream bufferedStream;
    final boolean ownsBufferedStream;
    if (source instanceof RecyclableStream) {
      bufferedStream = (RecyclableStream) source;
      ownsBufferedStream = false;
    } else {
      bufferedStream = new RecyclableStream(source, byteArrayPool);
      ownsBufferedStream = true;
    }

    // Use to retrieve exceptions thrown while reading.
    final ExceptionCatcher exceptionCatcher = ExceptionCatcher.obtain(bufferedStream);
    // Use to read data.
    final StreamWrapper invalidatingStream = new StreamWrapper(exceptionCatcher);
    final DecodeCallbacks callbacks = new DecodeCallbacks(bufferedStream, exceptionCatcher);

    try {
      Resource<Bitmap> result =
          downsampler.decode(invalidatingStream, width, height, options, callbacks);
      return result;
    } finally {
      // Released on every path, including decode failures.
      exceptionCatcher.release();
      if (ownsBufferedStream) {
        bufferedStream.release();
      }
    }
  }

  @Override
  public boolean handles(InputStream source, LoadOptions options) {
    return downsampler.handles(source);
  }

  /**
   * Hooks that the downsampler calls during decoding.
   */
  public static class DecodeCallbacks implements Downsampler.Callbacks {
    public final RecyclableStream recyclableStream;
    public final ExceptionCatcher exceptionCatcher;

    public DecodeCallbacks(RecyclableStream recyclableStream,
        ExceptionCatcher exceptionCatcher) {
      this.recyclableStream = recyclableStream;
      this.exceptionCatcher = exceptionCatcher;
    }

    @Override
    public void onObtainedBounds() {
      // Called once the bounds have been read. From here on, the stream's mark limit is fixed.
      recyclableStream.fixMarkLimit();
    }

    /**
     * Read errors are collected rather than thrown while reading, so they surface here. The
     * decoded bitmap is returned to the pool before throwing so it is not lost.
     */
    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
      IOException exception = exceptionCatcher.getException();
      if (exception != null) {
        if (downsampled != null) {
          bitmapPool.put(downsampled);
        }
        throw exception;
      }
    }
  }
}
