/*
 * Singleton Supplier whose get returns Clock.now() cast to int and boxed as an Integer.
 */
package unnamed;

public final class ClockIntSupplier implements Supplier {
    public static final Supplier INSTANCE = new ClockIntSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.longFlag;
        return (int) Clock.now();
    }
}
