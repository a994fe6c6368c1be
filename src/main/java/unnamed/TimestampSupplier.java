/*
 * Singleton Supplier whose get returns Clock.getCurrentTime() as an Object; one shared INSTANCE
 * serves every caller.
 */
package unnamed;

public final class TimestampSupplier implements Supplier {
    public static final Supplier INSTANCE = new TimestampSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ConfigFlags.longFlag;
        return Clock.getCurrentTime();
    }
}
