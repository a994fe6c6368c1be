package unnamed;

import android.content.Context;

/**
 * PIN check of the theft-protection screen: every failure is shown in a message dialog.
 */
public class AdminPinCallback extends PinEntryValidator {

    public AdminPinCallback(final FragmentCallbacks2 listener) {
        super(listener);
    }

    private static void show(final Context context, final String message) {
        DialogHelper.showMessageDialog(context, "", message, true);
    }

    @Override
    public void showEmptyPinError(final Context context, final String message) {
        show(context, message);
    }

    @Override
    public void showMissingPinError(final Context context, final String message) {
        show(context, message);
    }

    @Override
    public void showPinMismatch(final Context context, final String message) {
        show(context, message);
    }

    @Override
    public void showInvalidPinSyntax(final Context context, final String message) {
        show(context, message);
    }

    @Override
    public void showPinInUse(final Context context, final String message) {
        show(context, message);
    }
}
