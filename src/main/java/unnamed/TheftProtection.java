package unnamed;

/**
 * Texts, icon and layout that differ between the product variants. AppBootstrap sets the
 * variant's instance at start.
 */
public abstract class TheftProtection {

    private static TheftProtection instance;

    public static TheftProtection getInstance() {
        return instance;
    }

    public static void setInstance(final TheftProtection theftProtection) {
        instance = theftProtection;
    }

    /** Drawable shown in the action bar of the permission screen. */
    public abstract int getActionBarIcon();

    /** Explains why the accessibility service is needed. */
    public abstract String getAccessibilityDialogText();

    public abstract String getInfectionMessage();

    public abstract String getButtonText();

    /** Action-bar icon of the infection-found screen. */
    public abstract int getLayoutId();

    /** Help text of the secure-settings preference. */
    public abstract String getHelpText();

    public abstract String getUrlWarningText();

    public abstract String getUninstallMessage();

    public abstract String getUpgradeMessage();

    /** Explanation of the dialog sending an infection to the lab. */
    public abstract String getExplanationText();

    /** Package offered for uninstall by the welcome screen. */
    public abstract String getPackageName();
}
