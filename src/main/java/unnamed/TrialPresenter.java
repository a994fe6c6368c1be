package unnamed;

import android.app.Activity;

import com.telnolin.android.internal.utils.Log;

import java.util.Set;

/**
 * Requests a trial licence from the activation server on a worker thread, with a progress dialog.
 * Success goes to the listener, a refusal or error is shown through LicensingErrorMapper.
 */
public final class TrialPresenter extends RequestPresenter {

    public final TrialListener listener;
    public final Set<String> mails;

    public TrialPresenter(final TrialListener listener, final Set<String> mails) {
        this.listener = listener;
        this.mails = mails;
    }

    public void requestTrial(final ActivationCode activationCode) {
        request(listener.getActivity(), StringResourceIds.acquiring_trial, () -> {
            ActivationCodeLicenseManager.acquireTrialLicense(activationCode, mails);
            return true;
        });
    }

    @Override
    protected void onResult(final Activity activity, final boolean value, final Exception failure) {
        if (failure == null) {
            listener.onTrialAccepted();
        } else {
            Log.w("Trial request failed: " + failure);
            LicensingErrorMapper.showError(activity, failure);
        }
    }
}
