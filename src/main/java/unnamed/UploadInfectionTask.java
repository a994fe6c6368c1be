/*
 * Upload step behind InfectionUploadDialog. It pulls the license serial, infection, zip file and
 * endpoint from the dialog and its action, adds the stored response e-mail and the app identifier,
 * and returns the web service's result.
 */
package unnamed;

import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.malwaredetection.infectionupload.TorrilixInfectionWebService;
import com.telnolin.android.endconsumerappcomponents.scanner.infections.upload.InfectionUploadStorage;
import com.telnolin.android.malwaredetection.Infection;

public class UploadInfectionTask extends UploadTask {

  public final InfectionUploadDialog dialog;

  public UploadInfectionTask(InfectionUploadDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public boolean upload(Context context, Infection infection) {
    // The serial comes from readLicenseSerial, so it is an empty string when the license has no
    // metadata.
    return TorrilixInfectionWebService.uploadInfection(dialog.getContext(),
        InfectionUploadAction.getLicenseSerial(dialog.action),
        InfectionUploadAction.getInfectionForWebUpload(dialog.action),
        dialog.zipFile,
        InfectionUploadStorage.RESPONSE_EMAIL_ADDRESS.get(),
        TorrilixApplication.getAppIdentifier(),
        dialog.action.getUploadEndpoint());
  }
}
