/*
 * Decodes an image InputStream into a Bitmap through a Glide Downsampler. It wraps the source in a
 * buffered stream it can rewind, a layer that records read errors and a layer that enforces the
 * mark limit, and passes callbacks that fix the mark limit once bounds are read and rethrow any
 * recorded IOException after decoding. A buffered stream created here is released when decoding
 * ends, while one supplied by the caller is left open.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;

public class BitmapStreamDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final Downsampler downsampler;
  public final ArrayPool byteArrayPool;

  public BitmapStreamDecoder(Downsampler downsampler,
      ArrayPool byteArrayPool) {
    this.downsampler = downsampler;
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height,
      Options options)
      throws IOException {
    final RecyclableBufferedInputStream bufferedStream;
    final boolean ownsBufferedStream;
    // A source that is already a recyclable buffer is reused, and ownsBufferedStream stays false
    // so the finally block leaves it to its owner.
    if (source instanceof RecyclableBufferedInputStream) {
      bufferedStream = (RecyclableBufferedInputStream) source;
      ownsBufferedStream = false;
    } else {
      bufferedStream = new RecyclableBufferedInputStream(source, byteArrayPool);
      ownsBufferedStream = true;
    }

    // Use to retrieve exceptions thrown while reading.
    final ExceptionPassthroughInputStream exceptionCatcher = ExceptionPassthroughInputStream.obtain(bufferedStream);
    // Use to read data.
    final MarkEnforcingInputStream invalidatingStream = new MarkEnforcingInputStream(exceptionCatcher);
    final DecodeCallbacks callbacks = new DecodeCallbacks(bufferedStream, exceptionCatcher);

    // The finally block runs on success and on failure, handing the pooled error catcher back and
    // releasing the buffer only if this method created it.
    try {
      Resource<Bitmap> result =
          downsampler.decode(invalidatingStream, width, height, options, callbacks);
      return result;
    } finally {
      exceptionCatcher.release();
      if (ownsBufferedStream) {
        bufferedStream.release();
      }
    }
  }

  @Override
  public boolean handles(InputStream source, Options options) {
    // Whether the stream can be decoded is decided entirely by the Downsampler.
    return downsampler.handles(source);
  }

  public static class DecodeCallbacks implements Downsampler.DecodeCallbacks {
    public final RecyclableBufferedInputStream recyclableStream;
    public final ExceptionPassthroughInputStream exceptionCatcher;

    public DecodeCallbacks(RecyclableBufferedInputStream recyclableStream,
        ExceptionPassthroughInputStream exceptionCatcher) {
      this.recyclableStream = recyclableStream;
      this.exceptionCatcher = exceptionCatcher;
    }

    @Override
    public void onObtainBounds() {
      // Called after the image bounds are read so the buffer keeps enough data to reset the stream
      // for the full decode.
      recyclableStream.fixMarkLimit();
    }

    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
      // A read error swallowed by the platform decoder surfaces here; any partial bitmap goes back
      // to the pool before the exception is thrown.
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
