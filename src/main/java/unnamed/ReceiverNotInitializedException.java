package unnamed;

/**
 * A receiver got a broadcast before its handler was set.
 */
public final class ReceiverNotInitializedException extends RuntimeException {

    public ReceiverNotInitializedException() {
        super("Receiver not initialized");
    }
}
