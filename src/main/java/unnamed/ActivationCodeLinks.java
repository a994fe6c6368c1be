package unnamed;

import android.content.Context;

/**
 * The web page where an activation code can be bought.
 */
public final class ActivationCodeLinks {

    /**
     * The page for a trial user, for a user whose licence ran or runs out, or for a new user.
     */
    public static String getActivationCodeUrl(final Context context) {
        final LicenseType type = LicenseManager.getInstance().getLicenseType();
        if (type == LicenseType.TRIAL) {
            return context.getString(StringResources.elecom_get_activation_code_url_trial_license);
        }
        if (type == LicenseType.FULL || type == LicenseType.FULL_ONE_YEAR || type == LicenseType.FREE_AFTER_TRIAL_OR_FULL) {
            return context.getString(StringResources.elecom_get_activation_code_url_new_license);
        }
        return context.getString(StringResources.elecom_get_activation_code_url);
    }
}
