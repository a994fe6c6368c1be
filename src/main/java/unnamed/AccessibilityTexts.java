package unnamed;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

/**
 * Texts that ask the user to enable the accessibility service for the web filter.
 */
public final class AccessibilityTexts {

    private static final AccessibilityTexts instance = new AccessibilityTexts();

    public static AccessibilityTexts getInstance() {
        return instance;
    }

    /** The message of the dialog that leads to the accessibility settings. */
    public String getMessage() {
        return TorrilixApplication.getAppContext().getString(StringResourceIds.accessibility_service_dialog_description);
    }
}
