package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.endconsumerappcomponents.TorrilixEndConsumerApplication;
import com.telnolin.android.internal.utils.Log;

/**
 * Switches the USSD protection: the app's USSD screen (AppBootstrap.defineUssdActivityClass) is
 * enabled as a handler of tel: intents and the user is asked to pick it as the default one.
 */
public final class UpdateScheduler {

	/** true after the user was sent to choose the default tel: handler, until a listener reports the result */
	private static boolean requestPending;

	public static ComponentName getUssdComponent(final Context context) {
		return new ComponentName(context, ((TorrilixEndConsumerApplication) context.getApplicationContext()).getMainController()
				.defineUssdActivityClass());
	}

	/**
	 * Turns the protection on: enables the USSD screen and asks the user to pick the default dialer.
	 */
	public static void start() {
		final Context context = TorrilixApplication.getAppContext();
		setEnabled(context, true);
		requestPending = true;
		if (isUpgraded()) {
			return;
		}
		final Intent chooser = Intent.createChooser(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")), null);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/**
	 * The wizard's "yes": same as {@link #start()}.
	 */
	public static void scheduleUpdate() {
		start();
	}

	/**
	 * Turns the protection off: tel: intents go to the other dialers again.
	 */
	public static void stop() {
		requestPending = false;
		setEnabled(TorrilixApplication.getAppContext(), false);
	}

	public static void reset() {
		stop();
	}

	/**
	 * @return true if the USSD screen is enabled as a tel: handler
	 */
	public static boolean isActive() {
		final Context context = TorrilixApplication.getAppContext();
		return context.getPackageManager().getComponentEnabledSetting(getUssdComponent(context)) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}

	/**
	 * @return true if tel: intents reach the USSD screen first, i.e. it is the default dialer or the only one
	 */
	public static boolean isUpgraded() {
		final Context context = TorrilixApplication.getAppContext();
		final ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:")), PackageManager.MATCH_DEFAULT_ONLY);
		return info != null && info.activityInfo != null && getUssdComponent(context).getClassName().equals(info.activityInfo.name);
	}

	/**
	 * @return whether a request to pick the default dialer was open; clears it
	 */
	public static boolean takePendingRequest() {
		final boolean pending = requestPending;
		requestPending = false;
		return pending;
	}

	private static void setEnabled(final Context context, final boolean enabled) {
		Log.i("USSD protection " + (enabled ? "enabled" : "disabled"));
		context.getPackageManager().setComponentEnabledSetting(getUssdComponent(context), enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
				: PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
}
