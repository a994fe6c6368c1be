package unnamed;

/**
 * Shared instance; get() returns ProcessUtils.getSession() as an Object.
 */
public final class SessionSupplier implements Supplier {
    public static final Supplier INSTANCE = new SessionSupplier();

    @Override
    public final Object get() {
        // Reading the option makes sure Options is initialised.
        Option<Long> option = Options.LONG_OPTION;
        return ProcessUtils.getSession();
    }
}
