package unnamed;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import com.bumptech.glide.util.MultiClassKey;
import androidx.collection.ArrayMap;

/**
 * Maps a triple of classes to a cached class list.
 */
public class ClassListCache {

    // reusable lookup key, taken out while in use so concurrent callers don't share it
    public final AtomicReference<MultiClassKey> keyCache = new AtomicReference();
    // cached list of classes
    public final ArrayMap<MultiClassKey, List<Class<?>>> listCache = new ArrayMap();

    /**
     * Returns the cached list of classes for the given classes.
     * @return null when no list is cached for them
     */
    public List<Class<?>> getClasses(final Class<?> cls, final Class<?> exclude, final Class<?> excludeIdentified) {
        // take the reusable key, or create a new one if another caller holds it
        MultiClassKey classListKey = this.keyCache.getAndSet(null);
        if (classListKey == null) {
            classListKey = new MultiClassKey(cls, exclude, excludeIdentified);
        } else {
            classListKey.set(cls, exclude, excludeIdentified);
        }
        List<Class<?>> classes;
        // The key goes back to keyCache only after the lookup, so no other caller can update it
        // mid-lookup.
        synchronized (this.listCache) {
            classes = this.listCache.get(classListKey);
        }
        // return the key for reuse
        this.keyCache.set(classListKey);
        return classes;
    }

    public void putClasses(final Class<?> cls, final Class<?> exclude, final Class<?> excludeIdentified, final List<Class<?>> list) {
        synchronized (this.listCache) {
            // Stores a fresh key, because the reused key is changed by later update() calls and
            // would corrupt the map entry.
            this.listCache.put(new MultiClassKey(cls, exclude, excludeIdentified), list);
        }
    }
}
