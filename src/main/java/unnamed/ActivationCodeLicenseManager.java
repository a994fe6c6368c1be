/*
 * Obtains a license key from a SOAP activation server and imports it through a caller-supplied
 * ActivationCode, for full, trial or restored licenses. initialize fills the shared static product
 * list and device id, so it must run before any acquisition. acquireLicense, acquireTrialLicense
 * and restoreLicense each hand attemptAcquisition one AcquisitionAttempt, which walks every
 * product and service mail address until an attempt succeeds. A successful import bumps a stored
 * counter of returned licenses, and only a full license notifies registered listeners.
 */
package unnamed;

import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.endconsumerappcomponents.access.activationcodes.TorrilixActivationCodeStorage;
import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class ActivationCodeLicenseManager {

    /**
     * Filled only by initialize, which appends, so a second call adds the products again; list
     * order is the order products are tried in.
     */
    public static final List<Product> products = new ArrayList<>();
    /**
     * Passed as the id argument to every attempt; null until initialize runs.
     */
    public static String imei;

    /**
     * Called with the activation request once a full license has been imported.
     */
    public interface ActivationCodeListener {
        void onActivationCode(ActivationRequest request);
    }

    public static final ListenerRegistry<ActivationCodeListener> listeners = ListenerRegistry.create();

    /**
     * Tries products in list order and, for each product, the mail addresses in set iteration
     * order, returning true on the first attempt that returns true. A LicensingException is logged
     * and skipped unless it comes from the last address of the set, where it is rethrown and stops
     * the whole search. With two addresses, a failure on the first logs a warning and moves on,
     * while a failure on the second propagates.
     */
    public static boolean attemptAcquisition(AcquisitionAttempt attempt, Set<String> serviceMails) throws ActivationServerException, CertificateException, NetworkException, MessageException {
        // Without this check an empty set would skip every attempt and just return false.
        if (serviceMails.isEmpty())
            throw new MessageException("No email address found for the activation code server.");

        for (Product product : products) {
            // Position within serviceMails, compared with size - 1 to tell whether another address
            // is left for this product.
            int iMail = 0;
            for (String mail : serviceMails) {
                try {
                    Log.i("Trying to acquire license key for " + mail + " / " + product);
                    if (attempt.attempt(product, imei, mail)) {
                        return true;
                    } else if (iMail < serviceMails.size() -1) {
                        // A false result on the last address moves on to the next product without
                        // a warning.
                        Log.w("Action was not successfull, will try again");
                    }
                } catch (LicensingException e) {
                    if (iMail < serviceMails.size() - 1) {
                        Log.w("ActivationCodeServer action failed, will try again (cause: " + e + ")");
                    } else {
                        throw e;
                    }
                }
                iMail++;
            }
        }
        // Reached when every attempt returned false or when products is empty.
        return false;
    }

    /**
     * One server call for a product, device id and mail address; true means a license was obtained
     * and imported.
     */
    public abstract static class AcquisitionAttempt {
        public abstract boolean attempt(Product product, String id, String mail) throws ActivationServerException, CertificateException, NetworkException;
    }

    /**
     * Stores the id and wraps each name in a Product; expected to run once before any acquisition.
     */
    public static void initialize(final String imei, final List<String> productNames) {
        ActivationCodeLicenseManager.imei = imei;
        for (final String productName : productNames)
            products.add(new Product(productName));
    }

    /**
     * This attempt returns true or throws, so the first server response that imports ends the
     * search. The counter is incremented whenever attemptAcquisition returns normally.
     */
    public static void acquireLicense(final ActivationCode activationCode, final ActivationRequest request, final Set<String> serviceMails) throws ActivationServerException, CertificateException, NetworkException, MessageException {
        Log.i("Acquiring license using code: " + redact(request));
        attemptAcquisition(new AcquisitionAttempt() {
            @Override
            public boolean attempt(final Product product, final String imei, final String mail) throws ActivationServerException, NetworkException {
                NamedString licenseKey = fetchFullLicense(product, request, imei, mail);
                Log.i("License key successfully retrieved from activation code server");
                if (!activationCode.importLicense(licenseKey.toString()))
                    throw new NetworkException("Could not import license into license store");
                // Listeners are told only after the import succeeded, and only for full licenses.
                notifyListeners(request);
                return true;
            }
        }, serviceMails);

        Log.i("License acquisition and import into license store succeeded");
        incrementLicensesReturnedCount();
    }

    /**
     * Same flow as acquireLicense but asks for a demo license and notifies no listeners.
     */
    public static void acquireTrialLicense(final ActivationCode activationCode, final Set<String> serviceMails) throws ActivationServerException, CertificateException, NetworkException, MessageException {
        Log.i("Acquiring trial license");
        attemptAcquisition(new AcquisitionAttempt() {
            @Override
            public boolean attempt(final Product p, final String id, final String mail) throws ActivationServerException, NetworkException {
                final NamedString licenseKey = fetchDemoLicense(p, id, mail);
                Log.i("Trial license key successfully retrieved from activation code server");
                if (!activationCode.importLicense(licenseKey.toString()))
                    throw new NetworkException("Could not import trial license into license store");
                // The type is checked after the import, and a mismatch only logs a warning.
                if (LicenseManager.getInstance().getLicenseType() != LicenseType.TRIAL)
                    Log.w("The license which has been acquired is not a trial license");
                return true;
            }
        }, serviceMails);
        Log.i("Trial license acquisition and import into license store succeeded");
        incrementLicensesReturnedCount();
    }

    public static void registerListener(final ActivationCodeListener listener) {
        listeners.add(listener);
    }

    /**
     * Forwards the same request object to each listener in the registry.
     */
    public static void dispatchActivationCode(final ActivationRequest request) {
        listeners.dispatch(new ListenerRegistry.Callback<ActivationCodeListener>() {
            @Override
            public void invoke(ActivationCodeListener listener) {
                listener.onActivationCode(request);
            }
        });
    }

    /**
     * Builds a getDemo SOAP envelope holding the product, the escaped mail address and the device
     * id, posts it, and returns the text of the getDemoReturn element.
     */
    public static NamedString requestDemoLicense(final Product p, final String id, final String mail) throws ActivationServerException {
        final String soapRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:mob=\"https://scripts.torrilix.at/mobilesecuritylicense\">\n" +
                "<soapenv:Header/>\n <soapenv:Body>\n" +
                "    <mob:getDemo>\n" +
                "       <product>" + p.toString() + "</product>\n" +
                "       <email>" + escapeXml(mail) + "</email>\n" +
                "       <imei>" + escapeXml(id) + "</imei>\n" +
                "    </mob:getDemo>\n" +
                " </soapenv:Body>\n" +
                "</soapenv:Envelope>";

        Log.i("SOAP Request for getDemo");
        Log.i("SOAP Request p: " + p.toString());
        Log.i("SOAP Request m: " + mail);
        Log.i("SOAP Request id: " + id);
        // The second argument names the SOAP operation and matches the body element.
        final String soapResponse = SoapClient.sendRequest("https://scripts.torrilix.at/cgi-bin/mobilesecuritylicense.cgi", "getDemo", soapRequest);
        Log.i("SOAP Response:");
        Log.i(redact(soapResponse));
        // The key is taken from the response element named after the operation plus "Return".
        final String rv = SoapClient.extractElement(soapResponse, "getDemoReturn");
        Log.i("License key:");
        Log.i(redact(rv));
        return new NamedString(rv);
    }

    /**
     * Like requestDemoLicense with the getFull operation, plus a code element holding the escaped
     * string form of the activation request.
     */
    public static NamedString requestFullLicense(final Product p, final ActivationRequest a, final String id, final String m) throws ActivationServerException {
        final String request = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:mob=\"https://scripts.torrilix.at/mobilesecuritylicense\">\n" +
                "<soapenv:Header/>\n" +
                "<soapenv:Body>\n" +
                "   <mob:getFull>\n" +
                "      <product>" + p.toString() + "</product>\n" +
                "      <email>" + escapeXml(m) + "</email>\n" +
                "      <imei>" + escapeXml(id) + "</imei>\n" +
                "      <code>" + escapeXml(a) + "</code>\n" +
                "   </mob:getFull>\n" +
                "</soapenv:Body>\n" +
                "</soapenv:Envelope>";

        Log.i("SOAP Request for getFull");
        Log.i("SOAP Request p: " + p.toString());
        Log.i("SOAP Request m: " + m);
        Log.i("SOAP Request id: " + id);
        // The activation code is redacted while the other request fields are logged as they are.
        Log.i("SOAP Request a: " + redact(a));

        final String response = SoapClient.sendRequest("https://scripts.torrilix.at/cgi-bin/mobilesecuritylicense.cgi", "getFull", request);
        Log.i("SOAP Response:");
        Log.i(redact(response));
        final String licenseKey = SoapClient.extractElement(response, "getFullReturn");
        Log.i("License key:");
        Log.i(redact(licenseKey));
        return new NamedString(licenseKey);
    }

    /**
     * Asks the getExisting operation for a license already tied to this mail address and device,
     * with no code.
     */
    public static NamedString requestExistingLicense(final Product p, final String id, final String mail) throws ActivationServerException {
        final String request = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:mob=\"https://scripts.torrilix.at/mobilesecuritylicense\">\n" +
                "<soapenv:Header/>\n" +
                "<soapenv:Body>\n" +
                "   <mob:getExisting>\n" +
                "      <product>" + p.toString() + "</product>\n" +
                "      <email>" + escapeXml(mail) + "</email>\n" +
                "      <imei>" + escapeXml(id) + "</imei>\n" +
                "   </mob:getExisting>\n" +
                "</soapenv:Body>\n" +
                "</soapenv:Envelope>";

        Log.i("SOAP Request for getExisting");
        Log.i("SOAP Request p: " + p.toString());
        Log.i("SOAP Request m: " + mail);
        Log.i("SOAP Request id: " + id);

        final String response = SoapClient.sendRequest("https://scripts.torrilix.at/cgi-bin/mobilesecuritylicense.cgi", "getExisting", request);
        Log.i("SOAP Response:");
        Log.i(redact(response));
        String licenseKey = SoapClient.extractElement(response, "getExistingReturn");
        Log.i("License key:");
        Log.i(redact(licenseKey));
        return new NamedString(licenseKey);
    }

    /**
     * Delegates straight to requestFullLicense; fetchDemoLicense and fetchExistingLicense below do
     * the same for their request methods.
     */
    public static NamedString fetchFullLicense(final Product p, final ActivationRequest a, final String id, final String m) throws ActivationServerException {
        return requestFullLicense(p, a, id, m);
    }

    public static NamedString fetchDemoLicense(final Product p, final String id, final String mail) throws ActivationServerException {
        return requestDemoLicense(p, id, mail);
    }

    public static NamedString fetchExistingLicense(final Product p, final String id, final String mail) throws ActivationServerException {
        return requestExistingLicense(p, id, mail);
    }

    /**
     * Alias for dispatchActivationCode, used after a full license import.
     */
    public static void notifyListeners(final ActivationRequest request) {
        dispatchActivationCode(request);
    }

    public static void incrementLicensesReturnedCount() {
        // Stored counter of how many licenses the server has ever returned.
        ObservableKey key = TorrilixActivationCodeStorage.NUM_LICENSES_EVER_RETURNED_FROM_ACTIVATION_CODE_SERVER;
        // Read, add one, write back; a null stored value would fail on unboxing with a
        // NullPointerException.
        key.set(((Integer) key.get()).intValue() + 1);
    }

    /**
     * Escapes a value for use as XML element content.
     */
    private static String escapeXml(final Object value) {
        // Ampersands are replaced first so the entities added afterwards are not escaped twice.
        // For example, "a<b&c" becomes "a&lt;b&amp;c". A null value becomes the text "null".
        // Quotes are left alone, so this is only for element content.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Keeps license keys and activation codes out of the log.
     */
    private static String redact(final Object value) {
        // Every non-null value gets the same placeholder, so the log shows only whether a value
        // was present.
        return value == null ? "null" : "<redacted>";
    }

    /**
     * Returns true only when a restored key was imported, and only then bumps the counter.
     */
    public static boolean restoreLicense(final ActivationCode activationCode, final Set<String> serviceMails) throws ActivationServerException, CertificateException, NetworkException, MessageException {
        Log.i("Trying to restore license");
        if (attemptAcquisition(new AcquisitionAttempt() {
            @Override
            public boolean attempt(final Product product, final String id, final String mail) throws CertificateException, NetworkException {
                NamedString key;
                try {
                    // Any failure other than CertificateException becomes a false result, so
                    // attemptAcquisition goes on to the next address instead of seeing an
                    // exception.
                    key = fetchExistingLicense(product, id, mail);
                } catch (CertificateException e) {
                    // A new exception carrying only the original's toString as its message,
                    // without the original as cause.
                    throw new CertificateException(e.toString());
                } catch (Exception e) {
                    Log.w("License could not be restored: " + e);
                    key = null;
                }
                if (key != null) {
                    Log.i("License key could be restored");
                    // A key that was found but cannot be imported throws instead of returning
                    // false.
                    if (!activationCode.importLicense(key.toString()))
                        throw new NetworkException("Could not import restored license into license store");
                    return true;
                }
                Log.i("No license key could be restored");
                return false;
            }
        }, serviceMails)) {
            Log.i("Import of restored license into license store succeeded");
            incrementLicensesReturnedCount();
            return true;
        } else {
            return false;
        }
    }
}
