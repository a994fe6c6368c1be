package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * State checks the main screen and the infection list make before they change what is shown.
 */
public final class ActivityStateCheck {

    private ActivityStateCheck() {
    }

    /** Whether the activity is neither finishing nor destroyed. */
    public static boolean isActive(final Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Whether the activity shows the safety-status tile (else the anti-virus tile is the default). */
    public static boolean hasSafetyStatusItem(final Activity activity) {
        final View item = activity.findViewById(IdResources.mainMenuSafetyStatus);
        return item != null && item.getVisibility() == View.VISIBLE;
    }

    /**
     * Whether the infection list may hide itself when empty: only with a trial or full licence;
     * with limited access it stays shown.
     */
    public static boolean shouldUpdateVisibility(final Context context) {
        final LicenseType type = LicenseManager.getInstance().getLicenseType();
        return type == LicenseType.TRIAL || type == LicenseType.FULL || type == LicenseType.FULL_ONE_YEAR;
    }
}
