/*
 * Checks a URL with a Safe Browsing lookup and turns the answer into a UrlVerdict. lookup first
 * POSTs the URL and a key from native code to a configured server, over TLS that trusts a
 * certificate bundled in the app assets. On an I/O failure it retries as a GET against Google's
 * public lookup endpoint, and if that also fails the result is GsbResult.NONE. httpRequest does
 * the transfer for both attempts and parses only the first response line. checkUrl then maps the
 * resulting GsbResult to an infected or clean status and a threat type.
 */
package com.torrilix.mobile.security.webfiltering;

import com.torrilix.mobile.security.TorrilixApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.GsbResult;
import unnamed.ThreatType;
import unnamed.UrlCheckSource;
import unnamed.UrlStatus;
import unnamed.UrlVerdict;

/**
 * Uses Google Safe Browsing to check a URL.
 */
public final class GoogleSafeBrowsing {

    /**
     * Both values are set once in the static initializer and shared by every lookup.
     */
    private final static String verificationKey;
    private final static String serverUrl;

    static {
        // Fetched from native code when the class loads, before any lookup can run.
        String key = getWebfilteringVerificationKeyImpl();
        assert (key != null);
        verificationKey = key;

        serverUrl = AppFeatures.getSafeBrowsingServerUrl();
    }

    GoogleSafeBrowsing() {
    }

    private native static String getWebfilteringVerificationKeyImpl();

    private static GsbResult lookup(String url) {
        assert (url != null);


        GsbResult gsbResult;

        try {
            try {
                AppLog.info("Sending " + url + " to ACME server");

                Map params = new HashMap();
                // Values are URL-encoded here because httpRequest joins them into the body exactly
                // as given.
                params.put("key", URLEncoder.encode(verificationKey, "UTF-8"));
                params.put("url", URLEncoder.encode(url, "UTF-8"));

                // A MalformedURLException is caught inside httpRequest, which then returns NONE.
                // So only other I/O errors, such as a failed connect or an HTTP error status that
                // makes the input stream throw, reach the fallback below.
                gsbResult = httpRequest(serverUrl, params, GoogleSafeBrowsing.createSocketFactory());
            } catch (IOException ioException) {
                try {
                    AppLog.logException("Could not establish connection to ACME server", ioException);
                    AppLog.info("Sending " + url + " to Google server");

                    assert (url != null);
                    // Null params make this a GET, and a null socket factory leaves the platform's
                    // default socket factory in place.
                    gsbResult = httpRequest(String.format("https://sb-ssl.google.com/safebrowsing/api/lookup?client=%s&apikey=%s&appver=1.0&pver=3.0&url=%s",
                            new Object[]{"YOUR_CLIENT_ID", "YOUR_API_KEY", URLEncoder.encode(url, "UTF-8")}), null, null);
                } catch (IOException googleException) {
                    AppLog.logException("Could not establish connection to Google server", googleException);
                    // Both servers failing gives NONE rather than an exception, so checkUrl always
                    // gets a result.
                    gsbResult = GsbResult.NONE;
                }
            }
        } catch (Exception exception) {
            // Catches anything else, such as runtime errors from parsing, and also returns NONE.
            AppLog.logException("An unkown error occured", exception);
            gsbResult = GsbResult.NONE;
        }

        return gsbResult;
    }

    private static SSLSocketFactory createSocketFactory() {
        try {
            // The certificate is read from the app assets, and the stream is closed in the finally
            // block even if parsing fails.
            InputStream certificateStream = TorrilixApplication.getContext().getAssets().open("torrilix-gsb.crt");
            KeyStore keyStore;
            try {
                keyStore = createKeyStore(certificateStream,"torrilix",null);
            } finally {
                certificateStream.close();
            }
            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            // The trust managers are built from the key store holding the bundled certificate, and
            // the TLS context below uses only these.
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception exception) {
            AppLog.logException("Error in SSL socket factory", exception);
        }

        // Any failure is logged and gives null, and httpRequest then keeps the connection's
        // default socket factory.
        return null;
    }

    private static KeyStore createKeyStore(InputStream inputStream, String alias, char[] password) {
        try {
            // A BKS key store from the BC provider, loaded empty with load(null, null) and then
            // given the single certificate under the alias.
            KeyStore keyStore = KeyStore.getInstance("BKS", "BC");

            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", "BC");
            Certificate certificate = certificateFactory.generateCertificate(inputStream);
            keyStore.load(null, null);
            keyStore.setCertificateEntry(alias, certificate);

            return keyStore;

        } catch (Exception exception) {
            AppLog.logException("Error during conversion CRT to BKS conversion: ", exception);
        }
        return null;
    }

