/*
 * Base action that sends a detected infection's file for analysis in one of two ways. It can zip
 * the file on a background thread and hand the zip to isUploadAccepted, or it can show an
 * InfectionUploadDialog whose submit starts UploadInfectionTask. Subclasses supply the upload
 * endpoint and the license info, and they may switch on background mode or override the acceptance
 * step. The context from the latest construction is kept in a static field that all instances
 * share and that execute uses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.SendFileFromInternalStorageHelper;
import com.telnolin.android.ikaruslicensing.TorrilixLicenseMetaData;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.malwaredetection.Infection;

import java.io.File;

public abstract class InfectionUploadAction extends InfectionActionBase {

  public static Context context;

  public InfectionUploadAction(Context context, Infection infection) {
    super(infection, IgnoreMode.ALLOW_IGNORE);
    // Overwrites the shared static context, so an older instance's execute uses the context of the
    // most recently constructed instance.
    InfectionUploadAction.context = context;
    ContextInitializer.initialize(TorrilixApplication.getAppContext());
  }

  public static Infection getInfectionForUpload(InfectionUploadAction action) {
    return action.getInfection();
  }

  public static Infection getInfectionForDialog(InfectionUploadAction action) {
    return action.getInfection();
  }

  public static String getLicenseSerial(InfectionUploadAction action) {
    return action.readLicenseSerial();
  }

  public static Infection getInfectionForWebUpload(InfectionUploadAction action) {
    return action.getInfection();
  }

  /**
   * Determines whether the infection upload runs on a background thread instead of showing the send dialog.
   * The default is false.
   */
  public boolean isBackgroundUploadEnabled() {
    return false;
  }

  /**
   * Returns the endpoint passed on to the infection web service.
   */
  public abstract String getUploadEndpoint();

  @Override
  public void onCancel() {
  }

  /**
   * Called on the background thread with the zipped infection; returning false logs a failed upload.
   */
  public boolean isUploadAccepted(File zipFile) {
    return true;
  }

  @Override
  public final void execute() {
    // Every upload uses the same infection.zip path in internal storage, so concurrent uploads
    // share one file.
    final File zipFile = new File(SendFileFromInternalStorageHelper.getInternalStorageDir(context) + File.separator
        + "infection.zip");

    if (isBackgroundUploadEnabled()) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          // Locking on the class serializes background uploads, so one thread cannot delete or
          // rewrite infection.zip while another is zipping or checking it.
          synchronized (InfectionUploadAction.class) {
            zipFile.delete();
            ZipUtils.zip(zipFile.getAbsolutePath(), getInfectionForUpload(InfectionUploadAction.this).getFilePath().getAbsolutePath());

            if (!isUploadAccepted(zipFile)) {
              Log.e("Custom infection upload failed");
            }
          }
        }
      }).start();
    } else {
      // The dialog needs a live Activity. With a non-Activity context or a finishing activity,
      // nothing is shown.
      if (context instanceof Activity && !((Activity) context).isFinishing()) {
        InfectionUploadDialog dialog = new InfectionUploadDialog(this, context, zipFile);
        dialog.show();
      }
    }
  }

  public final String readLicenseSerial() {
    // getLicenseInfo() must not return null. Missing metadata yields an empty serial.
    TorrilixLicenseMetaData metaData = getLicenseInfo().getMetaData();
    String serial = "";
    if (metaData != null) {
      serial = metaData.getSerialNumber();
    }
    return serial;
  }

  public abstract ActivationCode getLicenseInfo();
}
