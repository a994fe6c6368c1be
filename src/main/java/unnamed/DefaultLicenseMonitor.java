package unnamed;

/**
 * Licence monitoring for licences bought with an activation code: the screen hears about every
 * access change of the licence.
 */
public final class DefaultLicenseMonitor {

    public static void register(final AccessListener listener) {
        LicenseManager.getInstance().addListener(listener);
    }

    public static void unregister(final AccessListener listener) {
        LicenseManager.getInstance().removeListener(listener);
    }
}
