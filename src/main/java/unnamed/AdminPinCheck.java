package unnamed;

import android.app.Activity;
import android.widget.EditText;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Reads the PIN fields (editTextPin, editTextPin2) of a screen.
 */
public final class AdminPinCheck {

    private AdminPinCheck() {
    }

    private static EditText pinField(final FragmentCallbacks screen) {
        return (EditText) screen.findViewById(R.id.editTextPin);
    }

    private static EditText confirmationField(final FragmentCallbacks screen) {
        return (EditText) screen.findViewById(R.id.editTextPin2);
    }

    /** The typed PIN without surrounding spaces. */
    public static String readPin(final FragmentCallbacks screen) {
        return pinField(screen).getText().toString().trim();
    }

    public static void clearPinFields(final FragmentCallbacks screen) {
        pinField(screen).setText("");
        confirmationField(screen).setText("");
    }

    /** Whether the two fields hold the same valid PIN; the validator shows the failure otherwise. */
    public static boolean verifyPin(final Activity activity, final PinEntryValidator validator) {
        return validator.validatePins(activity, readPin(validator.getListener()),
                confirmationField(validator.getListener()).getText().toString().trim());
    }
}
