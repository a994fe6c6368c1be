package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Apps shown in the launcher.
 */
public final class LauncherUtils {

    private LauncherUtils() {
    }

    public static List<ResolveInfo> getLauncherApps(final Context context) {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }
}
