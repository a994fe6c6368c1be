package unnamed;

/**
 * The activation server refused the request (for example a wrong or used activation code).
 */
public class Failure extends LicensingException {

    public Failure(final String message) {
        super(message);
    }
}
