package unnamed;

public interface ResourceLoaderFactory<T> extends Loader<Resource<T>> {
  /**
   * Produces an Engine configured by the given load options.
   */
  Engine build(LoadOptions options);
}
