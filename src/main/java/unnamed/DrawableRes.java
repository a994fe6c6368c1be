package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Drawables of the app, as in R.drawable.
 */
public final class DrawableRes {
    public static final int circular_progress_bar_green = R.drawable.circular_progress_bar_green;
    public static final int circular_progress_bar_orange = R.drawable.circular_progress_bar_orange;
    public static final int circular_progress_bar_red = R.drawable.circular_progress_bar_red;
    public static final int icon_check = R.drawable.icon_check;
    public static final int icon_exclamation = R.drawable.icon_exclamation;
    public static final int icon_visibility = R.drawable.icon_visibility;
    public static final int icon_visibility_off = R.drawable.icon_visibility_off;
    public static final int icon_warning = R.drawable.icon_warning;
    public static final int progress_bar_bad = R.drawable.progress_bar_bad;
    public static final int progress_bar_good = R.drawable.progress_bar_good;
    public static final int warning_green = R.drawable.warning_green;
    public static final int warning_orange = R.drawable.warning_orange;
    public static final int warning_red = R.drawable.warning_red;
}
