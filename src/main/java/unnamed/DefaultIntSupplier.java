package unnamed;

public final class DefaultIntSupplier implements Supplier {
    public static final Supplier instance = new DefaultIntSupplier();

    @Override
    public final Object get() {
        // reads the flag so that ConfigFlags is initialized first
        ConfigFlag<Long> flag = ConfigFlags.longFlag;
        // The cast happens before boxing, so callers receive an Integer.
        return (int) Clock.intervalValue();
    }
}
