package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telnolin.android.internal.utils.Log;

/**
 * Reads this app's own manifest through the package manager.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    /** The app's package info with its services, or null if it cannot be read. */
    public static PackageInfo getPackageInfo(final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Reading own package info failed", e);
            return null;
        }
    }

    /** Whether the manifest has an application element. */
    public static boolean hasApplicationTag(final PackageInfo packageInfo) {
        return packageInfo.applicationInfo != null;
    }
}
