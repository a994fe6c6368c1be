package unnamed;

import android.content.Context;

import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.TorrilixApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of all key stores. Values live in the app's shared preferences (see PreferenceFactory);
 * listeners are registered per key, and a set value is passed to every listener registered for
 * that key through notifyListener.
 */
public abstract class Storage<L> {

    /** listener -> keys it was registered for, in registration order */
    private final Map<L, Set<ObservableKey<?, L>>> listeners = new LinkedHashMap<L, Set<ObservableKey<?, L>>>();

    /**
     * Creates a key of this storage for the given preference.
     */
    public <V> ObservableKey<V, L> createKey(final PreferenceFactory<V> preference) {
        return new ObservableKey<V, L>(this, preference);
    }

    public <V> V getValue(final ObservableKey<V, L> key) {
        return key.defaultValue.get(getContext());
    }

    /**
     * Stores the value, then, if it differs from the one stored before, tells every listener
     * registered for this key (a screen that writes a key it listens to must not loop).
     */
    public <V> void setValue(final ObservableKey<V, L> key, final V value) {
        final boolean changed = !java.util.Objects.equals(getValue(key), value);
        key.defaultValue.set(getContext(), value);
        if (!changed) {
            return;
        }
        final List<L> targets = new ArrayList<L>();
        synchronized (this.listeners) {
            for (final Map.Entry<L, Set<ObservableKey<?, L>>> entry : this.listeners.entrySet()) {
                if (entry.getValue().contains(key)) {
                    targets.add(entry.getKey());
                }
            }
        }
        for (final L listener : targets) {
            notifyListener(listener, key);
        }
    }

    /**
     * Registers the listener for the given keys, in addition to any keys it already has.
     */
    public void registerListeners(final L listener, final Collection<? extends ObservableKey<?, L>> keys) {
        synchronized (this.listeners) {
            Set<ObservableKey<?, L>> set = this.listeners.get(listener);
            if (set == null) {
                set = new HashSet<ObservableKey<?, L>>();
                this.listeners.put(listener, set);
            }
            set.addAll(keys);
        }
    }

    /**
     * Removes the listener from all keys.
     */
    public void unregisterListener(final L listener) {
        synchronized (this.listeners) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Passes one changed key to one listener.
     */
    public abstract void notifyListener(L listener, ObservableKey<?, L> key);

    protected Context getContext() {
        return TorrilixApplication.getAppContext();
    }
}
