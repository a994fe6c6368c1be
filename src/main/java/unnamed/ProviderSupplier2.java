package unnamed;

/**
 * Shared through INSTANCE; each get() call returns ProviderSource.getProvider().
 */
public final class ProviderSupplier2 implements Supplier {

  public static final Supplier INSTANCE = new ProviderSupplier2();

  @Override
  public Object get() {
    // Reads a flag from ConfigFlags first; its value is not used
    ConfigFlag<Long> flag = ConfigFlags.longFlag;
    return ProviderSource.getProvider();
  }
}
