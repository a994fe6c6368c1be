package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * A listener that does nothing and never handles a result.
 *
 * @param <R> The type of resource that may have been loaded.
 */
public class NoOpListener<R> implements Transition<R> {
    public static final NoOpListener<?> DEFAULT_INSTANCE = new NoOpListener<>();

    public static final TransitionFactory<?> DEFAULT_FACTORY = new NoOpFactory<>();

    /**
     * One shared factory serves every R. The cast holds because the listener never uses a value of
     * type R.
     */
    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) DEFAULT_FACTORY;
    }

    @Override
    public boolean transition(Object object, Transition.ViewAdapter target) {
        // Always returns false, in line with never handling a result.
        return false;
    }

    public static class NoOpFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> build(DataSource dataSource, boolean result) {
            //noinspection unchecked
            return (Transition<R>) DEFAULT_INSTANCE;
        }
    }
}
