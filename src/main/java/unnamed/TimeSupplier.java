package unnamed;

/**
 * Shared instance; get() returns Clock.getTime() boxed as an Object.
 */
public final class TimeSupplier implements Supplier {
    public static final Supplier INSTANCE = new TimeSupplier();

    @Override
    public final Object get() {
        // Reading the option makes sure Options is initialised.
        Option<Long> option = Options.LONG_OPTION;
        return Clock.getTime();
    }
}
