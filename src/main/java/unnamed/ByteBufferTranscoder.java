package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferTranscoder implements ResourceTransformer<GifDrawable, byte[]> {

    @Override
    public Resource<byte[]> transform(Resource<GifDrawable> toTranscode, LoadOptions options) {
        // Turns the GIF's buffer into bytes. The incoming resource is neither recycled nor
        // released here.
        GifDrawable gifData = toTranscode.get();
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new ByteArrayResource(ByteBufferUtils.toBytes(byteBuffer));
    }
}
