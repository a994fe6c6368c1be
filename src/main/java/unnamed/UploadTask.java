package unnamed;

import android.content.Context;

import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.malwaredetection.Infection;

import java.io.File;

/**
 * Uploads an infected sample in the background: zips the infected file, calls {@link #upload} and
 * records the result.
 */
public abstract class UploadTask {

    public UploadTask() {
    }

    /**
     * Sends the sample; runs on a background thread.
     *
     * @return true when the server accepted it
     */
    public abstract boolean upload(Context context, Infection infection);

    /**
     * Starts the upload of the infection, zipped into zipFile.
     */
    public final void execute(final Context context, final Infection infection, final File zipFile) {
        InfectionUploader.setUploadState(context, infection, InfectionUploader.UploadState.IN_PROGRESS);
        new Thread(() -> {
            boolean ok = false;
            try {
                // One infection.zip is shared by all uploads, so they take turns with it.
                synchronized (InfectionUploadAction.class) {
                    zipFile.delete();
                    ZipUtils.zip(zipFile.getAbsolutePath(), infection.getFilePath().getAbsolutePath());
                    ok = upload(context, infection);
                }
            } catch (RuntimeException e) {
                Log.e("Infection upload failed", e);
            }
            if (ok) {
                new InfectionUploadStore(context).addInfectionUpload(infection.getFilePath().getAbsolutePath());
            }
            InfectionUploader.setUploadState(context, infection, ok ? InfectionUploader.UploadState.UPLOADED : InfectionUploader.UploadState.FAILED);
        }).start();
    }
}
