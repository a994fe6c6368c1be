package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread-safe list of listeners. dispatch calls the callback once for every listener registered
 * at the time of the call, in registration order.
 */
public final class ListenerRegistry<T> {

    /** What to do with one listener. */
    public interface Callback<T> {
        void invoke(T listener);
    }

    private final List<T> listeners = new ArrayList<T>();

    public static <T> ListenerRegistry<T> create() {
        return new ListenerRegistry<T>();
    }

    /** Adds the listener once; adding it again has no effect. */
    public synchronized void add(final T listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public synchronized void remove(final T listener) {
        this.listeners.remove(listener);
    }

    public void dispatch(final Callback<T> callback) {
        final List<T> copy;
        synchronized (this) {
            copy = new ArrayList<T>(this.listeners);
        }
        for (final T listener : copy) {
            callback.invoke(listener);
        }
    }
}
