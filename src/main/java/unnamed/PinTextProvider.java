package unnamed;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

/**
 * Texts of the password and PIN prompts.
 */
public final class PinTextProvider {

    private static final PinTextProvider INSTANCE = new PinTextProvider();

    public static PinTextProvider getInstance() {
        return INSTANCE;
    }

    private static String text(final int id) {
        return TorrilixApplication.getAppContext().getString(id);
    }

    /** Title of the password prompt. */
    public String getDialogTitle() {
        return text(StringResources.title_enter_password);
    }

    public String getTitleText() {
        return text(StringResources.pin_title);
    }

    public String getAboveText() {
        return text(StringResources.pin_use_description);
    }

    public String getCreatePinButtonText() {
        return text(StringResources.btn_create_pin);
    }

    public String getPinDialogTitle() {
        return text(StringResources.pin_title);
    }

    public String getPinDialogMessage() {
        return text(StringResources.pin_for_security_description);
    }

    /** Shown when the new PIN equals the password. */
    public String getPinInUseMessage() {
        return text(StringResources.error_pin_password_equal);
    }

    public String getPinNeededText() {
        return text(StringResources.pin_needed);
    }

    /** Safety-status line while no PIN is set. */
    public String getPinText() {
        return text(StringResources.no_pin_defined);
    }
}
