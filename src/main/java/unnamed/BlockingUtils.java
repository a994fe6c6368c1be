package unnamed;

import android.content.Context;

/**
 * Password check of the block screen.
 */
public final class BlockingUtils {

    private BlockingUtils() {
    }

    /** Whether the typed password unlocks a blocked app. */
    public static boolean isAllowed(final String typedPassword, final Context context) {
        return SettingsChecker.isAppBlockingPasswordCorrect(typedPassword, context);
    }

    /** Forgets the unlocked app and the app-blocking password. */
    public static void reset(final Context context) {
        AppBlocker.unlockedAppPref.set(context, "");
        SettingsChecker.clearAppBlockingPassword(context);
    }
}
