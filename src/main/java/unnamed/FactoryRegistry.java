package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Wraps objects in a {@link Provider} built by the factory registered for their class,
 * or in a plain wrapper if there is none.
 */
public class FactoryRegistry {

    public final Map<Class<?>, Provider.ProviderFactory<?>> factories = new HashMap<>();

    // used when no registered factory fits; returns an InstanceWrapper
    public static final Provider.ProviderFactory<?> defaultFactory = new Provider.ProviderFactory<Object>() {

        @Override
        public Class<Object> getDataClass() {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public Provider<Object> build(Object original) {
            return new InstanceWrapper(original);
        }
    };

    /**
     *
     * @param instance the instance to wrap
     * @param <T> type of the instance
     * @return a provider for the instance
     */
    public synchronized <T> Provider<T> wrap(T instance) {
        Preconditions.checkNotNull(instance);
        Provider.ProviderFactory<?> factory = (Provider.ProviderFactory<?>) factories.get(instance.getClass());
        if (factory == null) {
            for (Provider.ProviderFactory<?> candidate : factories.values()) {
                if (candidate.getDataClass().isAssignableFrom(instance.getClass())) {
                    factory = candidate;
                    break;
                }
            }
        }
        if (factory == null) {
            factory = defaultFactory;
        }
        return (Provider<T>) factory.build(instance);
    }

    /**
     * register an instance of a {@link Provider.ProviderFactory} for the data class it reports,
     * so that it can be found by {@link #wrap(Object)}
     * @param factory the factory to register
     */
    public synchronized void register(Provider.ProviderFactory<?> factory) {
        factories.put(factory.getDataClass(), factory);
    }

    public static final class InstanceWrapper implements Provider<Object> {

        public final Object value;

        public InstanceWrapper(Object object) {
            value = object;
        }

        @Override
        public Object get() {
            return value;
        }

        @Override
        public void release() {
            // nothing to release
        }
    }


}
