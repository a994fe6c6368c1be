package unnamed;

public final class DefaultTimeSupplier implements Supplier {
    public static final Supplier instance = new DefaultTimeSupplier();

    @Override
    public final Object get() {
        // Touches Options so that its flags are initialised first
        ConfigFlag<Long> flag = Options.longFlag;
        return TimeDefaults.time();
    }
}
