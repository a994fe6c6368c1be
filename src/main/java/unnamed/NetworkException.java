package unnamed;

/**
 * A licence was fetched but could not be used, for example the licence store did not accept it.
 */
public class NetworkException extends LicensingException {

    public NetworkException(final String message) {
        super(message);
    }
}
