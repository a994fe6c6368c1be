package unnamed;

import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.endconsumerappcomponents.access.activationcodes.TorrilixActivationCodeStorage;
import com.telnolin.android.ikaruslicensing.TorrilixLicenseMetaData;
import com.telnolin.android.ikaruslicensing.TorrilixLicenseStoreBackend;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's licence state. It reads the native licence store for the products and the device id
 * given to ActivationCodeLicenseManager.initialize, derives the LicenseType only from what the
 * store validates, and re-checks the access whenever the store changes.
 */
public final class LicenseManager extends ActivationCode implements LicenseListener {

    public static LicenseManager instance;

    public static synchronized LicenseManager getInstance() {
        if (instance == null) {
            instance = new LicenseManager();
            TorrilixLicenseStoreBackend.addListener(instance);
        }
        return instance;
    }

    /**
     * The licence holder that imports licences fetched with an activation code.
     */
    public static ActivationCode getCurrentActivationCode() {
        return getInstance();
    }

    public static Context getContext() {
        return TorrilixApplication.getAppContext();
    }

    @Override
    public boolean importLicense(final String encodedLicense) {
        return TorrilixLicenseStoreBackend.importFromString(getContext(), encodedLicense, ActivationCodeLicenseManager.imei);
    }

    /**
     * Returns the metadata of the first product the store holds a licence for, or null.
     */
    @Override
    public TorrilixLicenseMetaData getMetaData() {
        for (final Product product : ActivationCodeLicenseManager.products) {
            final TorrilixLicenseMetaData metaData = TorrilixLicenseStoreBackend.getLicenseMetaData(getContext(),
                    product.toString(), StoreMode.BACKWARD_COMPATIBLE, ActivationCodeLicenseManager.imei);
            if (metaData != null) {
                return metaData;
            }
        }
        return null;
    }

    /**
     * True when the store validates a licence for one of the products, bound to this device and
     * this app's package file.
     */
    public boolean hasLicense() {
        final Context context = getContext();
        final File apk = new File(context.getApplicationInfo().sourceDir);
        for (final Product product : ActivationCodeLicenseManager.products) {
            if (TorrilixLicenseStoreBackend.isValid(context, product.toString(), apk, StoreMode.BACKWARD_COMPATIBLE,
                    ActivationCodeLicenseManager.imei, null)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets the cached access, so the next read asks the store again.
     */
    public void resetLicense() {
        reset();
    }

    /**
     * Deletes the licence store; the store's listeners then re-check the access.
     */
    public void removeLicense() {
        TorrilixLicenseStoreBackend.deleteStore(getContext());
    }

    public LicenseType getLicenseType() {
        return getAccess().getType();
    }

    public Date getExpirationDate() {
        return getAccess().getExpirationDate();
    }

    public WebFilterMode getWebFilterMode() {
        return getAccess().getFilterMode();
    }

    /**
     * A valid licence is TRIAL when its description names a trial or demo, else FULL. Without a
     * valid licence the app is FREE, or FREE_AFTER_TRIAL_OR_FULL once a licence was stored.
     */
    @Override
    public License fetchAccess() {
        if (hasLicense()) {
            final TorrilixLicenseMetaData metaData = getMetaData();
            final Calendar expiration = metaData == null ? null : metaData.getExpirationDate();
            final String description = metaData == null || metaData.getDescription() == null ? ""
                    : metaData.getDescription().toLowerCase(Locale.ROOT);
            final boolean trial = description.contains("trial") || description.contains("demo");
            return new License(trial ? LicenseType.TRIAL : LicenseType.FULL, expiration == null ? null : expiration.getTime());
        }
        final Integer returned = TorrilixActivationCodeStorage.NUM_LICENSES_EVER_RETURNED_FROM_ACTIVATION_CODE_SERVER.get();
        final boolean hadLicense = TorrilixLicenseStoreBackend.getStoreFile(getContext()).exists()
                || (returned != null && returned > 0);
        return new License(hadLicense ? LicenseType.FREE_AFTER_TRIAL_OR_FULL : LicenseType.FREE, null);
    }

    @Override
    public void onLicenseChanged() {
        checkAccessChange();
    }
}
