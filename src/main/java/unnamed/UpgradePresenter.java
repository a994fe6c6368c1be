package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.telnolin.android.internal.utils.Log;

import java.util.Set;

/**
 * Asks the activation server on a worker thread for a licence already issued to this device's
 * mail addresses and imports it. Found: onUpgradeRequested; not found or failed: onUpgradeDismissed.
 */
public final class UpgradePresenter {

    public final UpgradeListener listener;
    public final Set<String> mails;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ProgressDialog progressDialog;
    /**
     * Counts requests and resets; a result arrives only while its request is the latest.
     */
    public int generation;

    public UpgradePresenter(final UpgradeListener listener, final Set<String> mails) {
        this.listener = listener;
        this.mails = mails;
    }

    public void requestUpgrade(final ActivationCode activationCode) {
        final Activity activity = listener.getActivity();
        dismissProgress();
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", activity.getString(StringResourceIds.checking_for_existing_license));
        }
        final int request = ++generation;
        new Thread() {
            @Override
            public void run() {
                boolean restored = false;
                try {
                    restored = ActivationCodeLicenseManager.restoreLicense(activationCode, mails);
                } catch (Exception e) {
                    Log.w("No licence restored: " + e);
                }
                final boolean found = restored;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (request != generation) {
                            return;
                        }
                        dismissProgress();
                        if (found) {
                            listener.onUpgradeRequested();
                        } else {
                            listener.onUpgradeDismissed();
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
