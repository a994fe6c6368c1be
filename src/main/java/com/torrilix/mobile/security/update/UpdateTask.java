/*
 * Runs one update as a BackgroundTask launched by Updater.start. onPreExecute announces the start.
 * doInBackground builds the server URL with version and license parameters, downloads the main
 * update file into an UPDATE*.tmp file, parses it and passes the values to the native updateImpl,
 * which produces the UpdateResult. Download progress is published as UpdateInfo and stored through
 * Updater.setState. Whether the task completes or is cancelled, temporary update files are
 * deleted, Updater.finish clears the running state and listeners receive the result. performUpdate
 * must store the buffer size before download allocates its read buffer.
 */
package com.torrilix.mobile.security.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.torrilix.mobile.security.TorrilixApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AntiVirusAccess;
import unnamed.AppFeatures;
import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.BackgroundTask;
import unnamed.LicenseManager;
import unnamed.UpdateFileParser;
import unnamed.UpdateInfo;
import unnamed.UpdateStep;

class UpdateTask extends BackgroundTask
{
    /**
     * The order matters: temporary files are removed and finish() clears the state before
     * listeners hear the result, so a listener calling isRunning() then sees false.
     */
    @Override
    protected final void onPostExecute(final Object result) 
    {
        final UpdateResult updateResult;
        
        updateResult = (UpdateResult) result;
        assert updateResult != null;
        
        deleteTemporaryFiles();
        Updater.getInstance().finish();
        Updater.getInstance().notifyFinished(updateResult);
    }
    
    /**
     * Same cleanup and notification as onPostExecute; the result handed in here must still be a
     * non-null UpdateResult.
     */
    @Override
    protected final void onCancelled(final Object result)
    {
        final UpdateResult updateResult;
        
        updateResult = (UpdateResult) result;
        assert updateResult != null;
    
        deleteTemporaryFiles();
        Updater.getInstance().finish();
        Updater.getInstance().notifyFinished(updateResult);
    }

    /**
     * Only the first array element is used; download publishes single-element UpdateInfo arrays.
     */
    @Override
    protected final void onProgressUpdate(final Object[] progress) 
    {
        Updater.getInstance().setState(((UpdateInfo[]) progress)[0]);
    }

    /**
     * The array holds exactly one Integer, the buffer size that Updater.start passes to execute.
     */
    @Override
    protected final Object doInBackground(final Object[] bufferSize) 
    {
        return performUpdate((Integer[]) bufferSize);
    }

    @Override
    protected final void onPreExecute() 
    {
        Updater.getInstance().notifyStarted();
    }

    /**
     * Creates an empty UPDATE*.tmp file in the files directory and returns its absolute path, or
     * null if creation fails; the prefix and suffix match what deleteTemporaryFiles removes.
     */
    private String getTemporaryFilePathFromNativeCode()
    {
        String path;
        try
        {
            path = File.createTempFile("UPDATE", ".tmp", 
                    TorrilixApplication.getContext().getFilesDir()).getAbsolutePath();
        }
        catch (IOException e)
        {
            AppLog.logException("Could not create temporary file", e);
            path = null;
        }
        return path;
    }
    
    private static native String getUpdateUrlParameterAImpl(); 
    
    private static native String getUpdateUrlParameterBImpl();
    
    /**
     * Lists both the files directory and the application data directory, and deletes each entry
     * whose name starts with UPDATE and ends with .tmp, such as UPDATE12345.tmp from
     * File.createTempFile; a failed delete is only logged and the loop goes on.
     */
    private static void deleteTemporaryFiles() 
    {
        final List<File> filesDirFiles;
        final List<File> dataDirFiles;
        final List<File> toDelete;
       
        filesDirFiles = Arrays.asList(TorrilixApplication.getContext().
                getFilesDir().listFiles());
        dataDirFiles = Arrays.asList(
              new File(TorrilixApplication.getContext().getApplicationInfo().
                    dataDir).listFiles());

        toDelete = new ArrayList<File>();
        toDelete.addAll(filesDirFiles);
        toDelete.addAll(dataDirFiles);
        
        for(final File file : toDelete)
        {
            final String fileName;
            final String update;
            final String tmp;
            
            fileName = file.getName();
            
            update = "UPDATE";
            tmp = ".tmp";
            if (fileName.startsWith(update) && fileName.endsWith(tmp))
            {
                if(file.delete())
                {
                    AppLog.info("Deleted temporary update file " + fileName);
                }
                else
                {
                    AppLog.warn("Could not delete temporary update file " + 
                            fileName);
                }
            }
        }
    }

