/*
 * Checks at runtime whether each permission requested in the app's manifest is granted, and
 * reports the outcome to a shared static listener list. hasAllPermissions and
 * getMissingPermissions both read the requested permissions through PackageManager and test each
 * one with isPermissionGranted. The storage helpers are built on getMissingPermissions, so they
 * can also fire the granted callback as a side effect. Below API 23 nothing is checked, and the
 * app counts as having everything.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

public final class PermissionChecker2 {
	public interface PermissionListener {
		void onPermissionsGranted();

		void onPermissionsDenied();
	}

	/**
	 * Listeners added here are called by notifyAllGranted and notifyDenied, in insertion order.
	 */
	public static final List<PermissionListener> listeners = new ArrayList<>();

	public static boolean hasAllPermissions(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
				// A null array, meaning no declared permissions, returns true with no
				// notification. So does a failed package lookup.
				if (info.requestedPermissions != null) {
					for (String p : info.requestedPermissions) {
						if (!isPermissionGranted(context, p)) {
							// Stops at the first denied permission, so denied listeners fire once
							// per call however many permissions are missing.
							notifyDenied();
							return false;
						}
					}
					notifyAllGranted();
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Reading app permissions failed.");
			}
		}
		// Reached below API 23, with no declared permissions, after a failed lookup, or once all
		// are granted; only the last case notifies.
		return true;
	}

	public static List<String> getMissingPermissions(Context context) {
		List<String> l = new ArrayList<>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
				if (info.requestedPermissions != null) {
					for (String p : info.requestedPermissions) {
						if (!isPermissionGranted(context, p)) {
							l.add(p);
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.e("Reading app permissions failed.");
			}
		}
		// The list is also empty below API 23 and after a failed lookup, so listeners hear
		// "granted" in those cases too. A non-empty result never notifies denied.
		if (l.isEmpty())
			notifyAllGranted();
		return l;
	}

	public static boolean isPermissionGranted(Context context, String permission) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
		} catch (Exception e) {
			// Any failure counts as granted, so an error never puts a permission on the missing
			// list.
			Log.e("Cannot find out whether app has permission, will assume true", e);
			return true;
		}
	}

	public static boolean lacksReadStoragePermission(Context context) {
		// Each call re-scans every requested permission and may notify granted listeners as a side
		// effect.
		return getMissingPermissions(context).contains(android.Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	public static boolean lacksWriteStoragePermission(Context context) {
		return getMissingPermissions(context).contains(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	public static void notifyAllGranted() {
		for (PermissionListener l : listeners) {
			l.onPermissionsGranted();
		}
	}

	public static void notifyDenied() {
		for (PermissionListener l : listeners) {
			l.onPermissionsDenied();
		}
	}
}
