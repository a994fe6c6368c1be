package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.View;

/**
 * Shows the app's alert dialogs. A button click runs its listener and closes the dialog.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    private static AlertDialog.Builder create(final Context context, final String title, final String message, final boolean cancelable) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable);
    }

    /**
     * Shows a message with an OK button that only closes it.
     */
    public static void showMessageDialog(final Context context, final String title, final String message, final boolean cancelable) {
        showMessageDialog(context, title, message, cancelable, null);
    }

    /**
     * Shows a message with an OK button that runs the listener.
     */
    public static void showMessageDialog(final Context context, final String title, final String message, final boolean cancelable, final OnClickListener listener) {
        showButtonDialog(context, title, message, cancelable, listener, context.getString(android.R.string.ok));
    }

    /**
     * Shows a message with one button.
     */
    public static void showButtonDialog(final Context context, final String title, final String message, final boolean cancelable, final OnClickListener listener, final String label) {
        create(context, title, message, cancelable).setPositiveButton(label, listener).show();
    }

    /**
     * Shows a warning with a button that only closes it and a button that runs the listener.
     */
    public static void showWarning(final Context context, final String title, final String message, final boolean cancelable, final String dismissLabel, final OnClickListener listener, final String actionLabel) {
        create(context, title, message, cancelable).setNegativeButton(dismissLabel, null).setPositiveButton(actionLabel, listener).show();
    }

    /**
     * Shows a message with a negative and a positive button.
     */
    public static void showConfirmationDialog(final Context context, final String title, final String message, final boolean cancelable, final OnClickListener negativeListener, final String negativeLabel, final OnClickListener positiveListener, final String positiveLabel) {
        create(context, title, message, cancelable).setNegativeButton(negativeLabel, negativeListener).setPositiveButton(positiveLabel, positiveListener).show();
    }

    /**
     * Shows the given view with a positive and a negative button.
     */
    public static void showViewDialog(final Context context, final String title, final boolean cancelable, final View view, final OnClickListener positiveListener, final String positiveLabel, final OnClickListener negativeListener, final String negativeLabel) {
        create(context, title, null, cancelable).setView(view).setPositiveButton(positiveLabel, positiveListener).setNegativeButton(negativeLabel, negativeListener).show();
    }
}