    /**
     * Builds the request URL, then downloads and processes the update file. The last update time
     * is recorded only for a result that neither failed nor was cancelled. Any exception,
     * including the one thrown for a null result, becomes UpdateResult(4).
     */
    private UpdateResult performUpdate(final Integer... bufferSize) 
    {
        UpdateResult result;
        try
        {
            assert bufferSize.length == 1;
            // Kept in a field because download sizes its read buffer and each read from it; it
            // must be positive.
            this.bufferSize = bufferSize[0];
            assert this.bufferSize > 0;
            final String host;
            final String script;
            final String url;
            host = "updates.vendor.example/cgi-bin/";
            assert host != null;
            assert !host.equals("");
            if(!AppSettings.getInstance().isTestUpdateServerEnabled())
            {
                final String key;
                
                script = AppFeatures.getUpdateScriptName();
                assert script != null;
                assert !script.equals("");
                key = AppFeatures.getUpdateScriptName();
                url = host + key + ".pl";
            }
            else
            {
                final String key;
                
                script = AppFeatures.getUpdateScriptName();
                assert script != null;
                assert !script.equals("");
                key = AppFeatures.getUpdateScriptName();
                url = host + "test-" + key + ".pl";
            }
            final DatabaseMetaData databaseMetaData;
            Updater.getInstance();
            databaseMetaData = Updater.getDatabaseMetaData();
            final String externalScanEngineRevision;
            Updater.getInstance();
            externalScanEngineRevision = Updater.getScanEngineRevision();
            String parameterA;
            // A null native parameter is logged and sent as an empty value rather than failing the
            // update.
            parameterA = getUpdateUrlParameterAImpl();
            if (parameterA == null)
            {
                AppLog.error("Returning empty update parameter A");
                parameterA = "";
            }
            String parameterB;
            parameterB = getUpdateUrlParameterBImpl();
            if (parameterB == null)
            {
                AppLog.error("Returning empty update parameter B");
                parameterB = "";
            }
            // Product version, scan engine revision (0 when empty) and database revision (0
            // without metadata), joined by dots; product 3.1, revision 42 and no database metadata
            // give 3.1.42.0.
            final String version;
            version = AntiVirusAccess.getProductVersion() + "." +
            (externalScanEngineRevision.equals("") ? "0" :
                externalScanEngineRevision) + "." +
            (databaseMetaData == null ? 0 : databaseMetaData.getRevision());
            final String licenseString;
            licenseString = LicenseManager.getInstance().getLicenseString();
            final String urlParameters = String.format(URL_PARAMETERS, 
                    parameterA, parameterB, version, 
                    (licenseString == null) ? "" : licenseString);
            // processUpdateFile maps its own failures to non-null results, so a null here can only
            // come from updateImpl.
            result = processUpdateFile(url + urlParameters);
            if(result == null)
            {
                throw new RuntimeException("update returned null");
            }
            if(!result.hasFailed() && !result.wasCancelled())
            {
                AppSettings.getInstance().setLastUpdateTime(System.currentTimeMillis());
            }
            
            assert result != null;
        }
        catch (Exception e)
        {
            AppLog.logException("Updating failed with unexpected error", e);
            result = new UpdateResult(4);
        }
        return result;
    }
    
    /**
     * Native step that receives the values parsed from the main update file plus the installed APK
     * version code; its result becomes the task result.
     */
    private native UpdateResult updateImpl(final String externalUpdateFile,
                                           final String externalApkUpdateLink,
                                           final int currentScanEngineVersion,
                                           final int currentScanEngineRevision,
                                           final int currentDatabaseRevision,
                                           final int currentApkVersion,
                                           final int currentApkBuild,
                                           final String receiptString,
                                           final int bufferSize,
                                           final int progressStateOffset);
    
