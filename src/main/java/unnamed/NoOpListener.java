package unnamed;

/**
 * A listener that does nothing and never handles a result.
 *
 * @param <R> The type of resource that may have been loaded.
 */
public class NoOpListener<R> implements RequestListener<R> {
    public static final NoOpListener<?> DEFAULT_INSTANCE = new NoOpListener<>();

    public static final ListenerFactory<?> DEFAULT_FACTORY = new NoOpFactory<>();

    /**
     * One shared factory serves every R. The cast holds because the listener never uses a value of
     * type R.
     */
    @SuppressWarnings("unchecked")
    public static <R> ListenerFactory<R> getFactory() {
        return (ListenerFactory<R>) DEFAULT_FACTORY;
    }

    @Override
    public boolean onResult(Object object, Target target) {
        // Always returns false, in line with never handling a result.
        return false;
    }

    public static class NoOpFactory<R> implements ListenerFactory<R> {
        @Override
        public RequestListener<R> create(DataSource dataSource, boolean result) {
            //noinspection unchecked
            return (RequestListener<R>) DEFAULT_INSTANCE;
        }
    }
}
