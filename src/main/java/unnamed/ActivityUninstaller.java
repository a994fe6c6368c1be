/*
 * Leads the user from a message dialog to the system uninstall screen for this app's own package.
 * Pressing OK calls checkAndUninstall. If a password is defined, PasswordUninstallDialog must be
 * passed first, and only its correct-password callback deactivates device admin and starts the
 * uninstall. Without a password, admin is deactivated only when theft protection is present, and
 * uninstalling starts at once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.owntheftprotection.password.PasswordDialog;

public final class ActivityUninstaller {

	public final Activity activity;

	public ActivityUninstaller(Activity activity) {
		this.activity = activity;
	}

	public void showUninstallDialog(final Context context, String message) {
		DialogHelper.showButtonDialog(
                activity,
                null,
                message,
                false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dlg, final int which) {
                        checkAndUninstall(context);
                        // The dialog is closed only after checkAndUninstall returns, which may
                        // already have opened the password dialog or the uninstall screen.
                        dlg.dismiss();
                    }
                },
                activity.getString(android.R.string.ok)
        );
	}

	/**
	 * The password branch leaves admin deactivation to onCorrectPasswordEntered. That callback
	 * deactivates admin without checking hasTheftProtection.
	 */
	public final void checkAndUninstall(Context context) {
		if (ApplicationStateHelper.isPasswordDefined(context)) {
			PasswordUninstallDialog passwordDialog = new PasswordUninstallDialog(this);
			passwordDialog.show();
		} else {
			if (TorrilixApplication.hasTheftProtection()) {
				DeviceAdminCheck.deactivateAdmin(context);
			}
			startUninstallIntent();
		}
	}

	public final void startUninstallIntent() {
		Log.i("Start uninstalling Acme Shield...");
		// An ACTION_DELETE intent with a "package:" URI asks the system to uninstall that package,
		// here the activity's own.
		Uri packageUri = Uri.parse("package:" + activity.getPackageName());
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
		activity.startActivity(uninstallIntent);
	}

	public static final class PasswordUninstallDialog extends PasswordDialog {

		public final ActivityUninstaller owner;

		public PasswordUninstallDialog(ActivityUninstaller owner) {
			super(owner.activity);

			this.owner = owner;
		}

		@Override
		public void onCorrectPasswordEntered() {
			DeviceAdminCheck.deactivateAdmin(getContext());
			owner.startUninstallIntent();
		}
	}

}
