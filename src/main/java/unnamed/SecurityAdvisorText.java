package unnamed;

import android.content.Context;

/**
 * Builds the security-advisor summary on the main screen from the messages of its current status.
 */
public final class SecurityAdvisorText {

    public static String getSecurityAdvisorSummary(Context context) {
        return android.text.TextUtils.join("\n", SafetyStatusCalculator.securityAdvisorStatus(context).getDescription());
    }
}
