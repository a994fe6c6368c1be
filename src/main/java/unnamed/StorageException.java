package unnamed;

/**
 * The licence store could not be read or written.
 */
public class StorageException extends LicensingException {

    public StorageException(final String message) {
        super(message);
    }
}
