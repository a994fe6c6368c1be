package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.util.Preconditions;

/**
 * Wraps objects in a {@link DataRewinder} built by the factory registered for their class,
 * or in a plain wrapper if there is none.
 */
public class FactoryRegistry {

    public final Map<Class<?>, DataRewinder.Factory<?>> factories = new HashMap<>();

    // used when no registered factory fits; returns an InstanceWrapper
    public static final DataRewinder.Factory<?> defaultFactory = new DataRewinder.Factory<Object>() {

        @Override
        public Class<Object> getDataClass() {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public DataRewinder<Object> build(Object original) {
            return new InstanceWrapper(original);
        }
    };

    /**
     *
     * @param instance the instance to wrap
     * @param <T> type of the instance
     * @return a provider for the instance
     */
    public synchronized <T> DataRewinder<T> wrap(T instance) {
        Preconditions.checkNotNull(instance);
        DataRewinder.Factory<?> factory = (DataRewinder.Factory<?>) factories.get(instance.getClass());
        if (factory == null) {
            for (DataRewinder.Factory<?> candidate : factories.values()) {
                if (candidate.getDataClass().isAssignableFrom(instance.getClass())) {
                    factory = candidate;
                    break;
                }
            }
        }
        if (factory == null) {
            factory = defaultFactory;
        }
        return (DataRewinder<T>) ((DataRewinder.Factory) factory).build(instance);
    }

    /**
     * register an instance of a {@link DataRewinder.Factory} for the data class it reports,
     * so that it can be found by {@link #wrap(Object)}
     * @param factory the factory to register
     */
    public synchronized void register(DataRewinder.Factory<?> factory) {
        factories.put(factory.getDataClass(), factory);
    }

    public static final class InstanceWrapper implements DataRewinder<Object> {

        public final Object value;

        public InstanceWrapper(Object object) {
            value = object;
        }

        @Override
        public Object rewindAndGet() {
            return value;
        }

        @Override
        public void cleanup() {
            // nothing to release
        }
    }


}
