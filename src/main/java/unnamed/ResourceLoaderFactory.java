/*
 * Glide Encoder for Resource<T> values that also chooses an EncodeStrategy from the given Options.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.EncodeStrategy;

public interface ResourceLoaderFactory<T> extends Encoder<Resource<T>> {
  EncodeStrategy build(Options options);
}