    /**
     * Downloads resource into a new UPDATE*.tmp file in the files directory and publishes progress
     * tagged with the UpdateStep for progressState. It returns the file path on success, an empty
     * string when the task was cancelled, and null when any exception occurs. A stream that fails
     * to close in finally also yields null, replacing even a successful return.
     */
    private String download(final String resource, 
                            final int progressState) 
    {
        assert resource != null;
        assert UpdateStep.fromValue(progressState) != null;
        
        AppLog.info("HTTP download initiated for resource:\n" + resource);
        
        InputStream in = null;
        OutputStream out = null;
        
        try 
        {
            final String http;
            final URL url;
            final URLConnection urlConnection;
            int soFarWritten;
            int totalBytes;
            int progress;
            int bytesRead;
            final byte data[];
            final File downloadedFile;
            
            http = "http://";
            url = new URL((resource.startsWith(http) ? "" : http) + 
                                 resource);
            urlConnection = url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream(), 
                                         DEFAULT_DOWNLOAD_BUFFER_SIZE);
            downloadedFile = File.createTempFile("UPDATE", ".tmp", 
                    TorrilixApplication.getContext().getFilesDir());
            out = new FileOutputStream(downloadedFile.getPath());
            soFarWritten = 0;
            totalBytes = 0;
            data = new byte[this.bufferSize];
            progress = 0;
            totalBytes = urlConnection.getContentLength();
            
            // A missing Content-Length (getContentLength returns -1 when unknown) or a zero one is
            // replaced by an assumed 3 MiB so that progress can still be shown.
            if (totalBytes <= 0)
            {
                AppLog.warn("HTTP download size too small. Ignoring progress. Size: " + 
                         totalBytes);
                totalBytes = 3 * 1024 * 1024;
            }
      
            // Each read fills at most bufferSize bytes; cancellation is checked after the read, so
            // that chunk is not written and the partial file is left for deleteTemporaryFiles.
            while ((bytesRead = in.read(data, 0, this.bufferSize)) != -1) 
            {
                if(isCancelled())
                {
                    break;
                }
                progress++;
                out.write(data, 0, bytesRead);
                soFarWritten += bytesRead;
                // to avoid excessive UI updating
                final int step;
                // Totals of at least 100000 bytes publish once every ceil(total / 100000) reads,
                // smaller ones on every read; the assumed 3145728 bytes give ceil(31.46) = 32.
                step = (totalBytes >= 100 * 1000) ? 
                        (int) Math.ceil(totalBytes / (100.0 * 1000)) :
                        1;
                if (progress % step == 0) 
                {
                    // Once more bytes have arrived than the estimate, the total is doubled before
                    // publishing, e.g. 3145728 becomes 6291456.
                    if (soFarWritten > totalBytes) 
                    {
                        totalBytes += totalBytes;
                    }             
                    publishProgress(new UpdateInfo[] {
                            new UpdateInfo(UpdateStep.fromValue(progressState),
                                     soFarWritten, totalBytes) });
                }
            }
            
            // The empty string is the cancel signal that processUpdateFile turns into a cancelled
            // UpdateResult.
            if(isCancelled())
            {
                AppLog.info("Returning empty string because user cancelled");
                return "";
            }
            return downloadedFile.getPath();
        }
        catch (Exception e) 
        {
            AppLog.error(e.toString());
        } 
        finally 
        {
            if (in != null) 
            {
                try 
                {
                    in.close();
                }
                catch (IOException e2) 
                {
                    AppLog.error(e2.toString());
                    return null;
                }
            }
            if (out != null) 
            {
                try {
                    out.close();
                }
                catch (IOException e3) 
                {
                    AppLog.error(e3.toString());
                    return null;
                }
            }
        }
        return null;
    }
    /**
     * Logs the request and delegates to download, so it has the same returns: a path, an empty
     * string on cancel, or null on failure.
     */
    private String downloadFromNativeCode(final String resource, 
            final int progressState) 
    {
        assert resource != null;
        assert UpdateStep.fromValue(progressState) != null;

        AppLog.info("HTTP download initiated from native code for resource:\n" +
        		resource);
        
        return download(resource, progressState);
    }
    
    /**
     * Downloads the main update file with the INITIAL_SERVER_CHECK step and maps the outcome. A
     * null path gives UpdateResult(1), an empty path a cancelled result; otherwise the file is
     * parsed and passed to updateImpl. Any exception, such as a non-numeric revision in the file
     * or a missing package, gives UpdateResult(3).
     */
    private UpdateResult processUpdateFile(final String url) 
    {
        assert url != null;
        try
        {
            UpdateResult result;
            final String downloadedFilePath;
            final int progressStateOffset;
            progressStateOffset = UpdateStep.INITIAL_SERVER_CHECK.getValue();
            downloadedFilePath = download(url, progressStateOffset);
            result = null;
            if (downloadedFilePath == null)
            {
                AppLog.error("File could not be downloaded");
                result = new UpdateResult(1);
            }
            else if(downloadedFilePath.equals(""))
            {
                result = new UpdateResult();
            }
            else
            {
                final BufferedReader br;
                String line = "";
                String text = "";

                // The whole file is read into one string, each line ending in a newline, because
                // UpdateFileParser takes the text.
                br = new BufferedReader(new FileReader(downloadedFilePath));
                while ((line = br.readLine()) != null) 
                {
                    text += line + "\n";
                }
                br.close();
        
                final UpdateFileParser data;
                data = new UpdateFileParser(text);
                AppLog.info("JNI call");
                final Context ctx = TorrilixApplication.getContext();
                
                final String externalUpdateFile = 
                    data.getExternalUpdateFile();
                
                final String externalApkUpdateLink = 
                    data.getExternalApkUpdateLink();
                final int currentScanEngineVersion;
                final int currentScanEngineRevision;
                final int currentDatabaseRevision;
                
                // Integer.valueOf throws NumberFormatException for a null or non-numeric value,
                // which the catch below turns into error code 3.
                currentScanEngineVersion = Integer.valueOf(data.getScanEngineVersion());
                currentScanEngineRevision = Integer.valueOf(data.getScanEngineRevision());
                currentDatabaseRevision = Integer.valueOf(data.getDatabaseRevision());
                
                final int currentApkVersionCode;
                final int currentApkBuild;
                // With APK updates disabled, the version code and build are sent as -1 and the
                // receipt as an empty string.
                if(AppFeatures.isApkUpdateEnabled())
                {
                    final PackageManager pm;  
                    final PackageInfo pi;
                    pm = ctx.getPackageManager();
                    pi = pm.getPackageInfo(
                         TorrilixApplication.getContext().getPackageName(), 0);
                    currentApkVersionCode = pi.versionCode;
                    currentApkBuild = 
                        Integer.valueOf(data.getApkBuild());
                }
                else
                {
                    currentApkVersionCode = -1;
                    currentApkBuild = -1;
                }
                final String receiptString;
                receiptString = AppFeatures.isApkUpdateEnabled() ? 
                        data.getReceiptString() : "";

                // The last two arguments are fixed at 1 and 2 here, independent of the task's
                // bufferSize field.
                result = updateImpl(externalUpdateFile, 
                                    externalApkUpdateLink, 
                                    currentScanEngineVersion, 
                                    currentScanEngineRevision, 
                                    currentDatabaseRevision, 
                                    currentApkVersionCode, 
                                    currentApkBuild, 
                                    receiptString, 
                                    1,
                                    2);
            }
            return result;
        }
        catch (Exception e) 
        {
            AppLog.logException("Cannot parse main update file", e);
        }
        return new UpdateResult(3);
    }
    
    /**
     * Read-chunk size set by performUpdate from the execute argument; it is zero until then, so
     * download must not run before it.
     */
    private int bufferSize;
    
    private static final String URL_PARAMETERS = 
        "?A=%s&B=%s&C=%s&E=%s";
    
    /**
     * Size of the BufferedInputStream's internal buffer, separate from the per-read chunk size in
     * bufferSize.
     */
    private static final int DEFAULT_DOWNLOAD_BUFFER_SIZE = 
        8 * 1024; 
}
