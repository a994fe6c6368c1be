package unnamed;

import com.torrilix.mobile.security.elecom.shop.R;

/**
 * Layouts of the app, as in R.layout.
 */
public final class LayoutResources {
    public static final int anti_virus_scan_fragment = R.layout.anti_virus_scan_fragment;
    public static final int anti_virus_update_fragment = R.layout.anti_virus_update_fragment;
    public static final int app_blocked_screen = R.layout.app_blocked_screen;
    public static final int app_blocking_screen = R.layout.app_blocking_screen;
    public static final int capture_qrcode = R.layout.capture_qrcode;
    public static final int device_admin_info = R.layout.device_admin_info;
    public static final int elecom_eula_screen = R.layout.elecom_eula_screen;
    public static final int elecom_lock_info_screen = R.layout.elecom_lock_info_screen;
    public static final int elecom_observation_screen = R.layout.elecom_observation_screen;
    public static final int elecom_thanks_for_upgrading_screen = R.layout.elecom_thanks_for_upgrading_screen;
    public static final int elecom_wizard_complete = R.layout.elecom_wizard_complete;
    public static final int elecom_wizard_complete_with_settings = R.layout.elecom_wizard_complete_with_settings;
    public static final int elecom_wizard_instruction = R.layout.elecom_wizard_instruction;
    public static final int elecom_wizard_password = R.layout.elecom_wizard_password;
    public static final int elecom_wizard_pin = R.layout.elecom_wizard_pin;
    public static final int elecom_wizard_remote_control = R.layout.elecom_wizard_remote_control;
    public static final int elecom_wizard_remote_control_summary = R.layout.elecom_wizard_remote_control_summary;
    public static final int elecom_wizard_ussd = R.layout.elecom_wizard_ussd;
    public static final int elecom_wizard_web_filter = R.layout.elecom_wizard_web_filter;
    public static final int empty_screen = R.layout.empty_screen;
    public static final int infection_list_non_xlarge = R.layout.infection_list_non_xlarge;
    public static final int infection_send_lab = R.layout.infection_send_lab;
    public static final int logs_screen = R.layout.logs_screen;
    public static final int observation_screen = R.layout.observation_screen;
    public static final int privacy_control_screen = R.layout.privacy_control_screen;
    public static final int safety_status_screen = R.layout.safety_status_screen;
    public static final int scan_type_list_item = R.layout.scan_type_list_item;
    public static final int security_advisor_screen = R.layout.security_advisor_screen;
    public static final int settings_screen = R.layout.settings_screen;
    public static final int url_checker_screen = R.layout.url_checker_screen;
    public static final int url_warning_screen = R.layout.url_warning_screen;
    public static final int ussd = R.layout.ussd;
    public static final int web_filter_screen = R.layout.web_filter_screen;
    public static final int wizard_permission_screen = R.layout.wizard_permission_screen;
    public static final int wizard_welcome = R.layout.wizard_welcome;
}
