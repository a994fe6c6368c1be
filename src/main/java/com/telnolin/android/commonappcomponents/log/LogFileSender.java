package com.telnolin.android.commonappcomponents.log;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telnolin.android.commonappcomponents.SendFileFromInternalStorageHelper;
import com.telnolin.android.internal.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.FileLog;
import unnamed.StringResources;

/**
 * Sends the internal log by e-mail: the log is copied with a header of app and device versions
 * into the shared cache directory and offered to the user's mail app. Subclasses name the
 * receiver.
 */
public abstract class LogFileSender {
    public static final String LOG_FILE_NAME = "log.txt";

    public final Activity activity;

    public LogFileSender(Activity activity) {
        this.activity = activity;
    }

    public abstract String getRecipient();

    public String getSubject() {
        return "Loginfo";
    }

    public String getBody() {
        return "Logfile attached";
    }

    /**
     * Writes the header and the current log into the cache directory.
     */
    public File createLogFile() throws IOException {
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        File logFile = new File(SendFileFromInternalStorageHelper.getInternalStorageDir(activity), LOG_FILE_NAME);
        try (OutputStream out = new FileOutputStream(logFile)) {
            String header = activity.getPackageName() + " version: " + version + "\nAndroid: " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")\n";
            out.write(header.getBytes("UTF-8"));
            File log = FileLog.getFile();
            if (log.exists()) {
                try (InputStream in = new FileInputStream(log)) {
                    byte[] buffer = new byte[8192];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        return logFile;
    }

    public void send() throws IOException {
        Log.i("Sending log file");
        File logFile = createLogFile();
        SendFileFromInternalStorageHelper.sendFileByEmail(getRecipient(), activity.getString(StringResources.button_log), logFile.getName(), getSubject(), getBody());
    }
}
