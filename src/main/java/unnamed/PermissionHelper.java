package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

/**
 * Keeps the PIN that remote-control SMS commands must carry, and checks the SMS permissions they
 * need. An empty stored PIN means none.
 */
public final class PermissionHelper {

    public static final StringPreference PIN = PreferenceFactory.stringPreference(
            TheftProtectionStorage.qualifyKey("REMOTE_CONTROL_COMMAND_PASSWORD"), "");

    public static boolean isPinDefined(final Context context) {
        return !PIN.get(context).isEmpty();
    }

    public static void savePin(final Context context, final String pin) {
        PIN.set(context, pin);
    }

    /**
     * Removes the PIN.
     */
    public static void reset(final Context context) {
        PIN.set(context, null);
    }

    public static boolean hasSmsPermissions(final Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }
}
