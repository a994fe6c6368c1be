package unnamed;

/**
 * A declaration the app needs is missing from the manifest.
 */
public final class ManifestException extends RuntimeException {

    public ManifestException(final String message) {
        super(message);
    }
}
