/*
 * Shared singleton supplier; get answers with whatever FlagValues.currentValue() returns.
 */
package unnamed;

public final class LongSupplierA implements Supplier {
    public static final Supplier INSTANCE = new LongSupplierA();

    @Override
    public final Object get() {
        Option<Long> option = Options.LONG_OPTION;
        return FlagValues.currentValue();
    }
}
