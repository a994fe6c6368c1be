/*
 * Wraps a non-null byte array as a Glide Resource that reports the array length as its size and
 * keeps the array on recycle.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] bytes;

    @Override
    public void recycle() {
    }

    public ByteArrayResource(byte[] array) {
        Preconditions.checkNotNull(array);
        this.bytes = array;
    }

    @Override
    public Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        return this.bytes;
    }

    @Override
    public int getSize() {
        // The size is the byte count, so a 1024-byte array reports 1024.
        return this.bytes.length;
    }
}
