package unnamed;

/**
 * {@link Supplier} of values based on {@link Config#currentValue()}.
 */
public final class ObjectValueSupplier implements Supplier {

    public static final Supplier INSTANCE
            = new ObjectValueSupplier();



    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.BASE_FLAG;
        return Config.currentValue();
    }
}
