package unnamed;

/**
 * Base of every licensing error. Unchecked, so the SOAP and store calls can raise any of its subtypes.
 */
public class LicensingException extends RuntimeException {

    public LicensingException(final String message) {
        super(message);
    }
}
