package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.telnolin.android.internal.utils.Log;

import java.util.Set;

/**
 * Requests a trial licence from the activation server on a worker thread, with a progress dialog.
 * Success goes to the listener, a refusal or error is shown through LicensingErrorMapper.
 */
public final class TrialPresenter {

    public final TrialListener listener;
    public final Set<String> mails;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ProgressDialog progressDialog;
    /**
     * Counts requests and resets; a result arrives only while its request is the latest.
     */
    public int generation;

    public TrialPresenter(final TrialListener listener, final Set<String> mails) {
        this.listener = listener;
        this.mails = mails;
    }

    public void requestTrial(final ActivationCode activationCode) {
        final Activity activity = listener.getActivity();
        dismissProgress();
        progressDialog = ProgressDialog.show(activity, "", activity.getString(StringResourceIds.acquiring_trial));
        final int request = ++generation;
        new Thread() {
            @Override
            public void run() {
                Exception error = null;
                try {
                    ActivationCodeLicenseManager.acquireTrialLicense(activationCode, mails);
                } catch (Exception e) {
                    error = e;
                }
                final Exception result = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != generation) {
                            return;
                        }
                        dismissProgress();
                        if (result == null) {
                            listener.onTrialAccepted();
                        } else {
                            Log.w("Trial request failed: " + result);
                            LicensingErrorMapper.showError(activity, result);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Closes the progress dialog and drops the answer of a request still running.
     */
    public void reset() {
        generation++;
        dismissProgress();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
