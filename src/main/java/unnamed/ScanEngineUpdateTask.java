/*
 * Adapts the generic EngineUpdateTask to the scan engine. The constructor and verifyAndCopy both
 * pass EngineType.SCANENGINE's value. The overrides supply the archive name for the device's CPU
 * and create the result, version and progress objects. They read version, checksum and status from
 * a T3ModuleInfo.LoadResult and return the EngineUpdateError value for each outcome.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.telnolin.android.commonappcomponents.updates.engines.EngineUpdateTask;

import java.io.File;

public final class ScanEngineUpdateTask
        extends EngineUpdateTask<ScanEngineInput, EngineUpdateResult, EngineProgress, EngineUpdateError, T3ModuleInfo.LoadResult> {
    public ScanEngineUpdateTask(
            EngineUpdateHost owner,
            Context context,
            Handler progressHandler,
            String updateUrl,
            Object httpClientFactory,
            File downloadFolder) {

        // The engine type value tells the shared base class which engine this task updates.
        super(owner, context, progressHandler, updateUrl, httpClientFactory, downloadFolder, EngineType.SCANENGINE.getValue());
    }

    public static boolean verifyAndCopy(File tmpFile, File targetFile) {
        // Uses the same engine type value as the constructor, so copying is verified against the
        // scan engine.
        return EngineUpdateTask.copyVerified(tmpFile, targetFile, EngineType.SCANENGINE.getValue());
    }

    @Override
    public String getEngineArchiveName() {
        // The archive name depends only on BuildInfo.isArm64Device; every other device gets the
        // second name.
        return BuildInfo.isArm64Device()?"ikarust3_andarm64":"ikarust3_arm5";
    }

    @Override
    public EngineUpdateResult createResult() {
        return new EngineUpdateResult(this.getBaseResult());
    }

    @Override
    public T3ModuleInfo createVersion(String versionString) throws VersionParseException {
        return new T3ModuleInfo(versionString);
    }

    @Override
    public EngineProgress createProgress(int status, int progress) {
        return new EngineProgress(status, progress);
    }

    @Override
    public String getEngineVersion(T3ModuleInfo.LoadResult loadResult) {
        return loadResult.getVersion();
    }

    @Override
    public String getEngineChecksum(T3ModuleInfo.LoadResult loadResult) {
        return loadResult.getChecksum();
    }

    @Override
    public int getStatusCode(T3ModuleInfo.LoadResult loadResult) {
        // The status code reported to the base class is the load result's index.
        return loadResult.getIndex();
    }

    @Override
    public EngineUpdateError getLocalFileErrorType() {
        return EngineUpdateError.LOCAL_FILE_ERROR;
    }

    @Override
    public EngineUpdateError getInternalErrorType() {
        return EngineUpdateError.INTERNAL_ERROR;
    }

    @Override
    public EngineUpdateError getInternalErrorStage() {
        // The internal error type, stage and fallback all return INTERNAL_ERROR, so a caller
        // cannot tell them apart by value.
        return EngineUpdateError.INTERNAL_ERROR;
    }

    @Override
    public EngineUpdateError getDownloadErrorType() {
        return EngineUpdateError.DOWNLOAD_ERROR;
    }

    @Override
    public EngineUpdateError getDownloadFailureType() {
        // Download error and download failure both map to DOWNLOAD_ERROR.
        return EngineUpdateError.DOWNLOAD_ERROR;
    }

    @Override
    public EngineUpdateError getInternalErrorFallback() {
        return EngineUpdateError.INTERNAL_ERROR;
    }

    @Override
    public EngineUpdateError getUpToDateResult() {
        // Success has two distinct values: SCAN_ENGINE_WAS_UP_TO_DATE here and SCAN_ENGINE_UPDATED
        // for a completed update.
        return EngineUpdateError.SCAN_ENGINE_WAS_UP_TO_DATE;
    }

    @Override
    public EngineUpdateError getUpdatedResult() {
        return EngineUpdateError.SCAN_ENGINE_UPDATED;
    }

    @Override
    public EngineUpdateError getCancelledResult() {
        return EngineUpdateError.CANCELLED;
    }
}
