package unnamed;

/**
 * Shared instance; get() returns ClockUtils.getCounter() as an Object.
 */
public final class CounterSupplier implements Supplier {
    public static final Supplier INSTANCE = new CounterSupplier();

    @Override
    public final Object get() {
        // Reading the option makes sure Options is initialised.
        Option<Long> option = Options.LONG_OPTION;
        return ClockUtils.getCounter();
    }
}
