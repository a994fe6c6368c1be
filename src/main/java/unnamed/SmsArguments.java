package unnamed;

import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

/**
 * The argument of a remote command: the remote-control PIN.
 */
public final class SmsArguments {

    private SmsArguments() {
    }

    /** Longest argument accepted, the longest valid PIN (PinEntryValidator.isValidPin). */
    public static int getMaxLength() {
        return 15;
    }

    /** Whether the argument is the stored remote-control PIN. */
    public static boolean isValidArgument(final String argument) {
        final Context context = TorrilixApplication.getAppContext();
        return PermissionHelper.isPinDefined(context) && PermissionHelper.PIN.get(context).equals(argument);
    }
}
