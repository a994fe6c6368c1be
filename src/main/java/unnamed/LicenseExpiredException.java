package unnamed;

/**
 * The activation server refused the request because the licence has expired.
 */
public class LicenseExpiredException extends LicensingException {

    public LicenseExpiredException(final String message) {
        super(message);
    }
}
