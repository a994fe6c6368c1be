package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The special permissions app blocking needs: usage access (to see the app in front) and, from
 * Android 6, drawing over other apps (to cover a blocked app).
 */
public final class PermissionsChecker {

    private PermissionsChecker() {
    }

    /** Whether usage access is granted. */
    public static boolean hasUsageAccess(final Context context) {
        return UsageAccessHelper.hasUsageAccess(context);
    }

    /** Whether the app may draw over other apps; always true below Android 6. */
    public static boolean canDrawOverlays(final Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    /** Whether every permission app blocking needs is granted. */
    public static boolean hasAllPermissions(final Context context) {
        return hasUsageAccess(context) && canDrawOverlays(context);
    }

    /**
     * Opens the system settings page of the first missing permission: overlay first, then usage
     * access. Does nothing when both are granted.
     */
    public static void requestPermissions(final Context context) {
        final Intent intent;
        if (!canDrawOverlays(context)) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        } else if (!hasUsageAccess(context)) {
            intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        } else {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
