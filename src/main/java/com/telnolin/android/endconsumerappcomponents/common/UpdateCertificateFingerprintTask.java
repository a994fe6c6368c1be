/*
 * Refreshes pinned server certificate fingerprints once a day. Each time the scheduler asks for
 * the repeat policy, a background task posts to a per-app update URL and keeps the response text.
 * Back on the UI thread it extracts a leaf fingerprint and an intermediate fingerprint. When both
 * are found and the leaf differs from the stored one, the previous current values become the
 * initial pair and the fetched ones become current in CertificatePinningStorage.
 */
package com.telnolin.android.endconsumerappcomponents.common;

import android.content.Context;
import android.os.AsyncTask;

import com.telnolin.android.commonappcomponents.CertificatePinningStorage;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;
import com.telnolin.android.internal.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.RepeatPolicy;
import unnamed.ServerSetting;

public class UpdateCertificateFingerprintTask extends RecurringTask
{
	@Override
	public final long getRegularInterval(Context context)
	{
		//24 hours
		return 24 * 60 * 60 * 1000L;
	}

	@Override
	public final Long getInitialDelay(Context context)
	{
		//24 hours
		return 24 * 60 * 60 * 1000L;
	}

	/**
	 * Starting the fetch here means it runs each time the scheduler asks for the policy, and the
	 * policy returned is always to repeat at the regular interval.
	 */
	@Override
	public final RepeatPolicy getRepeatPolicy(Context context)
	{
		new FetchUpdateInfoTask(context).execute();
		return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
	}

	public static class FetchUpdateInfoTask extends AsyncTask<String, String, Void>
	{
		/**
		 * The context argument is not kept; the URL is built from the app identifier and passed
		 * through ServerSetting.url.
		 */
		public FetchUpdateInfoTask(Context context)
		{
			updateUrl = ServerSetting.url(String.format("https://pins.vendor.example/cgi-bin/%s.pl", TorrilixApplication.getAppIdentifier()));
		}

		@Override
		public Void doInBackground(String... c)
		{
			HttpURLConnection conn = null;
			BufferedReader in = null;
			try
			{
				conn = (HttpURLConnection) new URL(updateUrl).openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);

				// Only a 200 reply is read, and any other code leaves the response empty. An
				// IOException leaves the value the field already had, which starts out empty.
				if (conn.getResponseCode() == 200)
				{
					StringBuilder sb = new StringBuilder();
					String line;
					in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
					while ((line = in.readLine()) != null)
					{
						// store all lines to a variable,
						// prozess every line
						sb.append(line);
						sb.append("\n");
					}
					response = sb.toString();
				}
				else
					response = "";

			}
			catch (IOException e)
			{
				Log.e("Error while retrieving information from udpate server: " + e.getMessage());
			}
			finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					}
					catch (IOException e)
					{
					}
				}
				if (conn != null)
				{
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void c)
		{
			Pattern p;
			Matcher m;

			String leafcert = null, intermedcert = null;

			// A dot does not cross line breaks, so the group captures the rest of one line. For
			// "<extinfo>\n leafservercertificate X\n</extinfo>" it yields "X".
			p = Pattern.compile("\\<extinfo\\>\\s+leafservercertificate\\s(.*)\\s+\\<\\/extinfo\\>");
			m = p.matcher(response);
			if (m.find())
			{
				leafcert = m.group(1);
			}

			p = Pattern.compile("\\<extinfo\\>\\s+intermediateservercertificate\\s(.*)\\s+\\<\\/extinfo\\>");
			m = p.matcher(response);
			if (m.find())
			{
				intermedcert = m.group(1);
			}

			// An unchanged leaf fingerprint also takes this branch. Stored values change only when
			// both fingerprints are present and the leaf is new.
			if (leafcert == null || intermedcert == null || leafcert.equals(CertificatePinningStorage.LEAF_CERTIFICATE.get()))
			{
				//parsing failed
				Log.e("Error while parsing information from updpate server.");
			}
			else
			{
				// Before each overwrite, the current fingerprint is copied into its initial slot.
				// After an update, the initial pair holds the previous fingerprints and the
				// current pair holds the fetched ones.
				if (!CertificatePinningStorage.INITIAL_LEAF_CERTIFICATE.get().equals(CertificatePinningStorage.LEAF_CERTIFICATE
						.get()))
					CertificatePinningStorage.INITIAL_LEAF_CERTIFICATE.set(CertificatePinningStorage.LEAF_CERTIFICATE.get());

				CertificatePinningStorage.LEAF_CERTIFICATE.set(leafcert);
				if (!CertificatePinningStorage.INITIAL_INTERMEDIATE_CERTIFICATE.get().equals(CertificatePinningStorage
						.INTERMEDIATE_CERTIFICATE.get()))
					CertificatePinningStorage.INITIAL_INTERMEDIATE_CERTIFICATE.set(CertificatePinningStorage.INTERMEDIATE_CERTIFICATE
							.get());

				CertificatePinningStorage.INTERMEDIATE_CERTIFICATE.set(intermedcert);

				HashSet<String> pinset = new HashSet<>();
				pinset.add(CertificatePinningStorage.INITIAL_LEAF_CERTIFICATE.get());
				pinset.add(CertificatePinningStorage.INITIAL_INTERMEDIATE_CERTIFICATE.get());

				// add new fingerprint only if leaf has changed
				if (!CertificatePinningStorage.INITIAL_LEAF_CERTIFICATE.get().equals(CertificatePinningStorage.LEAF_CERTIFICATE.get()))
				{
					pinset.add(CertificatePinningStorage.LEAF_CERTIFICATE.get());
					pinset.add(CertificatePinningStorage.INTERMEDIATE_CERTIFICATE.get());
				}
			}
		}

		public String response = "";
		public final String updateUrl;
	}
}
