package unnamed;

import android.content.Context;

import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

/**
 * Resets of the theft-protection passwords.
 */
public final class SmsResetHandler {

    private SmsResetHandler() {
    }

    /** Reset-password SMS: the password is removed so the owner can set a new one. */
    public static void resetPassword(final Context context) {
        ApplicationStateHelper.reset(context);
    }

    /** Resets theft protection: password, PIN and the remote-command and SIM-change settings. */
    public static void reset(final Context context) {
        TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.set(false);
        TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.set(false);
        ApplicationStateHelper.reset(context);
        PermissionHelper.reset(context);
    }
}
