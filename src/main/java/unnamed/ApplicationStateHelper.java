package unnamed;

import android.content.Context;

import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

/**
 * Keeps the device-locker password, which protects theft protection, app blocking and the
 * settings. An empty stored value means no password.
 */
public final class ApplicationStateHelper {

    public static final StringPreference PASSWORD = PreferenceFactory.stringPreference(
            TheftProtectionStorage.qualifyKey("DEVICE_LOCKER_PASSWORD"), "");

    /**
     * The password as the previous app version stored it; it stays in use until a new one is
     * saved.
     */
    public static final StringPreference OLD_PASSWORD = PreferenceFactory.stringPreference("password", "");

    public static boolean isPasswordDefined(final Context context) {
        return getPassword(context) != null;
    }

    /**
     * @return the password, null while none is saved
     */
    public static String getPassword(final Context context) {
        final String password = PASSWORD.get(context);
        return password.isEmpty() ? null : password;
    }

    public static void savePassword(final Context context, final String password) {
        PASSWORD.set(context, password);
    }

    public static boolean isPasswordCorrect(final Context context, final String password) {
        final String saved = getPassword(context);
        return saved != null && saved.equals(password);
    }

    /**
     * @return the previous version's password, null if there is none
     */
    public static String getOldPassword(final Context context) {
        final String password = OLD_PASSWORD.get(context);
        return password.isEmpty() ? null : password;
    }

    /**
     * True while a password of the previous version exists and no new one is saved.
     */
    public static boolean usesOldPasswordMechanism(final Context context) {
        return getOldPassword(context) != null && !isPasswordDefined(context);
    }

    /**
     * Removes the password.
     */
    public static void reset(final Context context) {
        PASSWORD.set(context, null);
    }
}
