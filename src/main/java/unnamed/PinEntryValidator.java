/*
 * Checks a new PIN typed twice, running the checks in a fixed order. Only the first failure is
 * reported, through one of the abstract show hooks, and then false is returned. Subclasses choose
 * how each error appears and can add a final veto by overriding isPinAllowed, which allows
 * everything by default. The listener is only stored and exposed.
 */
package unnamed;

import android.content.Context;

public abstract class PinEntryValidator {
    public final FragmentCallbacks2 listener;

    public PinEntryValidator(final FragmentCallbacks2 listener) {
        this.listener = listener;
    }

    public final FragmentCallbacks2 getListener() {
        return listener;
    }

    /**
     * Hook for subclasses; returning false makes validatePins fail without any error hook being
     * called.
     */
    public boolean isPinAllowed(final Context context) {
        return true;
    }

    public abstract void showEmptyPinError(final Context context, final String message);

    public abstract void showMissingPinError(final Context context, final String message);

    public abstract void showPinMismatch(final Context context, final String message);

    public abstract void showInvalidPinSyntax(final Context context, final String message);

    public abstract void showPinInUse(final Context context, final String message);

    /**
     * Accepts 6 to 15 characters, all ASCII letters or digits, with at least one of each.
     * Examples: abc123 passes, 123456 fails for lacking a letter, abc12 is too short and abc-123
     * contains a symbol.
     */
    public static boolean isValidPin(final String pin) {
        final int minPinLength = 6;
        final int maxPinLength = 15;

        if (pin.length() < minPinLength || pin.length() > maxPinLength) {
            return false;
        }

        boolean atLeastOneDigit = false;
        boolean atLeastOneLetter = false;
        for (int index = 0; index < pin.length(); ++index) {
            final char aChar = pin.charAt(index);

            final boolean isLetter = ((aChar >= 'a' && aChar <= 'z') || (aChar >= 'A' && aChar <= 'Z'));
            final boolean isDigit = ((aChar >= '0' && aChar <= '9'));

            if (!isLetter && !isDigit) {
                return false;
            }

            if (isLetter) {
                atLeastOneLetter = true;
            }
            if (isDigit) {
                atLeastOneDigit = true;
            }
        }

        return atLeastOneDigit && atLeastOneLetter;
    }

    /**
     * Check order: both empty, then one empty, then a mismatch, then syntax. A PIN that
     * isPasswordCorrect accepts as the current password is reported as in use, and only after all
     * of these does isPinAllowed decide.
     */
    public final boolean validatePins(final Context context, final String newPin, final String newPinRepeated) {
        if (newPin.length() == 0 && newPinRepeated.length() == 0) {
            showEmptyPinError(context, context.getString(StringResources.error_empty_pin));
            return false;
        }
        if (newPin.length() == 0 || newPinRepeated.length() == 0) {
            showMissingPinError(context, context.getString(StringResources.error_enter_two_pins));
            return false;
        }
        if (!newPin.equals(newPinRepeated)) {
            showPinMismatch(context, context.getString(StringResources.error_pins_not_identical));
            return false;
        }
        if (!isValidPin(newPin)) {
            showInvalidPinSyntax(context, context.getString(StringResources.error_pins_syntax_incorrect));
            return false;
        }
        if (ApplicationStateHelper.isPasswordCorrect(context, newPin)) {
            showPinInUse(context, PinTextProvider.getInstance().getPinInUseMessage());
            return false;
        }

        return isPinAllowed(context);
    }
}
