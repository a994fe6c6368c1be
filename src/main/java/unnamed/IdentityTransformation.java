/*
 * A transformer that returns the given resource unchanged; one shared instance serves every type
 * parameter through getIdentity.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Options;

public class IdentityTransformation<Z> implements ResourceTransformer<Z, Z> {
    public static final IdentityTransformation<?> IDENTITY = new IdentityTransformation<>();

    public static <Z> ResourceTransformer<Z, Z> getIdentity() {
        // The unchecked cast holds for any Z because transform returns its input as is.
        return (ResourceTransformer<Z, Z>) IDENTITY;
    }

    @Override
    public Resource<Z> transform(Resource<Z> resource, Options loadOptions) {
        return resource;
    }
}
