package unnamed;

/**
 * Shared stateless instance. get returns ConfigDefaults.longValue() as an Object.
 */
public final class DefaultLongSupplier implements Supplier {

    public static final Supplier instance = new DefaultLongSupplier();

    @Override
    public final Object get() {
        // reads the flag so that ConfigFlags is initialized first
        ConfigFlag<Long> flag = ConfigFlags.longFlag;
        return ConfigDefaults.longValue();
    }
}
