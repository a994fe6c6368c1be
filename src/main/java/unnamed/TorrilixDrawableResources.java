package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Drawables of the app, as in R.drawable.
 */
public final class TorrilixDrawableResources {
    public static final int notify_update = R.drawable.notify_update;
}
