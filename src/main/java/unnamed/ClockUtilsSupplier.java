/*
 * Singleton Supplier whose get returns ClockUtils.getCurrentMillis(), boxed as an Object for
 * callers of the Supplier interface.
 */
package unnamed;

public final class ClockUtilsSupplier implements Supplier {
    public static final Supplier INSTANCE = new ClockUtilsSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.longFlag;
        return ClockUtils.getCurrentMillis();
    }
}
