/*
 * Daily task that downloads the newsletter in the background and keeps a local copy only when its
 * content has changed. Each run starts a NewsletterDownloadTask and returns at once. That task
 * fetches the text and compares a SHA-512 Base64 hash of it with the stored hash. On a change it
 * saves the new hash, raises the new-newsletter flag and writes the text to a file in app storage.
 */
package com.telnolin.android.elecom;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;
import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.android.internal.utils.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.NewsletterFiles;
import unnamed.RepeatPolicy;
import unnamed.ServerSetting;

public class ElecomNewsLetterUpdateCheckTask extends RecurringTask {

	/**
	 * Hashes the string's bytes, in the platform default charset, with the SHA512 digest and
	 * returns the trimmed Base64 form; it returns an empty string if the algorithm is unavailable.
	 */
	public final String computeSha512Base64(String str) {
		String encoded = "";
		try {
			MessageDigest sha512Digest;
			sha512Digest = MessageDigest.getInstance("SHA512");
			sha512Digest.update(str.getBytes());
			byte[] b = sha512Digest.digest();
			// Flag 0 is Base64.DEFAULT, which wraps lines: the 64-byte digest becomes 88
			// characters with a break after 76, and trim removes only the trailing newline.
			encoded = Base64.encodeToString(b, 0).trim();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return encoded;
	}

	@Override
	public RepeatPolicy getRepeatPolicy(Context context) {
		// execute() runs doInBackground off the calling thread, so the scheduler never waits for
		// the download.
		new NewsletterDownloadTask(context).execute();

		return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
	}

	@Override
	public long getRegularInterval(Context context) {
		return 24 * 3600 * 1000;
	}

	@Override
	public Long getRetryInterval(Context context) {
		return 24 * 3600 * 1000L;
	}

	public class NewsletterDownloadTask extends AsyncTask<Void, Void, Void> {

		public Context context;

		public NewsletterDownloadTask(Context context) {
			this.context = context;
		}

		@Override
		public Void doInBackground(Void... params) {
			String newsletterString;
			newsletterString = fetchNewsletter();
			// An empty string means the fetch failed or returned nothing. The hash is stored
			// before the file is written, so a failed write can still reset it.
			if (!newsletterString.isEmpty() && storeHashIfChanged(newsletterString)) {
				saveNewsletterToFile(newsletterString);
			}
			return null;
		}

		public final String fetchNewsletter() {
			String newsletterString;
			newsletterString = "";
			try {
				URL newsletter = new URL(ServerSetting.url(TorrilixApplication.getFileNewsletterLink()));

				URLConnection urlConnection;
				urlConnection = newsletter.openConnection();
				urlConnection.setConnectTimeout(15000);

				HttpURLConnection connection = (HttpURLConnection) urlConnection;
				final int httpStatusCode = connection.getResponseCode();
				// Only 2xx counts as success; for example, a 304 or 404 is logged and leaves the
				// result empty.
				final boolean isSuccess = httpStatusCode >= 200 && httpStatusCode < 300;
				if (isSuccess) {
					StringBuilder stringBuilder = new StringBuilder();
					BufferedReader in;
					in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					try {
						String line;
						while ((line = in.readLine()) != null) {
							// Each line gets a \n appended, so line endings become \n and a
							// non-empty result always ends with one.
							stringBuilder.append(line).append("\n");
						}
					} finally {
						in.close();
					}
					newsletterString = stringBuilder.toString();
				} else {
					Log.w("Server returned response " + httpStatusCode);
				}


			} catch (IOException e) {
				Log.e("cannot download northwind newsletter", e);
			}

			return newsletterString;
		}

		public final boolean storeHashIfChanged(String newsletterString) {
			String hash = computeSha512Base64(newsletterString);
			// An equal hash, compared ignoring case, means the content is unchanged, so nothing is
			// stored or written.
			if (!hash.equalsIgnoreCase(EndConsumerAppStorage.NEWSLETTER_HASH_VALUE.get())) {
				EndConsumerAppStorage.NEWSLETTER_HASH_VALUE.set(hash);
				EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.set(true);
				return true;
			}
			else {
				return false;
			}
		}

        public final void saveNewsletterToFile(String newsletterString) {
			try {
			    File requestFile = new File(context.getFilesDir(), NewsletterFiles.FILE_NAME);
				OutputStreamWriter osw = new OutputStreamWriter( new FileOutputStream(requestFile), "UTF-8");
				try {
					osw.append(newsletterString);
					osw.flush();
				} finally {
					osw.close();
				}
			} catch (IOException e) {
				Log.e("cannot save northwind newsletter into file", e);
				// Clearing the stored hash makes the next download of the same content count as
				// changed, so the file is written again.
				EndConsumerAppStorage.NEWSLETTER_HASH_VALUE.set("");
			}
		}

	}

}
