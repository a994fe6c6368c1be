package unnamed;

import android.content.Context;

/**
 * Checks a new password and its repeat typed into a screen, showing the first failure in a
 * message dialog. The password follows the PIN rules (PinEntryValidator.isValidPin).
 */
public class AdminPermissionCallback {

    public final FragmentCallbacks screen;

    public AdminPermissionCallback(final FragmentCallbacks screen) {
        this.screen = screen;
    }

    public final FragmentCallbacks getScreen() {
        return this.screen;
    }

    public void showError(final Context context, final String message) {
        DialogHelper.showMessageDialog(context, "", message, true);
    }

    /** Checks run in order and stop at the first failure. */
    public final boolean validatePasswords(final Context context, final String password, final String repeated) {
        final int error;
        if (password.length() == 0 && repeated.length() == 0) {
            error = StringResources.error_empty_password;
        } else if (password.length() == 0 || repeated.length() == 0) {
            error = StringResources.error_enter_two_passwords;
        } else if (!password.equals(repeated)) {
            error = StringResources.error_passwords_not_identical;
        } else if (!PinEntryValidator.isValidPin(password)) {
            error = StringResources.error_passwords_syntax_incorrect;
        } else {
            return true;
        }
        showError(context, context.getString(error));
        return false;
    }
}
