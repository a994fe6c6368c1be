package unnamed;

import android.app.Activity;

import com.telnolin.android.internal.utils.Log;

import java.util.Set;

/**
 * Asks the activation server on a worker thread for a licence already issued to this device's
 * mail addresses and imports it. Found: onUpgradeRequested; not found or failed: onUpgradeDismissed.
 */
public final class UpgradePresenter extends RequestPresenter {

    public final UpgradeListener listener;
    public final Set<String> mails;

    public UpgradePresenter(final UpgradeListener listener, final Set<String> mails) {
        this.listener = listener;
        this.mails = mails;
    }

    public void requestUpgrade(final ActivationCode activationCode) {
        request(listener.getActivity(), StringResourceIds.checking_for_existing_license,
                () -> {
                    try {
                        return ActivationCodeLicenseManager.restoreLicense(activationCode, mails);
                    } catch (Exception e) {
                        Log.w("No licence restored: " + e);
                        return false;
                    }
                });
    }

    @Override
    protected void onResult(final Activity activity, final boolean found, final Exception failure) {
        if (found) {
            listener.onUpgradeRequested();
        } else {
            listener.onUpgradeDismissed();
        }
    }
}
