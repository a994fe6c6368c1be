/*
 * Builds the two-line web filter summary for the main screen. Both lines use the enabled strings
 * only when the user has turned web filtering on and the license's web filter mode is ALL;
 * otherwise both lines use the disabled strings.
 */
package unnamed;

import android.content.Context;

import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;

/**
 * Builds the two lines of the web filter summary shown on the main screen.
 */
public final class WebFilterText {

    public static String getWebFilterSummary(Context context) {
        boolean isEnabled = MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.get();
        boolean isLicenseValid = LicenseManager.getInstance().getWebFilterMode() == WebFilterMode.ALL;
        // Both conditions must hold. For example, filtering turned on with a mode other than ALL
        // still shows the disabled text.
        boolean nicenessOfEndUser = isEnabled && isLicenseValid;
        return context.getString(nicenessOfEndUser ? StringResourceIds.main_screen_web_filter_line1_enabled : StringResourceIds.main_screen_web_filter_line1_disabled)
                + "\n"
                + context.getString(nicenessOfEndUser ? StringResourceIds.main_screen_web_filter_line2_enabled : StringResourceIds.main_screen_web_filter_line2_disabled);
    }

}
