/*
 * Maps data classes to ResourceLoaderFactory entries in registration order. A lookup returns the
 * factory of the first entry whose class equals the requested class or is a supertype of it, or
 * null if none does; both operations lock the registry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EncoderRegistry {

    public final List<EncoderEntry<?>> encoders = new ArrayList<>();

    public static final class EncoderEntry<T> {
        public final Class<T> dataClass;
        public final ResourceLoaderFactory<T> encoder;

        public EncoderEntry(Class<T> cls, ResourceLoaderFactory<T> encoder2) {
            this.dataClass = cls;
            this.encoder = encoder2;
        }

        public boolean handles(Class<?> cls) {
            return this.dataClass.isAssignableFrom(cls);
        }
    }

    public synchronized <Z> void register(Class<Z> cls, ResourceLoaderFactory<Z> encoder) {
        // Duplicates are appended rather than replaced, so the earlier entry wins; after
        // registering Object and then String, a lookup for String returns the Object factory.
        this.encoders.add(new EncoderEntry(cls, encoder));
    }

    public synchronized <Z> ResourceLoaderFactory<Z> findEncoder(Class<Z> cls) {
        for (EncoderEntry encoderEntry : this.encoders) {
            if (encoderEntry.handles(cls)) {
                return encoderEntry.encoder;
            }
        }
        return null;
    }
}
