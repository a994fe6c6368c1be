/*
 * Wraps a prebuilt Dialog in a DialogFragment so the fragment manager handles its display.
 * newInstance stores the dialog and an optional cancel listener, onCreateDialog hands the dialog
 * over, and onCancel forwards cancellation to the stored listener.
 */
package unnamed;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

public class DialogHolderFragment extends DialogFragment {
    public Dialog dialog = null;

    public DialogInterface.OnCancelListener cancelListener = null;

    public static DialogHolderFragment newInstance(final Dialog dialog,
                                                   final DialogInterface.OnCancelListener listener) {
        final DialogHolderFragment fragment = new DialogHolderFragment();
        Preconditions2.checkNotNull(dialog, "Cannot display null dialog");
        // Clears the dialog's own cancel and dismiss listeners so cancellation is reported through
        // this fragment's onCancel.
        dialog.setOnCancelListener(null);
        dialog.setOnDismissListener(null);
        fragment.dialog = dialog;
        if (listener != null) {
            fragment.cancelListener = listener;
        }
        return fragment;
    }

    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialogInterface);
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Without a dialog, the fragment stops acting as a dialog instead of trying to show a null
        // one.
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        super.show(manager, tag);
    }
}
