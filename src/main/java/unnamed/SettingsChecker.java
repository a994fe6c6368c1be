package unnamed;

import android.content.Context;

/**
 * The app-blocking password: the block screen asks for it before a blocked app may run.
 */
public final class SettingsChecker {

    private static final StringPreference APP_BLOCKING_PASSWORD = PreferenceFactory.stringPreference("com.telnolin.android.appblocking.APP_BLOCKING_PASSWORD", "");

    private SettingsChecker() {
    }

    public static void setAppBlockingPassword(final String password, final Context context) {
        APP_BLOCKING_PASSWORD.set(context, password);
    }

    /** Whether app blocking is set up, i.e. its password is stored. */
    public static boolean isAppBlockingEnabled(final Context context) {
        return APP_BLOCKING_PASSWORD.get(context).length() > 0;
    }

    public static boolean isAppBlockingPasswordCorrect(final String password, final Context context) {
        return isAppBlockingEnabled(context) && APP_BLOCKING_PASSWORD.get(context).equals(password);
    }

    /** Whether there is a password (app blocking or general) that a reset could remove. */
    public static boolean canResetPasswords(final Context context) {
        return isAppBlockingEnabled(context) || ApplicationStateHelper.isPasswordDefined(context);
    }

    /** Removes the app-blocking password. */
    public static void clearAppBlockingPassword(final Context context) {
        APP_BLOCKING_PASSWORD.set(context, null);
    }
}
