package unnamed;

/**
 * The activation server could not be reached or answered with something other than a response or a fault.
 */
public class ActivationServerException extends LicensingException {

    public ActivationServerException(final String message) {
        super(message);
    }
}
