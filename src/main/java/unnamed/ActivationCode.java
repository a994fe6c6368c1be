package unnamed;

import com.telnolin.android.ikaruslicensing.TorrilixLicenseMetaData;
import com.telnolin.android.ikaruslicensing.TorrilixLicenseStoreBackend;

/**
 * Holder of the app's licence: it imports licences fetched with an activation code into the
 * licence store and reads the stored licence. As an AccessLevelMonitor it tells its listeners
 * when the licence access changes.
 */
public abstract class ActivationCode extends AccessLevelMonitor<License> {

    /**
     * Imports an encoded licence into the licence store. Returns false when the store refuses it.
     */
    public abstract boolean importLicense(String encodedLicense);

    /**
     * Returns the metadata of the stored licence, or null when there is none.
     */
    public abstract TorrilixLicenseMetaData getMetaData();

    /**
     * Registers a listener that is told about every change of the licence store.
     */
    public static void registerListener(final LicenseListener listener) {
        TorrilixLicenseStoreBackend.addListener(listener);
    }

    public static void unregisterListener(final LicenseListener listener) {
        TorrilixLicenseStoreBackend.removeListener(listener);
    }
}
