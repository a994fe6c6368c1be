package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Colors of the app, as in R.color.
 */
public final class ColorRes {
    public static final int darkgrey = R.color.darkgrey;
    public static final int disabled = R.color.disabled;
    public static final int ik_green = R.color.ik_green;
    public static final int ik_orange = R.color.ik_orange;
    public static final int ik_red = R.color.ik_red;
    public static final int soft_white = R.color.soft_white;
    public static final int textColorPrimary = R.color.textColorPrimary;
}
