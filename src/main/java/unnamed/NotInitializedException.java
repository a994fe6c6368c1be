package unnamed;

/**
 * A component was used before its initialize method ran.
 */
public final class NotInitializedException extends RuntimeException {

    public NotInitializedException() {
        super("Not initialized");
    }
}
