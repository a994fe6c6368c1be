package unnamed;

/**
 * Stateless, so the shared instance can be reused instead of creating new ones.
 */
public final class DefaultValueSupplier implements Supplier {
    public static final Supplier instance = new DefaultValueSupplier();

    @Override
    public final Object get() {
        // Touches Options so that its flags are initialised first
        ConfigFlag<Long> flag = Options.longFlag;
        return ValueDefaults.value();
    }
}
