package unnamed;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

/**
 * Device-lock state kept by the admin receiver.
 */
public final class DeviceLockPreferences {

    private static final DeviceLockPreferences INSTANCE = new DeviceLockPreferences();

    /** Whether the device admin of this app was enabled, as the admin receiver last saw it. */
    public static final BooleanPreference ADMIN_ENABLED = PreferenceFactory.booleanPreference("com.telnolin.android.theftprotection.ADMIN_ENABLED", false);

    public static DeviceLockPreferences getInstance() {
        return INSTANCE;
    }

    public void setAdminEnabled(final boolean enabled) {
        ADMIN_ENABLED.set(TorrilixApplication.getAppContext(), enabled);
    }
}
