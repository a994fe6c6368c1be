package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Layouts of the app, as in R.layout.
 */
public final class LayoutIds {
    public static final int create_pin_later_screen = R.layout.create_pin_later_screen;
    public static final int password_dialog = R.layout.password_dialog;
    public static final int setup_update_progress_bar = R.layout.setup_update_progress_bar;
    public static final int theft_protection_screen = R.layout.theft_protection_screen;
    public static final int whitelist_editor = R.layout.whitelist_editor;
    public static final int whitelist_screen = R.layout.whitelist_screen;
}
