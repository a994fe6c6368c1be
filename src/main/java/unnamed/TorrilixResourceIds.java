package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * View and item ids of the app, as in R.id.
 */
public final class TorrilixResourceIds {
    public static final int apk_update_available_notification = R.id.apk_update_available_notification;
}
