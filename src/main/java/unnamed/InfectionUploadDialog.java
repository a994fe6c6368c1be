/*
 * Send-infection dialog that, on submit, starts UploadInfectionTask with itself, its context, the
 * action's infection and the zip path handed over by InfectionUploadAction.execute. The task reads
 * the remaining upload fields back from this dialog.
 */
package unnamed;

import android.content.Context;

import com.telnolin.android.endconsumerappcomponents.scanner.infections.upload.SendInfectionDialog;

import java.io.File;

public class InfectionUploadDialog extends SendInfectionDialog {
  public final InfectionUploadAction action;
  public final File zipFile;

  public InfectionUploadDialog(InfectionUploadAction action, Context context, File zipFile) {
    super(context);
    this.action = action;
    this.zipFile = zipFile;
  }

  @Override
  public void onSubmit() {
    new UploadInfectionTask(this).execute(getContext(), InfectionUploadAction.getInfectionForDialog(action), zipFile);
  }
}
