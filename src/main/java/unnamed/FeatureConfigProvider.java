/*
 * Serves a FeatureConfig built from one FeatureConfigFactory made at construction, and the static
 * isEnabled reads the flag through the shared INSTANCE.
 */
package unnamed;

public final class FeatureConfigProvider implements Provider2<FeatureConfig> {
  public final Provider2<FeatureConfig> provider;

  public FeatureConfigProvider() {
    this.provider =
        Providers.memoize(Providers.ofInstance(new FeatureConfigFactory()));
  }

  @SuppressWarnings("ConstantConditions")
public static boolean isEnabled() {
    return INSTANCE.get().isEnabled();
  }

  @Override
  public final FeatureConfig get() {
    return provider.get();
  }

  /**
   * Created during class initialization, so it exists before isEnabled can run.
   */
  public static final FeatureConfigProvider INSTANCE = new FeatureConfigProvider();
}
