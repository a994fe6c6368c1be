package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The location permissions the Wi-Fi check and the device tracking need, and the location services
 * they depend on.
 */
public final class AccessibilityHelper {

	public static String[] getRequiredPermissions() {
		return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
	}

	public static boolean hasRequiredPermissions(final Context context) {
		for (final String p : getRequiredPermissions()) {
			if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if every requested permission was granted. For a denied one that may not be asked for
	 * again, the message is shown and the app's settings page opens so the user can grant it there.
	 */
	public static boolean checkGrantResults(final Activity activity, final String[] permissions, final int[] grantResults, final String message) {
		if (grantResults.length == 0) {
			return false;
		}
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
					Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
					final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
					activity.startActivity(intent);
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true if the GPS and the network location are both on
	 */
	public static boolean areLocationServicesEnabled(final Context context) {
		final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}
}
