package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

/**
 * What the device offers for phone features: the remote control and the SIM checks need telephony.
 */
public class BaseDialApp {

	/**
	 * @return true if the device can place calls and receive SMS
	 */
	public static boolean isTelephonyAvailable(final Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	/**
	 * @return true if the product has a theft protection and the device the telephony it works with
	 */
	public static boolean isTheftProtectionEnabled(final Context context) {
		return TorrilixApplication.hasTheftProtection() && isTelephonyAvailable(context);
	}

	/**
	 * @return true if commands by SMS can reach the device
	 */
	public static boolean isRemoteControlAvailable(final Context context) {
		return isTelephonyAvailable(context);
	}
}
