package unnamed;

/**
 * {@link Supplier} of {@link java.lang.Integer}s based on {@link Clock#getLong()}.
 */
public final class IntValueSupplier implements Supplier {

    public static final Supplier INSTANCE
            = new IntValueSupplier();


    
    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.BASE_FLAG;
        return (int) Clock.getLong();
    }
}