    /**
     * Sends one request and returns the parsed first line of the reply. It returns NONE if the
     * reply is empty or the URL is malformed; other I/O errors propagate to the caller.
     */
    private static GsbResult httpRequest(String url, Map params, SSLSocketFactory sslSocketFactory) throws IOException {
        GsbResult result = GsbResult.NONE;
        /* output keys */
        OutputStreamWriter writer = null;
        BufferedReader bufferedReader = null;
        HttpsURLConnection connection = null;
        // A non-null params map selects POST with a form body; null selects a plain GET of the
        // URL.
        boolean isPostRequest = params != null;

        try {

            URL request = new URL(url);

            connection = (HttpsURLConnection) request.openConnection();
            if (sslSocketFactory != null) {
                connection.setSSLSocketFactory(sslSocketFactory);
            }

            // Configure the connection
            if (isPostRequest) {
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("POST");
            }

            connection.connect();

            if (isPostRequest) {
                assert (params != null);
                // Builds key=value pairs joined by '&'; for example, {key: k, url: u} becomes
                // "key=k&url=u" or "url=u&key=k", since a HashMap has no fixed order.
                StringBuffer buffer = new StringBuffer();
                Iterator iterator = params.keySet().iterator();
                boolean isFirstPair = true;

                while (iterator.hasNext()) {
                    if (!isFirstPair) {
                        buffer = buffer.append("&");
                    } else {
                        isFirstPair = false;
                    }

                    String key = (String) iterator.next();
                    buffer = buffer.append(key).append("=").append((String) params.get(key));
                }

                // The body is written after connect(), and the reply is read only after the writer
                // has been flushed and closed.
                writer = new OutputStreamWriter(connection.getOutputStream());
                writer.write(buffer.toString());
                writer.flush();
                writer.close();
            }

            // Process the response
            bufferedReader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));

            // Only the first line of the reply is parsed; any later lines are ignored.
            String returnValue = bufferedReader.readLine();

            if (returnValue != null) {
                result = GsbResult.parse(returnValue);
                // The query string is left out, it may carry the API key
                AppLog.info("GSB check returned for url: " + request.getProtocol() + "://" + request.getHost()
                        + request.getPath() + " infection=" + result.name());

                if (result == GsbResult.ERROR) {
                    AppLog.error("No URL was given to the Google Safe Browsing server.");
                } else if (result == GsbResult.FALSE_ANSWER) {
                    AppLog.error("Unexpected answer from the Google Safe Browsing server.");
                }
            }
        } catch (MalformedURLException e) {
            // Returns NONE here without throwing, so lookup does not fall back to the second
            // server.
            AppLog.error("URL was malformed!");
        } finally {
            // Closed again here to cover failures between opening the writer and the close above.
            if (isPostRequest && writer != null) {
                try {
                    writer.close();
                } catch (IOException exception) {
                    AppLog.warning("Couldn't close keyWriter in GoogleSafeBrowsing httpRequest. Reason: " + exception);
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException exception) {
                    AppLog.warning("Couldn't close reader in GoogleSafeBrowsing httpRequest. Reason: " + exception);
                }
            }
            if (connection != null) {
                // Releases the connection on every path, including errors.
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * Determines using Google Safe Browsing if a URL is clean or infected.
     *
     * @param url The URL to check.
     * @return The verdict describing whether the URL is clean or infected.
     */
    static UrlVerdict checkUrl(String url) {
        assert (url != null);

        // lookup never throws, so even a failed check still produces a verdict.
        GsbResult result = lookup(url);

        UrlStatus catUrl;
        // The status comes only from GsbResult.isInfected; the threat type is mapped separately
        // below.
        if (GsbResult.isInfected(result) == true) {
            catUrl = UrlStatus.INFECTED;
        } else {
            catUrl = UrlStatus.CLEAN;
        }

        ThreatType threat = ThreatType.UNKNOWN;
        // Only the three named results set a threat type; any other result, including NONE, leaves
        // UNKNOWN.
        switch (result) {
            case MALWARE:
                threat = ThreatType.MALWARE;
                break;
            case PHISHING:
                threat = ThreatType.PHISHING;
                break;
            case PHISHING_MALWARE:
                threat = ThreatType.PHISHING_MALWARE;
                break;
        }

        return new UrlVerdict(url, catUrl, UrlCheckSource.SAFEBROWSING, threat);
    }
}
