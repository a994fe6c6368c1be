package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.telnolin.android.theftprotection.TorrilixAdminReceiver;

/**
 * State of this app's device administrator (TorrilixAdminReceiver).
 */
public final class DeviceAdminCheck {

    private DeviceAdminCheck() {
    }

    public static ComponentName getAdminComponent(final Context context) {
        return new ComponentName(context, TorrilixAdminReceiver.class);
    }

    private static DevicePolicyManager getPolicyManager(final Context context) {
        return (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    /** Whether this app is an active device administrator. */
    public static boolean isDeviceAdminActive(final Context context) {
        final DevicePolicyManager dpm = getPolicyManager(context);
        return dpm != null && dpm.isAdminActive(getAdminComponent(context));
    }

    /** Gives up the device administrator rights, so the app can be uninstalled. */
    public static void deactivateAdmin(final Context context) {
        if (isDeviceAdminActive(context)) {
            getPolicyManager(context).removeActiveAdmin(getAdminComponent(context));
        }
    }
}
