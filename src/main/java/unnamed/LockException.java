package unnamed;

/**
 * The device could not be locked.
 */
public class LockException extends Exception {

    public LockException(final String message) {
        super(message);
    }
}
