package unnamed;

/**
 * The activation server's certificate was not accepted.
 */
public class CertificateException extends LicensingException {

    public CertificateException(final String message) {
        super(message);
    }
}
