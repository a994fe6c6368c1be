package unnamed;

import android.content.Context;

import com.telnolin.android.endconsumerappcomponents.access.activationcodes.TorrilixActivationCodeStorage;
import com.telnolin.android.internal.utils.Log;

/**
 * Forwards an activation code that arrived through a link to the activation server.
 */
public final class ElecomActivation {

    /**
     * Sends the code stored in ACTIVATION_CODE_FROM_INTENT, if any, unless a licence is present.
     * The code is dropped once the server accepted or refused it. Returns false only when the
     * server could not be asked, so the task retries soon.
     */
    public static boolean synchronizeActivationCode(final Context context) {
        final String code = TorrilixActivationCodeStorage.ACTIVATION_CODE_FROM_INTENT.get();
        if (code == null || code.isEmpty() || LicenseManager.getInstance().hasLicense()) {
            return true;
        }
        try {
            ActivationCodeLicenseManager.acquireLicense(LicenseManager.getCurrentActivationCode(), new ActivationRequest(code),
                    DeviceUtils.getKnownCodes(context));
        } catch (ActivationServerException | CertificateException e) {
            Log.w("Activation code not forwarded: " + e);
            return false;
        } catch (LicensingException e) {
            Log.w("Activation code from link refused: " + e);
        }
        TorrilixActivationCodeStorage.ACTIVATION_CODE_FROM_INTENT.set("");
        return true;
    }
}
