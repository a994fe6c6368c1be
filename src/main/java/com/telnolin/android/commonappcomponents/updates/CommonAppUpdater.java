package com.telnolin.android.commonappcomponents.updates;

import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.databaseupdates.TorrilixDatabaseMetaData;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.internal.utils.updating.MainFileUrl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLException;

import unnamed.ServerSetting;
import unnamed.UpdateListener;
import unnamed.UpdateProgressInfo;
import unnamed.UpdateResult;
import unnamed.UpdateStep;

/**
 * Runs virus-database updates, one at a time, on a background thread. The update asks the update
 * server for its main file (key=value lines: version, date, database, size, sha256); when the server
 * has a newer database it is downloaded, checked against size and SHA-256, and put in place of the
 * signature file that the scan engine reads.
 */
public final class CommonAppUpdater {

    public enum UpdateState {
        RUNNING,
        IDLE
    }

    /** Name of the signature file in the app's files folder (and of the shipped asset). */
    public static final String DATABASE_FILE = "virus_signatures.txt";
    /** Name of the update script that MainFileUrl puts into the main-file URL. */
    public static final String UPDATE_SCRIPT = "update";

    private static final List<UpdateListener> listeners = new CopyOnWriteArrayList<UpdateListener>();
    private static volatile UpdateProgressInfo currentUpdate;
    private static volatile boolean cancelRequested;

    /** Thrown inside the update thread when the user cancelled. */
    private static final class CancelledException extends Exception {
    }

    public static void addListener(final UpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(final UpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * Progress of the running update, or null when no update runs.
     */
    public static UpdateProgressInfo getCurrentUpdate() {
        return currentUpdate;
    }

    /**
     * Metadata of the installed database, or null when it is unknown.
     */
    public static TorrilixDatabaseMetaData getDatabaseMetaData() {
        final Context context = TorrilixApplication.getAppContext();
        try {
            final File file = new File(context.getFilesDir(), DATABASE_FILE);
            return TorrilixDatabaseMetaData.read(file.exists() ? new FileInputStream(file) : context.getAssets().open(DATABASE_FILE));
        } catch (IOException e) {
            Log.w("Could not read database metadata: " + e);
            return null;
        }
    }

    /**
     * Starts an update unless one is running.
     */
    public static void startUpdate() {
        synchronized (CommonAppUpdater.class) {
            if (currentUpdate != null) {
                return;
            }
            cancelRequested = false;
            currentUpdate = new UpdateProgressInfo(UpdateStep.INITIAL_SERVER_CHECK, 0, 1);
        }
        final Context context = TorrilixApplication.getAppContext();
        for (UpdateListener listener : listeners) {
            listener.onUpdateStateChanged(UpdateState.RUNNING);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResult result;
                try {
                    result = runUpdate(context);
                } catch (CancelledException e) {
                    Log.i("Update cancelled");
                    result = new UpdateResult();
                } catch (SSLException e) {
                    Log.e("Update server certificate not trusted: " + e);
                    result = new UpdateResult(5);
                } catch (IOException e) {
                    Log.e("Update download failed: " + e);
                    result = new UpdateResult(1);
                } catch (NumberFormatException e) {
                    Log.e("Update main file not parsable: " + e);
                    result = new UpdateResult(3);
                } catch (RuntimeException | LinkageError e) {
                    Log.e("Unexpected update error: " + e);
                    result = new UpdateResult(4);
                }
                currentUpdate = null;
                for (UpdateListener listener : listeners) {
                    listener.onUpdateStateChanged(UpdateState.IDLE);
                }
                for (UpdateListener listener : listeners) {
                    listener.onUpdateFinished(result);
                }
            }
        }, "CommonAppUpdater").start();
    }

    /**
     * Cancels the running update; harmless when none runs.
     */
    public static void cancelUpdate() {
        cancelRequested = true;
    }

    private static void setProgress(final UpdateStep step, final long done, final long size) {
        currentUpdate = new UpdateProgressInfo(step, done, size);
        for (UpdateListener listener : listeners) {
            listener.onUpdateProgressChanged(currentUpdate);
        }
    }

    private static UpdateResult runUpdate(final Context context) throws IOException, CancelledException {
        setProgress(UpdateStep.INITIAL_SERVER_CHECK, 0, 1);
        final String mainUrl = ServerSetting.url(MainFileUrl.buildUpdateUrl(context, UPDATE_SCRIPT));
        final ByteArrayOutputStream mainFile = new ByteArrayOutputStream();
        download(mainUrl, mainFile, UpdateStep.INITIAL_SERVER_CHECK);
        final Map<String, String> info = new HashMap<String, String>();
        for (String line : mainFile.toString("UTF-8").split("\n")) {
            final int i = line.indexOf('=');
            if (i > 0) {
                info.put(line.substring(0, i).trim(), line.substring(i + 1).trim());
            }
        }
        if (info.get("database") == null || info.get("sha256") == null) {
            return new UpdateResult(3);
        }
        final long remoteVersion = Long.parseLong(info.get("version"));
        final TorrilixDatabaseMetaData local = getDatabaseMetaData();
        if (local != null && local.getRevision() >= remoteVersion) {
            Log.i("Virus database is up to date (" + local.getRevision() + ")");
            UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.set(System.currentTimeMillis());
            return new UpdateResult(false);
        }
        final File target = new File(context.getFilesDir(), DATABASE_FILE);
        final File tmp = new File(context.getFilesDir(), DATABASE_FILE + ".download");
        try {
            final OutputStream out = new FileOutputStream(tmp);
            try {
                download(ServerSetting.url(info.get("database")), out, UpdateStep.DOWNLOADING_DATABASE_FULL);
            } finally {
                out.close();
            }
            final String size = info.get("size");
            if ((size != null && tmp.length() != Long.parseLong(size)) || !info.get("sha256").equalsIgnoreCase(sha256(tmp))) {
                Log.e("Downloaded database does not match the main file");
                return new UpdateResult(1);
            }
            if (!tmp.renameTo(target)) {
                return new UpdateResult(4);
            }
        } finally {
            tmp.delete();
        }
        Log.i("Virus database updated to version " + remoteVersion);
        UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.set(System.currentTimeMillis());
        return new UpdateResult(true);
    }

    private static void download(final String url, final OutputStream out, final UpdateStep step) throws IOException, CancelledException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            final long size = connection.getContentLength();
            final InputStream in = connection.getInputStream();
            final byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                if (cancelRequested) {
                    throw new CancelledException();
                }
                out.write(buffer, 0, n);
                done += n;
                setProgress(step, done, Math.max(size, done));
            }
            in.close();
        } finally {
            connection.disconnect();
        }
    }

    private static String sha256(final File file) throws IOException {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            final InputStream in = new FileInputStream(file);
            try {
                final byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
