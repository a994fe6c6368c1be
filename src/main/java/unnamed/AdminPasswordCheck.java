package unnamed;

import android.app.Activity;
import android.widget.EditText;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Reads the password fields (editTextPassword, editTextPassword2) of a screen.
 */
public final class AdminPasswordCheck {

    private AdminPasswordCheck() {
    }

    public static EditText passwordField(final FragmentCallbacks screen) {
        return (EditText) screen.findViewById(R.id.editTextPassword);
    }

    public static EditText confirmationField(final FragmentCallbacks screen) {
        return (EditText) screen.findViewById(R.id.editTextPassword2);
    }

    /** The typed password without surrounding spaces. */
    public static String readPassword(final FragmentCallbacks screen) {
        return passwordField(screen).getText().toString().trim();
    }

    public static void clearPasswordFields(final FragmentCallbacks screen) {
        passwordField(screen).setText("");
        confirmationField(screen).setText("");
    }

    /** Whether the two fields hold the same valid password; shows the failure otherwise. */
    public static boolean verifyPassword(final Activity activity, final AdminPermissionCallback callback) {
        return callback.validatePasswords(activity, readPassword(callback.getScreen()),
                confirmationField(callback.getScreen()).getText().toString().trim());
    }
}
