package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Colors of the app, as in R.color.
 */
public final class ColorResources {
    public static final int ik_red = R.color.ik_red;
    public static final int offwhite = R.color.offwhite;
}
