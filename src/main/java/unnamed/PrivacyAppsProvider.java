package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Finds the installed apps (not system apps, not this one) that hold sensitive permissions.
 */
public final class PrivacyAppsProvider {

	/** permissions that give access to personal data, location or the phone */
	public static final List<String> SENSITIVE_PERMISSIONS = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
			Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS,
			Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_CALENDAR, Manifest.permission.GET_ACCOUNTS);

	/**
	 * An app and the sensitive permissions it holds.
	 */
	public static final class PrivacyApp {
		public final String label;
		public final List<String> permissions = new ArrayList<>();

		public PrivacyApp(final String label) {
			this.label = label;
		}
	}

	public static List<PrivacyApp> getPrivacyApps(final Context context) {
		final PackageManager pm = context.getPackageManager();
		final List<PrivacyApp> apps = new ArrayList<>();
		for (final PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
			if (info.requestedPermissions == null || info.applicationInfo == null
					|| (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(context.getPackageName())) {
				continue;
			}
			final PrivacyApp app = new PrivacyApp(String.valueOf(info.applicationInfo.loadLabel(pm)));
			for (int i = 0; i < info.requestedPermissions.length; i++) {
				final boolean granted = info.requestedPermissionsFlags == null
						|| (info.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0;
				if (granted && SENSITIVE_PERMISSIONS.contains(info.requestedPermissions[i])) {
					app.permissions.add(info.requestedPermissions[i]);
				}
			}
			if (!app.permissions.isEmpty()) {
				apps.add(app);
			}
		}
		return apps;
	}

	/**
	 * @return the text of a permission: the string resource named like its last part in lower case, or that part
	 */
	public static String getPermissionLabel(final Context context, final String permission) {
		final String name = permission.substring(permission.lastIndexOf('.') + 1);
		final int id = context.getResources().getIdentifier(name.toLowerCase(Locale.ROOT), "string", context.getPackageName());
		return id != 0 ? context.getString(id) : name;
	}
}
