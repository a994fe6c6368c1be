package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Layouts of the app, as in R.layout.
 */
public final class LayoutRes {
    public static final int empty_screen = R.layout.empty_screen;
    public static final int infection_found_screen = R.layout.infection_found_screen;
    public static final int infection_list = R.layout.infection_list;
    public static final int infection_new = R.layout.infection_new;
    public static final int main_screen_fragment = R.layout.main_screen_fragment;
    public static final int main_screen_item = R.layout.main_screen_item;
    public static final int permissions_screen = R.layout.permissions_screen;
    public static final int scan_progress_bar = R.layout.scan_progress_bar;
    public static final int spinner_item = R.layout.spinner_item;
    public static final int system_safety_status = R.layout.system_safety_status;
    public static final int torrilix_action_bar = R.layout.torrilix_action_bar;
    public static final int torrilix_boolean_radio_group_preference = R.layout.torrilix_boolean_radio_group_preference;
    public static final int torrilix_boolean_radio_group_preference_with_next_previous = R.layout.torrilix_boolean_radio_group_preference_with_next_previous;
    public static final int torrilix_checkbox_preference = R.layout.torrilix_checkbox_preference;
    public static final int torrilix_fragment_header = R.layout.torrilix_fragment_header;
    public static final int torrilix_interval_radio_group_preference = R.layout.torrilix_interval_radio_group_preference;
    public static final int torrilix_interval_spinner_preference = R.layout.torrilix_interval_spinner_preference;
    public static final int torrilix_title_with_help = R.layout.torrilix_title_with_help;
    public static final int torrilix_title_with_help_and_status_symbol = R.layout.torrilix_title_with_help_and_status_symbol;
    public static final int update_progress_bar = R.layout.update_progress_bar;
}
