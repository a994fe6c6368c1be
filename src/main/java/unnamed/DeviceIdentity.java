package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * The id of this device: the IMEI where the app may read it (before Android 10), else the
 * ANDROID_ID, else a random id kept in the preferences.
 */
public final class DeviceIdentity {

    public static final StringPreference GENERATED_ID = PreferenceFactory.stringPreference(
            "com.telnolin.android.commonappcomponents.GENERATED_DEVICE_ID", "");

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(final Context context) {
        String id = null;
        if (Build.VERSION.SDK_INT < 29) {
            try {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                id = tm == null ? null : tm.getDeviceId();
            } catch (final SecurityException e) {
                id = null;
            }
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (id == null || id.isEmpty()) {
            id = GENERATED_ID.get(context);
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                GENERATED_ID.set(context, id);
            }
        }
        return id;
    }
}
