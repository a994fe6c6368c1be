package unnamed;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the user to make this app a device administrator.
 */
public final class AdminRequestHelper {

    private AdminRequestHelper() {
    }

    private static Intent createIntent(final Context context, final String explanation) {
        final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, DeviceAdminCheck.getAdminComponent(context));
        if (explanation != null) {
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation);
        }
        return intent;
    }

    /** Opens the system request; the result arrives in onActivityResult under requestCode. */
    public static void requestDeviceAdmin(final Activity activity, final int requestCode, final String explanation) {
        activity.startActivityForResult(createIntent(activity, explanation), requestCode);
    }

    /** Opens the system request without waiting for its result. */
    public static void requestDeviceAdmin(final Context context) {
        final Intent intent = createIntent(context, null);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
