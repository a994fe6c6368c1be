/*
 * Registry of resource transformers keyed by source and target class, shared across threads
 * through synchronized methods. A lookup first accepts any pair where the target is a supertype of
 * the source. It then scans the registrations in insertion order and uses the first one whose
 * source accepts the data class and whose target is a subtype of the requested class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {
  public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

  @SuppressWarnings("unchecked")
  public synchronized <Z, R> ResourceTransformer<Z, R> findTranscoder(Class<Z> decodedClass, Class<R> transcodedClass) {
    // When no conversion is needed, for example Bitmap to Object, the identity transformer is
    // returned without consulting the list.
    if (transcodedClass.isAssignableFrom(decodedClass)) {
      return (ResourceTransformer<Z, R>) IdentityTransformation.getIdentity();
    }

    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.matches(decodedClass, transcodedClass)) {
        return (ResourceTransformer<Z, R>) entry.transcoder;
      }
    }

    // Reached only when no registration matches, so callers get an IllegalArgumentException rather
    // than null.
    throw new IllegalArgumentException("No transcoder registered to transcode from " + decodedClass + " to "
        + transcodedClass);
  }

  @SuppressWarnings("unchecked")
  public synchronized <Z, R> List<Class<R>> getTranscodeTargets(Class<Z> dataClass, Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();

    if (resourceClass.isAssignableFrom(dataClass)) {
      result.add(resourceClass);
      return result;
    }

    for (TranscoderEntry<?, ?> entry : transcoders) {
      if (entry.matches(dataClass, resourceClass)) {
        result.add(resourceClass);
      }
    }

    return result;
  }

  public synchronized <Z, R> void register(Class<Z> fromClass, Class<R> toClass, ResourceTransformer<Z, R> transcoder) {

    transcoders.add(new TranscoderEntry<>(fromClass, toClass, transcoder));
  }

  public static final class TranscoderEntry<Z, R> {
    public final Class<Z> fromClass;
    public final Class<R> toClass;
    public final ResourceTransformer<Z, R> transcoder;

    public TranscoderEntry(Class<Z> fromClass, Class<R> toClass, ResourceTransformer<Z, R> transcoder) {
      this.fromClass = fromClass;
      this.toClass = toClass;
      this.transcoder = transcoder;
    }

    public boolean matches(Class<?> dataClass, Class<?> resourceClass) {
      // Example: an entry from Bitmap to BitmapDrawable matches a request for Bitmap to Drawable,
      // since Drawable is assignable from BitmapDrawable. It does not match a request for Drawable
      // to BitmapDrawable.
      return fromClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(toClass);
    }
  }
}
