package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device can be located.
 */
public final class LocationServicesChecker {

    private LocationServicesChecker() {
    }

    /** Whether both GPS and network location are on. */
    public static boolean isLocationServicesEnabled(final Context context) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
