/*
 * Turns a GIF drawable resource into its raw bytes by copying the drawable's backing ByteBuffer
 * into a new byte array resource; options are not used.
 */
package unnamed;

import java.nio.ByteBuffer;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

public class ByteBufferTranscoder implements ResourceTransformer<GifDrawable, byte[]> {

    @Override
    public Resource<byte[]> transform(Resource<GifDrawable> toTranscode, Options options) {
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new ByteArrayResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
