package com.telnolin.android.endconsumerappcomponents.webfiltering;

import android.content.Context;

import com.telnolin.android.internal.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import unnamed.ServerSetting;
import unnamed.WebFilter;

/**
 *  This class manages the url look up.
 *  Accessible through {@link WebFilter#scan(String url)}
 */
public final class GoogleSafeBrowsing extends WebFilter {

	public final Context context;

	public GoogleSafeBrowsing(Context context) {
		this.context = context;
	}

	@Override
	public WebFilter.ScanResult scan(String url) {
		LookupResult result = lookupUrl(context, url);
		if (LookupResult.isThreatResult(result)) {
			return WebFilter.ScanResult.malicious(result.toString());
		} else {
			return WebFilter.ScanResult.harmless();
		}
	}

	/**
	 * Checks if the URL is considered malicious.
	 * At first it tries to connect to the lookup server.
	 * If there is any problem, it tries using the Google Safe Browsing server.
	 *
	 * @param context to get assets
	 * @param url to be checked
	 * @return the lookup result
	 */
	public static LookupResult lookupUrl(Context context, String url) {
		try {
			try {

				Log.i("Sending " + url + " to Example server");
				return httpRequest(ServerSetting.url("https://urllookup.example/lookup.php"), buildLookupParams(url), createSslSocketFactory(context));

			} catch (IOException e) {
				try {

					Log.e("Could not establish connection to Example server", e);
					Log.i("Sending " + url + " to Google server");
					return httpRequest(buildLookupUrl(url), null, null);

				} catch (IOException e2) {
					Log.e("Could not establish connection to Google server", e2);
					return LookupResult.NONE;
				}
			}
		} catch (Exception e) {
			Log.e("An unkown error occured", e);
			return LookupResult.NONE;
		}
	}

	/**
	 * Converts a CRT File in BKS File
	 *
	 * @param caInput InputStream for the crt file
	 * @param pref name for the crt Entry in keyStore
	 * @param passw passw for the keyStore file
	 */
	public static KeyStore convertCrtToBks(InputStream caInput, String pref, char[] passw) {
		try {
			KeyStore keyStore = KeyStore.getInstance("BKS", "BC");
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			Certificate ca = cf.generateCertificate(caInput);
			keyStore.load(null, passw);
			keyStore.setCertificateEntry(pref, ca);
			return keyStore;
		} catch (Exception e) {
			Log.e("Error during " + "conversion CRT to BKS conversion" + ": ", e);
			return null;
		}
	}

	/**
	 * Generates the Parameters for the server request with the URL
	 *
	 * @param url String to be lookUp on Google Safe Browsing
	 */
	public static Map<String, String> buildLookupParams(String url) throws UnsupportedEncodingException {
		Map<String, String> params = new HashMap<String, String>();
		params.put("key", URLEncoder.encode(verificationKey, "UTF-8"));
		params.put("url", URLEncoder.encode(url, "UTF-8"));
		return params;
	}

	/**
	 * Generates the URL to lookup
	 *
	 * @param url String to be lookUp on Google Safe Browsing
	 */
	public static String buildLookupUrl(String url) {
		return ServerSetting.url(String.format("https://sb-ssl.google.com/safebrowsing/api/lookup?client=exampleclient&apikey=YOUR_API_KEY&appver=1.0&pver=3.0&url=%s", URLEncoder.encode(url)));
	}

