/*
 * Checks daily whether a newer app build is available. Each getRepeatPolicy call starts a
 * FetchVersionTask, which POSTs to the update server for this app's identifier off the main
 * thread, keeps the response body, and parses it back on the main thread. The download URL and
 * newest version code are saved in AppUpdaterStorage. Static listeners hear onNewVersionAvailable
 * when the server version exceeds the installed versionCode and no ignore was recorded in the last
 * seven days. They hear onCheckFailed when the response cannot be fetched or parsed.
 */
package com.telnolin.android.endconsumerappcomponents.apkupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;
import com.telnolin.android.internal.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RepeatPolicy;
import unnamed.ServerSetting;

public final class CheckAppVersionTask extends RecurringTask {

    /**
     * Static, so listeners outlive individual task runs; filled only through addListener.
     */
    public static List<VersionCheckListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public final RepeatPolicy getRepeatPolicy(Context context) {
        // Each scheduler query starts a new fetch as a side effect; its result arrives later in
        // onPostExecute, not in this return value.
        new FetchVersionTask(context).execute();
        return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
    }

    @Override
    public final long getRegularInterval(Context context) {
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day; the int product is well within range.
        return 24 * 60 * 60 * 1000;
    }

    @Override
    public final Long getInitialDelay(Context context) {
        return 24L * 60 * 60 * 1000;
    }

    public static class FetchVersionTask extends AsyncTask<String, String, Void> {

        public final String versionUrl;
        public Context appContext;
        /**
         * Written by doInBackground and read by onPostExecute; empty whenever the request fails or
         * returns a status other than 200.
         */
        public String responseBody = "";

        public FetchVersionTask(final Context appContext) {
            this.appContext = appContext;
            versionUrl = ServerSetting.url(String.format("https://app-updates.example/api/app/%s", TorrilixApplication.getAppIdentifier()));
        }

        @Override
        public Void doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                final URL url = new URL(versionUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                final int responseCode = urlConnection.getResponseCode();

                // Any other status leaves an empty body, which onPostExecute reports as a failed
                // check when it cannot parse it.
                if (responseCode == 200) {
                    // The HTTP connection was successful
                    final StringBuilder buffer = new StringBuilder();
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));

                    String line;
                    while ((line = reader.readLine()) != null) {
                        buffer.append(line);
                        buffer.append("\n");
                    }
                    this.responseBody = buffer.toString();
                } else {
                    this.responseBody = "";
                }
            } catch (IOException e) {
                Log.e("Error while retrieving app version from udpate server: " + e.getMessage());
                // Reported once from onPostExecute, where the empty body fails to parse.
                this.responseBody = "";
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            try {
                final JSONObject jsonObject = new JSONObject(responseBody);

                // getJSONObject and getString throw JSONException when a field is missing, so a
                // response without app.version or extInfo.apkUrl goes to the JSONException
                // handler.
                final String version = jsonObject.getJSONObject("app").getString("version");
                final String downloadUrl = jsonObject.getJSONObject("extInfo").getString("apkUrl");
                if (downloadUrl == null || version == null) {
                    Log.e("Error while parsing version info from udpate server.");
                    CheckAppVersionTask.notifyCheckFailed();
                } else {
                    // The version arrives as a string, e.g. "42"; non-numeric text throws
                    // NumberFormatException, which is caught below as a failed check.
                    final int newestVersion = Integer.parseInt(version);
                    final PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
                    final int currentVersion = packageInfo.versionCode;

                    // The URL is saved whenever parsing succeeds, even when the server version is
                    // not newer.
                    AppUpdaterStorage.NEWEST_AVAILABLE_APP_DOWNLOAD_URL.set(downloadUrl);

                    // Example: server 42 against installed 41 goes on to the ignore check; 41 or
                    // lower sends no notification but still updates the stored version below.
                    if (newestVersion > currentVersion) {
                        // Skip notification if the ignore event was less than 7 days ago.
                        final String ignoreDateString = AppUpdaterStorage.NEWEST_AVAILABLE_APP_IGNORE_DATE.get();
                        Long timeSinceLastIgnore = null;
                        if (ignoreDateString != null && ignoreDateString.length() > 0) {
                            // A non-numeric stored date throws NumberFormatException, which the
                            // handler below turns into onCheckFailed.
                            timeSinceLastIgnore = Long.parseLong(ignoreDateString);
                        }

                        long currentTime = new java.util.Date().getTime();
                        currentTime = currentTime - (timeSinceLastIgnore != null ? timeSinceLastIgnore : 0);
                        // currentTime now holds the milliseconds since the ignore; the limit is 7
                        // × 86,400,000 = 604,800,000 ms, which fits in an int. Example: an ignore
                        // 3 days ago gives 259,200,000, below the limit, so only a log line; with
                        // no ignore date it notifies at once.
                        if (timeSinceLastIgnore == null || currentTime >= 1000 * 60 * 60 * 24 * 7) {
                            Log.i("New app version available: " + newestVersion);
                            CheckAppVersionTask.notifyNewVersionAvailable();
                        } else {
                            Log.i("New app version available (" + newestVersion + ") but ignored for now.");
                        }
                    }

                    // Saved after the notification, so listeners called above still read the
                    // previous value of this key.
                    AppUpdaterStorage.NEWEST_AVAILABLE_APP_VERSION.set(newestVersion);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("Couldn't find requried fields in response from update server: " + e.getMessage());
                CheckAppVersionTask.notifyCheckFailed();
                e.printStackTrace();
            } catch (NumberFormatException e) {
                Log.e("Error while parsing version string from udpate server: " + e.getMessage());
                CheckAppVersionTask.notifyCheckFailed();
            } catch (JSONException e) {
                Log.e("Couldn't parse Json response: " + e.getMessage());
                CheckAppVersionTask.notifyCheckFailed();
                e.printStackTrace();
            }
        }
    }

    /**
     * The notify methods only forward to the matching dispatch loop.
     */
    public static void notifyCheckFailed() {
        dispatchCheckFailed();
    }

    public static void notifyNewVersionAvailable() {
        dispatchNewVersionAvailable();
    }

    public static void dispatchCheckFailed() {
        // Iterates a snapshot of the list, so adding a listener during dispatch is safe.
        for (VersionCheckListener listener : listeners) {
            listener.onCheckFailed();
        }
    }

    public static void dispatchNewVersionAvailable() {
        for (VersionCheckListener listener : listeners) {
            listener.onNewVersionAvailable();
        }
    }

    /**
     * Null and already-present listeners are skipped, so each listener is called at most once per
     * dispatch.
     */
    public static void addListener(VersionCheckListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * When triggered from onPostExecute, both callbacks run on the main thread.
     */
    public static interface VersionCheckListener {
        public void onNewVersionAvailable();
        public void onCheckFailed();
    }
}
