package unnamed;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Reads the device settings the security advisor checks.
 */
public final class SecuritySettingsHelper {

	public static boolean isUsbDebuggingEnabled(final Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0;
	}

	private static int getEncryptionStatus(final Context context) {
		final DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		return dpm == null ? DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED : dpm.getStorageEncryptionStatus();
	}

	public static boolean isEncryptionSupported(final Context context) {
		return getEncryptionStatus(context) != DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED;
	}

	public static boolean isDeviceEncrypted(final Context context) {
		final int status = getEncryptionStatus(context);
		return status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE || status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY
				|| status == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER;
	}

	/**
	 * @return true if a PIN, pattern or password locks the screen
	 */
	public static boolean isScreenLockSet(final Context context) {
		final KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		if (keyguard == null) {
			return false;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? keyguard.isDeviceSecure() : keyguard.isKeyguardSecure();
	}

	/**
	 * @return true if apps from unknown sources may be installed (the system-wide setting below Android 8)
	 */
	@SuppressWarnings("deprecation")
	public static boolean isUnknownSourcesAllowed(final Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return context.getPackageManager().canRequestPackageInstalls();
		}
		return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 0) != 0;
	}

	public static boolean isInsecureWifiConnected(final Context context) {
		return "insecure".equals(new WifiConnectionInfo(context).getStatus());
	}

	/**
	 * @return true if any of the checked settings is unsafe
	 */
	public static boolean hasIssues(final Context context) {
		return isUsbDebuggingEnabled(context) || !isDeviceEncrypted(context) || BuildInfo.isDeviceRooted() || !isScreenLockSet(context)
				|| isUnknownSourcesAllowed(context) || isInsecureWifiConnected(context);
	}
}
