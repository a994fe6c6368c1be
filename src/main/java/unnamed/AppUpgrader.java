package unnamed;

import android.content.Context;

import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the upgrade steps after the app has been upgraded and notifies the registered listeners.
 */
public final class AppUpgrader {

    public static final List<UpgradeListener> listeners = new ArrayList<>();

    /**
     * Add a {@link UpgradeListener}.
     * Cannot be removed.
     */
    public static final void addListener(UpgradeListener listener) {
        listeners.add(listener);
    }

    public static void runUpgrade( Context context) {
        Log.i("App has been upgraded");
        if (!databaseExists(context)) {
            Log.i("Previous version is current enough, nothing to be done");
            return;
        }

        UpgradeInfo upgradeInfo = new UpgradeInfo(context);
        UpgradeRunner.run(upgradeInfo);
        UpgradeCleanup.cleanUp(context);

        for (UpgradeListener upgradeListener :listeners) {
            upgradeListener.onUpgrade(context, upgradeInfo);
        }
    }

    public static boolean databaseExists(Context context) {
        return context.getDatabasePath("isecurity.db").exists();
    }
}