	/**
	 * Generates the SSL socket factory for the https requests (POST) to the lookup server.
	 *
	 * @param context for the assets manager
	 * @return the SSL socket factory
	 */
	public static SSLSocketFactory createSslSocketFactory(Context context) {
		try {
			InputStream caInput = context.getAssets().open("torrilix-gsb.crt");
			KeyStore tmpKeyStore;
			try {
				tmpKeyStore = convertCrtToBks(caInput, "torrilix", null);
			} finally {
				caInput.close();
			}
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			trustManagerFactory.init(tmpKeyStore);

			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustManagerFactory.getTrustManagers(), null);

			return sc.getSocketFactory();
		} catch (Exception e) {
			Log.e("Error in SSL socket factory", e);
			return null;
		}
	}

	/**
	 * Sends the request to the server (lookup server or Google)
	 *
	 * @param url request URL
	 * @param parameters POST parameters, or null for a GET request
	 * @param sslSocketFactory SSL socket factory
	 * @return the lookup result
	 */
	public static LookupResult httpRequest(String url, Map<String, String> parameters, SSLSocketFactory sslSocketFactory) throws IOException {

		final boolean post = (parameters != null);

		OutputStreamWriter keyWriter = null;

		String key = "";

		BufferedReader in = null;

		HttpURLConnection urlConnection = null;

		try {
			URL urlPostFeed = new URL(url);

			urlConnection = (HttpURLConnection) urlPostFeed.openConnection();

			if (sslSocketFactory != null && urlConnection instanceof HttpsURLConnection) {
				((HttpsURLConnection) urlConnection).setSSLSocketFactory(sslSocketFactory);
			}

			if (post) {
				urlConnection.setDoOutput(true);
				urlConnection.setDoInput(true);
				urlConnection.setUseCaches(false);
				urlConnection.setRequestMethod("POST");
			}

			urlConnection.connect();

			if (post) {
				StringBuffer buf = new StringBuffer();
				boolean first = true;
				for (Map.Entry<String, String> entry : parameters.entrySet()) {
					if (first) {
						first = false;
					} else {
						buf.append("&");
					}
					buf.append(entry.getKey());
					buf.append("=");
					buf.append(entry.getValue());
				}

				keyWriter = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
				keyWriter.write(buf.toString());
				keyWriter.flush();
				keyWriter.close();
			}

			in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

			String line="";

			while((line = in.readLine()) != null){
				key= line;
				LookupResult result = LookupResult.fromServerAnswer(key);
				Log.i("GSB check returned for url: " + urlPostFeed + " infection=" + result.name());
				if (result == LookupResult.FALSE_ANSWER) {
					Log.e("Unexpected answer from the Google Safe Browsing server.");
					return result;
				} else if (result == LookupResult.ERROR) {
					Log.e("No URL was given to the Google Safe Browsing server.");
					return result;
				}
				return result;
			}

		}
		catch (MalformedURLException e) {
			Log.e("URL was malformed!");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.w("Couldn't close reader in GoogleSafeBrowsing httpRequest. Reason: " + e);
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
			if (post && keyWriter != null) {
				try {
					keyWriter.close();
				} catch (IOException e) {
					Log.w("Couldn't close keyWriter in GoogleSafeBrowsing httpRequest. Reason: " + e);
				}
			}
		}

		return LookupResult.NONE;
	}

	/**
	 * Enum for all Lookup results
	 */
	public enum LookupResult {

		NONE(false, ""),
		PHISHING(true, "phishing"),
		MALWARE(true, "malware"),
		PHISHING_MALWARE(true, "phishing,malware"),
		ERROR(false, "error: no url"),
		FALSE_ANSWER(false, "error: unexpected answer");

		public final boolean threat;

		public final String label;
		// index of all labels
		public static Map<String, LookupResult> labelIndex;

		LookupResult(boolean threat, String label) {
			this.threat = threat;
			this.label = label;
		}

		public static boolean isThreatResult(LookupResult result) {
			return hasThreat(result);
		}

		public static boolean hasThreat(LookupResult result) {
			return result.threat;
		}

		// creates the index
		public static synchronized void initLabelIndex() {
			labelIndex = Collections.synchronizedMap(new HashMap<String, LookupResult>());
			for (LookupResult result: LookupResult.values()) {
				labelIndex.put(result.label, result);
			}
		}

		/**
		 * Looks for the given label in the index o Enum. If the label does not exists it returns the label error.
		 * @param label label to look up
		 * @return  the FALSE_ANSWER label if the string does not exist in the Enum
		 */
		public static synchronized LookupResult lookup(String label) {
			if (labelIndex == null) {
				initLabelIndex();
			}

			if (labelIndex.get(label) != null) {
				return labelIndex.get(label);
			}

			return FALSE_ANSWER;
		}

		/**
		 * Converts the labels to Enums
		 * @param answer label to look up in the Enum
		 * @return  returns the right enum
		 */
		public static LookupResult fromServerAnswer(String answer) {
			return lookup(answer);
		}
	}

	/**
	 * Returns the web filtering verification key from native code
	 */
	public static String fetchVerificationKey() {
		return getWebfilteringVerificationKeyImpl();
	}

	public static native String getWebfilteringVerificationKeyImpl();

	public static final String verificationKey = fetchVerificationKey();
}
