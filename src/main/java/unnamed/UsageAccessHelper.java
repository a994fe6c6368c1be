package unnamed;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Whether the app may read usage stats (Settings > Usage access).
 */
public final class UsageAccessHelper {

    private UsageAccessHelper() {
    }

    /** Nothing to keep: each check takes the context it is given. */
    public static void prepare(final Context context) {
    }

    private static int getMode(final Context context) {
        final AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
    }

    /** Whether usage access is granted, through the app op or, where it is default, the permission. */
    public static boolean hasUsageAccess(final Context context) {
        if (Build.VERSION.SDK_INT < 21) {
            return true;
        }
        final int mode = getMode(context);
        return mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_DEFAULT
                && context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the app op itself allows usage access. */
    public static boolean isAppOpAllowed(final Context context) {
        return Build.VERSION.SDK_INT < 21 || getMode(context) == AppOpsManager.MODE_ALLOWED;
    }
}
