package unnamed;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.internal.utils.Log;

/**
 * Licence monitoring for self-activated licences: besides hearing about access changes, the app
 * asks the activation server for a licence already issued to this device whenever it starts.
 */
public final class SelfActivatedLicenseMonitor {

    public static void register(final AccessListener listener) {
        LicenseManager.getInstance().addListener(listener);
    }

    public static void unregister(final AccessListener listener) {
        LicenseManager.getInstance().removeListener(listener);
    }

    /**
     * Restores a licence on a worker thread when none is valid; the store's listeners then
     * re-check the access.
     */
    public static void check() {
        if (LicenseManager.getInstance().hasLicense()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    ActivationCodeLicenseManager.restoreLicense(LicenseManager.getInstance(),
                            DeviceUtils.getKnownCodes(TorrilixApplication.getAppContext()));
                } catch (LicensingException e) {
                    Log.w("Self-activated licence not restored: " + e);
                }
            }
        }.start();
    }
}
