package unnamed;

import com.telnolin.android.internal.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

/**
 * Sends SOAP 1.1 requests to the activation server and reads its answers. The server named in the
 * code can be replaced through ServerSetting.
 */
public final class SoapClient {

    public static final int TIMEOUT_MS = 30000;

    /**
     * Posts the envelope and returns the response body. A SOAP Fault becomes a refusal
     * (LicenseExpiredException when the fault names an expired licence, StringFailure otherwise);
     * a certificate problem becomes CertificateException, any other failure
     * ActivationServerException.
     */
    public static String sendRequest(final String url, final String soapAction, final String envelope) throws ActivationServerException {
        final String body;
        final int status;
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
            try {
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
                connection.setRequestProperty("SOAPAction", soapAction);
                final OutputStream out = connection.getOutputStream();
                out.write(envelope.getBytes(StandardCharsets.UTF_8));
                out.close();
                status = connection.getResponseCode();
                final InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                body = in == null ? "" : readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (final SSLException e) {
            throw new CertificateException("Activation server certificate not accepted: " + e);
        } catch (final IOException e) {
            throw new ActivationServerException("Activation server not reachable: " + e);
        }

        final String fault = findElement(body, "faultstring");
        if (fault != null || body.contains(":Fault>") || body.contains("<Fault>")) {
            Log.w("Activation server refused " + soapAction + ": " + fault);
            if (fault != null && fault.toLowerCase(Locale.ROOT).contains("expired")) {
                throw new LicenseExpiredException(fault);
            }
            throw new StringFailure(fault == null ? "refused" : fault);
        }
        if (status != HttpURLConnection.HTTP_OK) {
            throw new ActivationServerException("Activation server answered HTTP " + status);
        }
        return body;
    }

    /**
     * Returns the unescaped text of the first element with that local name.
     *
     * @throws InternalErrorException if the response holds no such element
     */
    public static String extractElement(final String xml, final String element) {
        final String text = findElement(xml, element);
        if (text == null) {
            throw new InternalErrorException("No " + element + " in activation server response");
        }
        return text;
    }

    public static String findElement(final String xml, final String element) {
        final Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + Pattern.quote(element) + "(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?"
                + Pattern.quote(element) + ">", Pattern.DOTALL).matcher(xml);
        if (!m.find()) {
            return null;
        }
        return m.group(1).trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&apos;", "'").replace("&amp;", "&");
    }

    public static String readAll(final InputStream in) throws IOException {
        try {
            final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            final byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
