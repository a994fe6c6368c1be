package unnamed;

/**
 * {@link Supplier} of values based on {@link Counts#current()}.
 */
public final class CountSupplier implements Supplier {

    public static final Supplier INSTANCE
            = new CountSupplier();


    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.BASE_FLAG;
        return Counts.current();
    }
}
