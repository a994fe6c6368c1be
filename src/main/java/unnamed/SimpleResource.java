/*
 * Wraps any non-null object as a Glide Resource with a fixed size of 1 and a recycle that does
 * nothing.
 */
package unnamed;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {

    public final T data;

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }

    public SimpleResource(T t) {
        Preconditions.checkNotNull(t);
        this.data = t;
    }

    @Override
    public Class<T> getResourceClass() {
        // Reports the runtime class, so a SimpleResource<List> holding an ArrayList returns
        // ArrayList.class.
        return (Class<T>) this.data.getClass();
    }

    @Override
    public final T get() {
        return this.data;
    }
}
