package unnamed;

/**
 * A package name that no app can have, e.g. an empty one.
 */
public final class IllegalPackageNameException extends RuntimeException {

    public IllegalPackageNameException(final String message) {
        super(message);
    }
}
