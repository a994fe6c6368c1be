package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Knows the runtime permissions the protection needs (storage for the scans and monitoring, phone
 * state for the theft protection) and which of them are still missing.
 */
public class WebFilterManager {

	public static final WebFilterManager instance = new WebFilterManager();

	public static WebFilterManager getInstance() {
		return instance;
	}

	/**
	 * @return the needed permissions the manifest requests which are not granted yet; empty below Android 6
	 */
	public String[] getRequiredPermissions(final Context context) {
		final List<String> missing = new ArrayList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			final List<String> needed = new ArrayList<>(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE));
			if (TorrilixApplication.hasTheftProtection()) {
				needed.add(Manifest.permission.READ_PHONE_STATE);
			}
			try {
				final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
				final List<String> requested = info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
				for (final String p : needed) {
					if (requested.contains(p) && !PermissionChecker2.isPermissionGranted(context, p)) {
						missing.add(p);
					}
				}
			} catch (final PackageManager.NameNotFoundException e) {
				Log.e("Reading app permissions failed.");
			}
		}
		return missing.toArray(new String[0]);
	}

	/**
	 * @return true if every needed permission is granted
	 */
	public boolean hasPermissions(final Context context) {
		return getRequiredPermissions(context).length == 0;
	}

	/**
	 * Called when the permission step is done: the permissions are in place for the protection.
	 */
	public void activate() {
		onPermissionsChanged();
	}

	/**
	 * Called when the user leaves the permission step without granting.
	 */
	public void cancel() {
		Log.i("Granting permissions cancelled, missing: " + Arrays.toString(getRequiredPermissions(TorrilixApplication.getAppContext())));
	}

	/**
	 * Restarts the storage monitoring as the user wants it, now that it may read the storage.
	 */
	public void onPermissionsChanged() {
		if (MalwareDetectionManager.isInitialized()) {
			MalwareDetectionManager.setExternalStorageMonitoringEnabled(MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.get());
		}
	}
}
