package unnamed;

/**
 * Told by TorrilixLicenseStoreBackend when the licence store changed.
 */
public interface LicenseListener {
    void onLicenseChanged();
}
