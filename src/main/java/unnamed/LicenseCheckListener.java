package unnamed;

/**
 * Told by a licence check when the licence, and with it the safety status of the app, changed.
 */
public interface LicenseCheckListener extends LicenseListener {
    void onSafetyStatusUpdated();

    @Override
    default void onLicenseChanged() {
        onSafetyStatusUpdated();
    }
}
