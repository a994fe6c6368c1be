package unnamed;

/**
 * Shared through INSTANCE; each get() call returns a fresh Clock.now() value.
 */
public final class ConstantSupplier implements Supplier {
  public static final Supplier INSTANCE = new ConstantSupplier();

  @Override
  public Object get() {
    // Reads a flag from ConfigFlags first; its value is not used
    ConfigFlag<Long> flag = ConfigFlags.longFlag;
    return Clock.now();
  }
}
