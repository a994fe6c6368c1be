package unnamed;

/**
 * Shared stateless instance. get returns Clock.timeValue() as an Object.
 */
public final class DefaultTimeSupplier2 implements Supplier {

    public static final Supplier instance = new DefaultTimeSupplier2();

    @Override
    public final Object get() {
        // reads the flag so that ConfigFlags is initialized first
        ConfigFlag<Long> flag = ConfigFlags.longFlag;
        return Clock.timeValue();
    }
}
