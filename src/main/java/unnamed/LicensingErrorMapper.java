/*
 * Turns a licensing exception into a string resource and shows that text in a dialog with no
 * title.
 */
package unnamed;

import android.app.Activity;

import com.telnolin.android.internal.utils.Log;

public final class LicensingErrorMapper {
    public static final void showError(Activity activity, Exception exception) {
        Log.i("Handling exception " + exception.getClass().getSimpleName());
        // Logs only the exception's simple class name, then resolves the message id.
        showMessage(activity, activity.getString(getErrorMessageId(exception)));
    }

    public static int getErrorMessageId(Exception exception) {
        try {
            // Rethrowing inside the try lets the catch clauses select by type; the first clause
            // that matches, in the order listed, wins, so reordering them can change the message.
            throw exception;
        } catch (ActivationServerException unused) {
            return StringResources.licensing_error_activation_code_server_connection;
        } catch (CertificateException unused2) {
            return StringResources.certificates_invalid;
        } catch (InternalErrorException unused3) {
            return StringResources.licensing_error_internal_error;
        } catch (StringFailure unused4) {
            return StringResources.licensing_error_activation_code_server_wrong_code;
        } catch (StorageException unused5) {
            // Storage, network and internal errors all show the same internal-error text.
            return StringResources.licensing_error_internal_error;
        } catch (NetworkException unused6) {
            return StringResources.licensing_error_internal_error;
        } catch (MessageException unused7) {
            return StringResources.licensing_error_no_email;
        } catch (LicenseExpiredException unused8) {
            return StringResources.licensing_error_license_expired;
        } catch (LicensingException unused9) {
            return StringResources.licensing_error_unknown;
        } catch (Exception unused10) {
            // Any other exception gets the same unknown-error text as a plain LicensingException.
            return StringResources.licensing_error_unknown;
        }
    }

    public static void showMessage(Activity activity, String message) {
        DialogHelper.showMessageDialog(activity, null, message, false);
    }
}
