package unnamed;

/**
 * Told by a licence monitor when the access level, and with it the safety status, changed.
 */
public interface LicenseChangeListener extends AccessListener {
    void onSafetyStatusUpdated();

    @Override
    default void onAccessChanged() {
        onSafetyStatusUpdated();
    }
}
