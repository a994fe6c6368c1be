package unnamed;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

/**
 * The texts, icon and layout of this app.
 */
public final class DefaultTheftProtection extends TheftProtection {

    private static String text(final int id) {
        return TorrilixApplication.getAppContext().getString(id);
    }

    @Override
    public int getActionBarIcon() {
        return com.torrilix.mobile.security.elecom.shop.R.drawable.app_icon;
    }

    @Override
    public String getAccessibilityDialogText() {
        return text(StringResources.elecom_accessibility_service_dialog_description);
    }

    @Override
    public String getInfectionMessage() {
        return text(StringResources.system_status_infected);
    }

    @Override
    public String getButtonText() {
        return text(StringResources.infection_found_go_to_app);
    }

    @Override
    public int getLayoutId() {
        return DrawableResources.status_infected;
    }

    @Override
    public String getHelpText() {
        return text(StringResources.information_sigqa_body);
    }

    @Override
    public String getUrlWarningText() {
        return text(StringResources.url_warning_text);
    }

    @Override
    public String getUninstallMessage() {
        return text(StringResources.uninstall_confirmation);
    }

    @Override
    public String getUpgradeMessage() {
        return text(StringResources.upgrade_description);
    }

    @Override
    public String getExplanationText() {
        return text(StringResources.send_to_torrilix_explanation);
    }

    @Override
    public String getPackageName() {
        return TorrilixApplication.getAppContext().getPackageName();
    }
}
