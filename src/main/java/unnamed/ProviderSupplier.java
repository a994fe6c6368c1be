/*
 * Supplier that holds a registry and options; each get call passes both to
 * ProviderRegistry.supply, so the value is produced on demand.
 */
package unnamed;

public final class ProviderSupplier implements Suppliers.Supplier {

  public final ProviderRegistry provider;
  public final Options2 config;

  public ProviderSupplier(ProviderRegistry provider, Options2 config) {
    this.provider = provider;
    this.config = config;
  }

  /**
   * Factory that returns the instance typed as the Supplier interface.
   */
  public static Suppliers.Supplier create(ProviderRegistry provider, Options2 config) {
    return new ProviderSupplier(provider, config);
  }

  @Override
  public Object get() {
    return ProviderRegistry.supply(provider, config);
  }
}
