package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

/**
 * A class for applying a specific transformation and/or transcoding to a given resource.
 *
 * @param <Z> The type of data associated with the given resource.
 * @param <R> The type of data associated with the returned resource.
 */
public interface ResourceTransformer<Z, R> {
  /**
   * May return the same resource or a new one of the target type.
   */
  Resource<R> transform(Resource<Z> resource, Options options);
}
