package unnamed;

/**
 * The activation server's answer could not be understood.
 */
public class InternalErrorException extends LicensingException {

    public InternalErrorException(final String message) {
        super(message);
    }
}
