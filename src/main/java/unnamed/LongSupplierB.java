/*
 * Shared singleton supplier; get answers with the result of ProtectionSettings.isPaused().
 */
package unnamed;

public final class LongSupplierB implements Supplier {

    public static final Supplier INSTANCE = new LongSupplierB();

    @Override
    public final Object get() {
        Option<Long> option = Options.LONG_OPTION;
        return ProtectionSettings.isPaused();
    }
}
