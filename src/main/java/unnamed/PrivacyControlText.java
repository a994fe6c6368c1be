package unnamed;

import android.content.Context;

/**
 * Builds the privacy summary on the main screen from the messages of its current status.
 */
public final class PrivacyControlText {

    public static String getPrivacyControlSummary(Context context) {
        return android.text.TextUtils.join("\n", SafetyStatusCalculator.privacyControlStatus(context).getDescription());
    }
}
