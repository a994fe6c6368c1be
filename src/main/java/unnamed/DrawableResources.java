package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Drawables of the app, as in R.drawable.
 */
public final class DrawableResources {
    public static final int icon_monitoring = R.drawable.icon_monitoring;
    public static final int icon_permission = R.drawable.icon_permission;
    public static final int notification_app_scan_cancel = R.drawable.notification_app_scan_cancel;
    public static final int notification_infection_found = R.drawable.notification_infection_found;
    public static final int notify_error = R.drawable.notify_error;
    public static final int status_infected = R.drawable.status_infected;
}
