/*
 * Maps symbolic names to fixed int identifiers through public static final fields on one final
 * class, with no methods and no state that changes. Callers read a field by name; each is a
 * constant variable set from a literal, so javac copies the number into every class that reads it,
 * and changing a value here reaches those classes only after they are recompiled. Values rise in
 * declaration order from 2131820544 to 2131821436, nearly always by one. Names follow
 * case-sensitive ASCII order except in one block, and wherever the names are sorted, value order
 * matches name order.
 */
package unnamed;

/**
 * Holds only static constants, and final keeps any subclass from adding members under this type.
 * Reading one of these constant variables does not by itself run class initialization. Each field
 * can also serve as a case label in a switch over an int. Two labels in one switch with equal
 * values would fail to compile, so the values must stay pairwise distinct. The int type carries no
 * tie to this table, so any int compiles wherever one of these is expected, including a number
 * that matches no field.
 */
public final class StringResources {
  /**
   * Lowest value in the class. Subtracting it gives a field's offset in the run: the last abc_
   * field, abc_toolbar_collapse_description, is 2131820570, so its offset is 2131820570 -
   * 2131820544 = 26, the twenty-seventh value. Offset equals position only up to the first skipped
   * number, after which the two drift apart.
   */
  public static final int abc_action_bar_home_description = 2131820544;

  public static final int abc_action_bar_up_description = 2131820545;

  public static final int abc_action_menu_overflow_description = 2131820546;

  public static final int abc_action_mode_done = 2131820547;

  public static final int abc_activity_chooser_view_see_all = 2131820548;

  public static final int abc_activitychooserview_choose_application = 2131820549;

  public static final int abc_capital_off = 2131820550;

  public static final int abc_capital_on = 2131820551;

  public static final int abc_menu_alt_shortcut_label = 2131820552;

  public static final int abc_menu_ctrl_shortcut_label = 2131820553;

  public static final int abc_menu_delete_shortcut_label = 2131820554;

  public static final int abc_menu_enter_shortcut_label = 2131820555;

  public static final int abc_menu_function_shortcut_label = 2131820556;

  public static final int abc_menu_meta_shortcut_label = 2131820557;

  public static final int abc_menu_shift_shortcut_label = 2131820558;

  public static final int abc_menu_space_shortcut_label = 2131820559;

  public static final int abc_menu_sym_shortcut_label = 2131820560;

  public static final int abc_prepend_shortcut_label = 2131820561;

  public static final int abc_search_hint = 2131820562;

  public static final int abc_searchview_description_clear = 2131820563;

  public static final int abc_searchview_description_query = 2131820564;

  public static final int abc_searchview_description_search = 2131820565;

  public static final int abc_searchview_description_submit = 2131820566;

  public static final int abc_searchview_description_voice = 2131820567;

  public static final int abc_shareactionprovider_share_with = 2131820568;

  public static final int abc_shareactionprovider_share_with_application = 2131820569;

  public static final int abc_toolbar_collapse_description = 2131820570;

  /**
   * The about_ fields start at 2131820571, one past the last abc_ value at 2131820570. A new
   * prefix does not open a fresh range. Numbering runs straight across prefix boundaries, because
   * the ordering is by full name.
   */
  public static final int about_antispam_engine = 2131820571;

  public static final int about_database = 2131820572;

  public static final int about_libs_version = 2131820573;

  public static final int about_license_torrilix = 2131820574;

  public static final int about_license_torrilix_lite_basic = 2131820575;

  /**
   * This declaration is wrapped, and the literal on the next line, 2131820576, is its value. It
   * sits between 2131820575 above and 2131820577 below, so the wrap does not change the ordering.
   */
  public static final int about_license_torrilix_lite_basic_prominent_upgrade =
      2131820576;

  public static final int about_license_torrilix_lite_trial = 2131820577;

  public static final int about_scan_engine = 2131820578;

  public static final int about_sdk_version = 2131820579;

  public static final int accept_agreements_by_clicking_next = 2131820580;

  public static final int accept_eula_by_clicking_next = 2131820581;

  /**
   * access_coarse_location (2131820582) precedes access_fine_location (2131820583) because 'c'
   * sorts before 'f'. Adjacent values reflect adjacent names, not any grouping by meaning.
   */
  public static final int access_coarse_location = 2131820582;

  public static final int access_fine_location = 2131820583;

  public static final int access_fm_receiver = 2131820584;

  public static final int access_location_extra_commands = 2131820585;

  public static final int access_mock_location = 2131820586;

  public static final int access_network_state = 2131820587;

  public static final int access_notification_policy = 2131820588;

  public static final int access_wifi_state = 2131820589;

  public static final int access_wimax_state = 2131820590;

  /**
   * This name comes after access_wimax_state even though it shares the access prefix. The two
   * match through "access", and then '_' (95) meets 'i' (105), so the underscore form sorts first.
   * The value steps from 2131820590 to 2131820591.
   */
  public static final int accessibility_service_dialog_description = 2131820591;

  public static final int account_manager = 2131820592;

  public static final int acquiring_trial = 2131820593;

  /**
   * In ASCII, 'C' is 67 and '_' is 95, so activationCode (2131820594) comes before
   * activation_qr_code_false_text (2131820595). Lower-casing the names would reverse this pair,
   * because 'c' is 99. Any tool that re-sorts these fields must compare case-sensitively to keep
   * value order.
   */
  public static final int activationCode = 2131820594;

  public static final int activation_qr_code_false_text = 2131820595;

  public static final int activation_qr_code_scan_button_text = 2131820596;

  public static final int activation_qr_code_scan_description = 2131820597;

  public static final int activity_recognition = 2131820598;

  public static final int add_all_to_privacy_control_whitelist = 2131820599;

  public static final int add_voicemail = 2131820600;

  public static final int add_whitelist_contact = 2131820601;

  public static final int advanced_logging = 2131820602;

  public static final int advanced_logging_clear = 2131820603;

  public static final int advanced_logging_description = 2131820604;

  /**
   * adware (2131820605) follows advanced_logging_description (2131820604) only because 'v' (118)
   * precedes 'w' (119) at the third character. The names share a first letter pair but nothing
   * else.
   */
  public static final int adware = 2131820605;

  public static final int alarm_preference = 2131820606;

  public static final int alarm_title = 2131820607;

  public static final int answersms_button = 2131820608;

  public static final int answersms_hint = 2131820609;

  public static final int answersms_preference = 2131820610;

  public static final int answersms_savebutton = 2131820611;

  public static final int answersms_title = 2131820612;

  public static final int anti_virus_header_text = 2131820613;

  public static final int anti_virus_main_screen_button_scan_progress = 2131820614;

  public static final int anti_virus_main_screen_button_update_progress = 2131820615;

  /**
   * app_block_descr (2131820616) precedes app_blocked_info (2131820617). The names agree through
   * "app_block", and then '_' (95) sorts before 'e' (101).
   */
  public static final int app_block_descr = 2131820616;

  public static final int app_blocked_info = 2131820617;

  public static final int app_name = 2131820618;

  public static final int app_name_launcher = 2131820619;

  public static final int app_scan_running = 2131820620;

  public static final int app_status_warning_title = 2131820621;

  public static final int app_usage_info = 2131820622;

  public static final int app_usage_info_descr = 2131820623;

  /**
   * appbar_scrolling_view_behavior (2131820624) comes after every app_ field and before apps
   * (2131820625). At the fourth character, '_' precedes 'b', and 'b' precedes 's'.
   */
  public static final int appbar_scrolling_view_behavior = 2131820624;

  public static final int apps = 2131820625;

  public static final int authenticate_accounts = 2131820626;

  public static final int automatic_scans_enabled = 2131820627;

  public static final int automatic_updates_enabled = 2131820628;

  public static final int battery_stats = 2131820629;

  public static final int billing = 2131820630;

  public static final int bind_appwidget = 2131820631;

  public static final int bind_device_admin = 2131820632;

  public static final int bind_vpn_service = 2131820633;

  public static final int bind_wallpaper = 2131820634;

  public static final int bluetooth = 2131820635;

  public static final int bluetooth_admin = 2131820636;

  /**
   * The disable and enable forms of a setting always take consecutive values with disable first,
   * since 'd' (100) precedes 'e' (101). Here they are 2131820637 and 2131820638.
   */
  public static final int boolean_preference_disable = 2131820637;

  public static final int boolean_preference_enable = 2131820638;

  /**
   * bottom_sheet_behavior (2131820639) and bottomsheet_action_expand_halfway (2131820640) differ
   * at the seventh character. There '_' sorts before 's', so the underscored spelling takes the
   * lower value.
   */
  public static final int bottom_sheet_behavior = 2131820639;

  public static final int bottomsheet_action_expand_halfway = 2131820640;

  public static final int brick = 2131820641;

  public static final int broadcast_package_removed = 2131820642;

  public static final int broadcast_sms = 2131820643;

  public static final int broadcast_sticky = 2131820644;

  public static final int broadcast_wap_push = 2131820645;

  /**
   * btn_ fields (2131820646 to 2131820650) come before button_ fields (2131820651 to 2131820664)
   * because "bt" precedes "bu". The two prefixes are separate runs, not one interleaved group.
   */
  public static final int btn_accept_licence = 2131820646;

  public static final int btn_change_password = 2131820647;

  public static final int btn_change_pin = 2131820648;

  public static final int btn_create_pin = 2131820649;

  public static final int btn_next = 2131820650;

  public static final int button_app_only_scan = 2131820651;

  public static final int button_cancel = 2131820652;

  public static final int button_full_scan = 2131820653;

  public static final int button_infections = 2131820654;

  public static final int button_infections_hide = 2131820655;

  public static final int button_initial_update_cancel = 2131820656;

  public static final int button_initial_update_continue = 2131820657;

  public static final int button_initial_update_start = 2131820658;

  public static final int button_log = 2131820659;

  public static final int button_no = 2131820660;

  public static final int button_ok = 2131820661;

  public static final int button_remove_from_quarantine = 2131820662;

  public static final int button_update_now = 2131820663;

  public static final int button_yes = 2131820664;

  public static final int call_phone = 2131820665;

  public static final int call_privileged = 2131820666;

  public static final int camera = 2131820667;

  public static final int certificates_invalid = 2131820668;

  public static final int change_component_enabled_state = 2131820669;

  public static final int change_configuration = 2131820670;

  public static final int change_network_state = 2131820671;

  public static final int change_password_label_old = 2131820672;

  public static final int change_permissions = 2131820673;

  public static final int change_wifi_multicast_state = 2131820674;

  public static final int change_wifi_state = 2131820675;

  public static final int change_wimax_state = 2131820676;

  /**
   * The three character_counter_ fields hold 2131820677, 2131820678 and 2131820679. The middle one
   * is wrapped onto two lines without changing its place in the run.
   */
  public static final int character_counter_content_description = 2131820677;

  public static final int character_counter_overflowed_content_description =
      2131820678;

  public static final int character_counter_pattern = 2131820679;

  public static final int check_apps = 2131820680;

  public static final int check_license = 2131820681;

  /**
   * checking_for_existing_license (2131820682) follows check_license (2131820681). "check" is
   * followed by '_' in one name and 'i' in the other, and '_' sorts first.
   */
  public static final int checking_for_existing_license = 2131820682;

  public static final int chip_text = 2131820683;

  public static final int choose_contact = 2131820684;

  public static final int clear_app_cache = 2131820685;

  public static final int clear_app_user_data = 2131820686;

  public static final int clear_privacy_control_whitelist = 2131820687;

  /**
   * Holds 2131820688. The next field holds 2131820690, so 2131820689 belongs to no field of this
   * class. A lookup by value for 2131820689 finds nothing here, and offsets from the first value
   * are off by one from this point on.
   */
  public static final int clear_text_end_icon_content_description = 2131820688;

  /**
   * First of fifteen common_ fields, running from 2131820690 through 2131820704 with no gaps:
   * 2131820704 - 2131820690 + 1 = 15. Several declarations in this run are wrapped, and each wrap
   * keeps its value in sequence.
   */
  public static final int common_google_play_services_enable_button =
      2131820690;

  public static final int common_google_play_services_enable_text = 2131820691;

  public static final int common_google_play_services_enable_title = 2131820692;

  public static final int common_google_play_services_install_button =
      2131820693;

  public static final int common_google_play_services_install_text = 2131820694;

  public static final int common_google_play_services_install_title = 2131820695;

  /**
   * The = sign and literal sit on the continuation line. The declaration is still a single
   * statement with the value 2131820696, between 2131820695 and 2131820697.
   */
  public static final int common_google_play_services_notification_channel_name
      = 2131820696;

  public static final int common_google_play_services_notification_ticker =
      2131820697;

  public static final int common_google_play_services_unknown_issue = 2131820698;

  public static final int common_google_play_services_unsupported_text =
      2131820699;

  public static final int common_google_play_services_update_button =
      2131820700;

  public static final int common_google_play_services_update_text = 2131820701;

  public static final int common_google_play_services_update_title = 2131820702;

  public static final int common_google_play_services_updating_text = 2131820703;

  public static final int common_google_play_services_wear_update_text =
      2131820704;

  public static final int common_open_on_phone = 2131820705;

  public static final int common_signin_button_text = 2131820706;

  public static final int common_signin_button_text_long = 2131820707;

  /**
   * confirm_password (2131820708) precedes confirm_pin (2131820709) because "pa" sorts before
   * "pi". The same rule puts error_empty_password before error_empty_pin further down.
   */
  public static final int confirm_password = 2131820708;

  public static final int confirm_pin = 2131820709;

  public static final int control_location_updates = 2131820710;

  public static final int copied_clipboard = 2131820711;

  public static final int create_password_enter = 2131820712;

  public static final int data_protection_declaration_link = 2131820713;

  public static final int debugging_description = 2131820714;

  /**
   * Holds 2131820715. The next field jumps to 2131820717, leaving 2131820716 unassigned in this
   * class, so positions after this point lag two behind the offset from 2131820544.
   */
  public static final int debugging_title = 2131820715;

  public static final int delete_cache_files = 2131820717;

  public static final int delete_packages = 2131820718;

  public static final int demoversion_button = 2131820719;

  public static final int device_admin_info = 2131820720;

  public static final int device_admin_information = 2131820721;

  /**
   * A name that is a prefix of a longer name sorts first. Here device_admin_information is
   * 2131820721 and this longer form is 2131820722. The same pattern gives device_admin_permission
   * 2131820723 and its longer form 2131820724.
   */
  public static final int device_admin_information_only_sim_change_detection =
      2131820722;

  public static final int device_admin_permission = 2131820723;

  public static final int device_admin_permission_only_sim_change_detection =
      2131820724;

  public static final int device_admin_set = 2131820725;

  public static final int device_encrypted_description = 2131820726;

  public static final int device_encrypted_title = 2131820727;

  public static final int device_power = 2131820728;

  public static final int device_rooted_description = 2131820729;

  public static final int device_rooted_title = 2131820730;

  public static final int diagnostic = 2131820731;

  public static final int disable_keyguard = 2131820732;

  /**
   * disabled_telephony_not_available (2131820733) follows disable_keyguard (2131820732). The two
   * match through "disable", and then '_' sorts before 'd'.
   */
  public static final int disabled_telephony_not_available = 2131820733;

  public static final int display_over_apps_perm = 2131820734;

  public static final int display_over_apps_perm_descr = 2131820735;

  public static final int download_without_notification = 2131820736;

  public static final int dump = 2131820737;

  /**
   * Opens a run of fields sharing this prefix from 2131820738 to 2131820765, which is 2131820765 -
   * 2131820738 + 1 = 28 consecutive values. Wrapped declarations inside the run keep the sequence
   * unbroken.
   */
  public static final int elecom_accessibility_service_dialog_description =
      2131820738;

  public static final int elecom_activation_description = 2131820739;

  public static final int elecom_activation_title = 2131820740;

  public static final int elecom_button_help = 2131820741;

  public static final int elecom_get_activation_code_url = 2131820742;

  public static final int elecom_get_activation_code_url_new_license = 2131820743;

  public static final int elecom_get_activation_code_url_trial_license = 2131820744;

  public static final int elecom_get_serial = 2131820745;

  public static final int elecom_intro_theft_protection = 2131820746;

  public static final int elecom_intro_url_filter = 2131820747;

  public static final int elecom_intro_ussd = 2131820748;

  public static final int elecom_lockscreen_info_text = 2131820749;

  public static final int elecom_remote_summary = 2131820750;

  public static final int elecom_remote_summary_title = 2131820751;

  public static final int elecom_roam_google_play = 2131820752;

  public static final int elecom_setup_complete = 2131820753;

  public static final int elecom_thanks_for_nth_upgrading = 2131820754;

  public static final int elecom_wizard_and_setup_complete = 2131820755;

  public static final int elecom_wizard_intro = 2131820756;

  public static final int elecom_wizard_settings_completed = 2131820757;

  public static final int elecom_wizard_theft_protection_text = 2131820758;

  /**
   * Each _sim_change_detection variant directly follows its shorter base name. The text pair is
   * 2131820758 and 2131820759, and the title pair is 2131820760 and 2131820761, because a shorter
   * prefix sorts before its extension.
   */
  public static final int elecom_wizard_theft_protection_text_sim_change_detection
      = 2131820759;

  public static final int elecom_wizard_theft_protection_title = 2131820760;

  public static final int elecom_wizard_theft_protection_title_sim_change_detection
      = 2131820761;

  public static final int elecom_wizard_url_filter_text = 2131820762;

  public static final int elecom_wizard_url_filter_title = 2131820763;

  public static final int elecom_wizard_ussd_text = 2131820764;

  public static final int elecom_wizard_ussd_title = 2131820765;

  public static final int enable_adware_detection = 2131820766;

  public static final int enable_app_block = 2131820767;

  public static final int enable_notification = 2131820768;

  public static final int enable_response_sms_description = 2131820769;

  public static final int enable_theft_protection = 2131820770;

  public static final int enter_pin_description = 2131820771;

  public static final int enter_pin_with_requirements = 2131820772;

  /**
   * enum_prefs_12hours (2131820773) comes first among these four because '1' (49) sorts before
   * every letter. After it come daily (2131820774), twoDays (2131820775) and weekly (2131820776).
   * The capital 'D' inside twoDays has no effect here, since 't' already places the name before
   * 'w'.
   */
  public static final int enum_prefs_12hours = 2131820773;

  public static final int enum_prefs_daily = 2131820774;

  public static final int enum_prefs_twoDays = 2131820775;

  public static final int enum_prefs_weekly = 2131820776;

  public static final int enum_protection_off = 2131820777;

  /**
   * The error_ fields fill 2131820778 through 2131820788 contiguously. Password forms precede pin
   * forms wherever the rest of the name matches, for example error_enter_two_passwords
   * (2131820780) and error_enter_two_pins (2131820781).
   */
  public static final int error_empty_password = 2131820778;

  public static final int error_empty_pin = 2131820779;

  public static final int error_enter_two_passwords = 2131820780;

  public static final int error_enter_two_pins = 2131820781;

  public static final int error_icon_content_description = 2131820782;

  public static final int error_old_password_not_correct = 2131820783;

  public static final int error_passwords_not_identical = 2131820784;

  public static final int error_passwords_syntax_incorrect = 2131820785;

  public static final int error_pin_password_equal = 2131820786;

  public static final int error_pins_not_identical = 2131820787;

  public static final int error_pins_syntax_incorrect = 2131820788;

  /**
   * eula (2131820789) comes before eula_link (2131820790) and eula_title (2131820791) because the
   * bare name is a prefix of both. A shorter name with no further characters always sorts ahead of
   * its extensions.
   */
  public static final int eula = 2131820789;

  public static final int eula_link = 2131820790;

  public static final int eula_title = 2131820791;

  public static final int expand_status_bar = 2131820792;

  public static final int exposed_dropdown_menu_content_description = 2131820793;

  public static final int fab_transformation_scrim_behavior = 2131820794;

  public static final int fab_transformation_sheet_behavior = 2131820795;

  public static final int factory_test = 2131820796;

  /**
   * fileNewsletterLink (2131820797) precedes file_scan_dialog_description (2131820798) because 'N'
   * (78) sorts before '_' (95). This is the same case-sensitive rule that places activationCode
   * earlier in the class.
   */
  public static final int fileNewsletterLink = 2131820797;

  public static final int file_scan_dialog_description = 2131820798;

  public static final int file_scan_dialog_title = 2131820799;

  /**
   * files_not_accessible (2131820800) comes after both file_scan_dialog_ fields. At the fifth
   * character, '_' (95) sorts before 's' (115).
   */
  public static final int files_not_accessible = 2131820800;

  public static final int first_update_running = 2131820801;

  public static final int fix_now = 2131820802;

  public static final int flashlight = 2131820803;

  public static final int force_back = 2131820804;

  public static final int force_stop_packages = 2131820805;

  public static final int full_scan_running = 2131820806;

  /**
   * Holds 2131820808. The field above holds 2131820806, so 2131820807 has no name in this class.
   */
  public static final int gcm_fallback_notification_channel_label = 2131820808;

  public static final int get_accounts = 2131820809;

  public static final int get_package_size = 2131820810;

  public static final int get_tasks = 2131820811;

  public static final int global_search = 2131820812;

  /**
   * Holds 2131820815, with two skipped values before it (2131820813 and 2131820814) and one after
   * it (2131820816), because the next field is 2131820817. This is the densest cluster of
   * unassigned numbers in the class.
   */
  public static final int google_auth = 2131820815;

  public static final int google_in_app_purchase_screen_buy = 2131820817;

  public static final int google_in_app_purchase_screen_explanation = 2131820818;

  public static final int google_in_app_purchase_screen_next = 2131820819;

  public static final int google_in_app_purchase_screen_title = 2131820820;

  public static final int google_sms_policy_description = 2131820821;

  public static final int google_sms_policy_title = 2131820822;

  /**
   * Holds 2131820824. The preceding field holds 2131820822, so 2131820823 is unassigned. After
   * this point the run stays contiguous until 2131821161.
   */
  public static final int gps_disabled = 2131820824;

  public static final int grant_permissions = 2131820825;

  public static final int grant_permissions_description = 2131820826;

  public static final int grant_permissions_manually = 2131820827;

  public static final int hardware_test = 2131820828;

  public static final int has_permissions = 2131820829;

  public static final int heading_infections = 2131820830;

  public static final int heading_scan = 2131820831;

  public static final int heading_update = 2131820832;

  public static final int hide_bottom_view_on_scroll_behavior = 2131820833;

  public static final int hint_url_edittext = 2131820834;

  public static final int history_empty = 2131820835;

  /**
   * The wrapped pair of home_screen_dependent_preference_change_ fields holds 2131820836 and
   * 2131820837. "message" sorts before "yes_no", and the line wrap plays no part in the order.
   */
  public static final int home_screen_dependent_preference_change_message =
      2131820836;

  public static final int home_screen_dependent_preference_change_yes_no =
      2131820837;

  public static final int icon_content_description = 2131820838;

  /**
   * Holds 2131820839. The next field starts with 't' but is numbered 2131820840. This is where
   * ASCII name order stops matching declaration and value order.
   */
  public static final int ignore_infection = 2131820839;

  /**
   * This field and the sixteen that follow share one prefix and hold 2131820840 through
   * 2131820856. They sit among the i names instead of between title_enter_password (2131821331)
   * and track_location_error, where a sort by name would put them. A maintainer should not assume
   * alphabetical placement when searching this block.
   */
  public static final int torrilix_accessibility_service_description = 2131820840;

  public static final int torrilix_activation_code_hint = 2131820841;

  public static final int torrilix_activation_code_send = 2131820842;

  public static final int torrilix_admin_description = 2131820843;

  public static final int torrilix_admin_description_only_sim_change_detection =
      2131820844;

  public static final int torrilix_license_restored = 2131820845;

  public static final int torrilix_not_default_ussd_app = 2131820846;

  public static final int torrilix_test_virus = 2131820847;

  public static final int torrilix_trial_title = 2131820848;

  public static final int torrilix_wizard_navigation_back = 2131820849;

  public static final int torrilix_wizard_navigation_next = 2131820850;

  public static final int torrilix_wizard_navigation_skip = 2131820851;

  public static final int torrilix_wizard_remote_control_example_password =
      2131820852;

  public static final int torrilix_wizard_remote_control_question = 2131820853;

  public static final int torrilix_wizard_ussd_question = 2131820854;

  public static final int torrilix_wizard_web_filter_content = 2131820855;

  public static final int torrilix_wizard_web_filter_question = 2131820856;

  /**
   * Name order resumes with infected_file at 2131820857, one past the last value of the
   * out-of-order block. The numbering carries straight through the break, so the values stay in
   * declaration order even though the names do not.
   */
  public static final int infected_file = 2131820857;

  public static final int infection_count = 2131820858;

  public static final int infection_count_1 = 2131820859;

  public static final int infection_found_go_to_app = 2131820860;

  public static final int infection_list_label_date = 2131820861;

  public static final int infection_list_label_path = 2131820862;

  public static final int infection_list_label_signature = 2131820863;

  public static final int infection_list_label_virus = 2131820864;

  public static final int infection_notification = 2131820865;

  /**
   * information (2131820866) precedes all the information_ fields because a bare name sorts before
   * its extensions. In the same way, infection_notification (2131820865) precedes it because 'e'
   * sorts before 'o' after "inf".
   */
  public static final int information = 2131820866;

  public static final int information_answersms_body = 2131820867;

  public static final int information_answersms_header = 2131820868;

  public static final int information_demoversion_body = 2131820869;

  public static final int information_infection_body = 2131820870;

  public static final int information_infection_header = 2131820871;

  public static final int information_observation_apps_body = 2131820872;

  public static final int information_observation_apps_header = 2131820873;

  public static final int information_observation_sdcard_body = 2131820874;

  public static final int information_observation_sdcard_header = 2131820875;

  public static final int information_password_body = 2131820876;

  public static final int information_password_header = 2131820877;

  public static final int information_remotealarm_body = 2131820878;

  /**
   * Each _above_android_n form takes the value right after its base. The body pair is 2131820878
   * and 2131820879, and the start pair is 2131820881 and 2131820882, with the header at 2131820880
   * in between because "body" sorts before "header".
   */
  public static final int information_remotealarm_body_above_android_n =
      2131820879;

  public static final int information_remotealarm_header = 2131820880;

  public static final int information_remotealarm_start = 2131820881;

  public static final int information_remotealarm_start_above_android_n =
      2131820882;

  public static final int information_remotecommand_start = 2131820883;

  public static final int information_remotelocate_body = 2131820884;

  public static final int information_remotelocate_header = 2131820885;

  public static final int information_remotelock_body = 2131820886;

  public static final int information_remotelock_header = 2131820887;

  public static final int information_remotewipe_body = 2131820888;

  public static final int information_remotewipe_header = 2131820889;

  public static final int information_reset_password_sms_body = 2131820890;

  public static final int information_scan_body = 2131820891;

  public static final int information_scan_body_without_scheduling = 2131820892;

  public static final int information_scan_header = 2131820893;

  public static final int information_sigqa_body = 2131820894;

  public static final int information_sigqa_header = 2131820895;

  public static final int information_simprotection_body = 2131820896;

  public static final int information_simprotection_header = 2131820897;

  public static final int information_update_body = 2131820898;

  public static final int information_update_header = 2131820899;

  public static final int information_upgradecode_body = 2131820900;

  public static final int information_upgradecode_header = 2131820901;

  public static final int information_urlfilter_header = 2131820902;

  public static final int information_ussd_body = 2131820903;

  public static final int information_ussd_header = 2131820904;

  public static final int initial_update_app_restart = 2131820905;

  public static final int initial_update_description = 2131820906;

  public static final int initial_update_error = 2131820907;

  public static final int initial_update_succeeded = 2131820908;

  public static final int initial_update_title = 2131820909;

  public static final int insecure_wifi_connection = 2131820910;

  public static final int install_location_provider = 2131820911;

  public static final int install_packages = 2131820912;

  public static final int install_shortcut = 2131820913;

  public static final int interact_across_users = 2131820914;

  public static final int interact_across_users_full = 2131820915;

  public static final int internet = 2131820916;

  public static final int item_view_role_description = 2131820917;

  public static final int kill_background_processes = 2131820918;

  public static final int label_automatic_scans = 2131820919;

  public static final int label_automatic_updates = 2131820920;

  public static final int label_confirm_password = 2131820921;

  public static final int label_confirm_pin = 2131820922;

  public static final int label_password = 2131820923;

  public static final int last_app_scan = 2131820924;

  public static final int last_full_scan = 2131820925;

  /**
   * license_ fields (2131820926 to 2131820929) precede licensing_ fields (2131820930 to
   * 2131820937). The names diverge at the seventh character, where 'e' sorts before 'i'.
   */
  public static final int license_days_left = 2131820926;

  public static final int license_expires_soon = 2131820927;

  public static final int license_reminder_notification = 2131820928;

  public static final int license_valid_till = 2131820929;

  /**
   * First of eight licensing_error_ fields, from 2131820930 to 2131820937. Three of them are
   * wrapped, and all eight stay contiguous.
   */
  public static final int licensing_error_activation_code_server_connection =
      2131820930;

  public static final int licensing_error_activation_code_server_wrong_code =
      2131820931;

  public static final int licensing_error_google_billing_not_supported =
      2131820932;

  public static final int licensing_error_google_cannot_connect = 2131820933;

  public static final int licensing_error_internal_error = 2131820934;

  public static final int licensing_error_license_expired = 2131820935;

  public static final int licensing_error_no_email = 2131820936;

  public static final int licensing_error_unknown = 2131820937;

  public static final int lite_accept_policies = 2131820938;

  public static final int lite_title_full = 2131820939;

  public static final int lite_title_no_access = 2131820940;

  public static final int loading_list = 2131820941;

  public static final int location_hardware = 2131820942;

  public static final int lock_screen_owner_info = 2131820943;

  public static final int log_header_text = 2131820944;

  public static final int logging_error = 2131820945;

  public static final int mail_used_for_license = 2131820946;

  /**
   * main_menu_ fields run from 2131820947 to 2131820970, and main_screen_ fields continue at
   * 2131820971 through 2131820984. "menu" sorts before "screen", so the two prefixes never
   * interleave.
   */
  public static final int main_menu_anti_virus = 2131820947;

  public static final int main_menu_anti_virus_title = 2131820948;

  public static final int main_menu_app_block = 2131820949;

  public static final int main_menu_app_block_title = 2131820950;

  public static final int main_menu_buy_info_line = 2131820951;

  public static final int main_menu_elecom_newsletter = 2131820952;

  public static final int main_menu_info = 2131820953;

  public static final int main_menu_info_extra_text = 2131820954;

  public static final int main_menu_observation = 2131820955;

  public static final int main_menu_privacy_control = 2131820956;

  public static final int main_menu_remotecontrol_activated = 2131820957;

  public static final int main_menu_remotecontrol_deactivated = 2131820958;

  public static final int main_menu_remotecontrol_partially_active = 2131820959;

  public static final int main_menu_theft_protection = 2131820960;

  public static final int main_menu_tutorial_wizard = 2131820961;

  public static final int main_menu_uninstall = 2131820962;

  public static final int main_menu_uninstall_extra_text = 2131820963;

  public static final int main_menu_update_never_updated = 2131820964;

  public static final int main_menu_update_status = 2131820965;

  public static final int main_menu_update_updating_now = 2131820966;

  public static final int main_menu_upgrade = 2131820967;

  public static final int main_menu_virus_list_no_viruses = 2131820968;

  public static final int main_menu_web_filter = 2131820969;

  public static final int main_menu_wizard = 2131820970;

  public static final int main_screen_anti_virus_line2 = 2131820971;

  public static final int main_screen_buy_infoline_expired = 2131820972;

  public static final int main_screen_buy_infoline_full = 2131820973;

  public static final int main_screen_buy_infoline_trial = 2131820974;

  /**
   * Each line and state combination takes consecutive values, with disabled before enabled. For
   * example, main_screen_observation_line1_disabled is 2131820975 and
   * main_screen_observation_line1_enabled is 2131820976. line1 pairs also precede line2 pairs
   * because '1' sorts before '2'.
   */
  public static final int main_screen_observation_line1_disabled = 2131820975;

  public static final int main_screen_observation_line1_enabled = 2131820976;

  public static final int main_screen_observation_line2_disabled = 2131820977;

  public static final int main_screen_observation_line2_enabled = 2131820978;

  public static final int main_screen_theft_protection_sim_disabled = 2131820979;

  public static final int main_screen_theft_protection_sim_enabled = 2131820980;

  public static final int main_screen_web_filter_line1_disabled = 2131820981;

  public static final int main_screen_web_filter_line1_enabled = 2131820982;

  public static final int main_screen_web_filter_line2_disabled = 2131820983;

  public static final int main_screen_web_filter_line2_enabled = 2131820984;

  public static final int malicious_webpage = 2131820985;

  public static final int malware = 2131820986;

  public static final int manage_accounts = 2131820987;

  public static final int manage_usb = 2131820988;

  public static final int manage_users = 2131820989;

  public static final int manual_file_scan = 2131820990;

  public static final int master_clear = 2131820991;

  /**
   * The material_ fields occupy 2131820992 through 2131821006, which is 15 consecutive values. The
   * sequence crosses 2131821000 with no break, and the thousands boundary carries no meaning in
   * this numbering.
   */
  public static final int material_clock_display_divider = 2131820992;

  public static final int material_clock_toggle_content_description = 2131820993;

  public static final int material_hour_selection = 2131820994;

  public static final int material_hour_suffix = 2131820995;

  public static final int material_minute_selection = 2131820996;

  public static final int material_minute_suffix = 2131820997;

  public static final int material_slider_range_end = 2131820998;

  public static final int material_slider_range_start = 2131820999;

  public static final int material_timepicker_am = 2131821000;

  public static final int material_timepicker_clock_mode_description = 2131821001;

  public static final int material_timepicker_hour = 2131821002;

  public static final int material_timepicker_minute = 2131821003;

  public static final int material_timepicker_pm = 2131821004;

  public static final int material_timepicker_select_time = 2131821005;

  public static final int material_timepicker_text_input_mode_description =
      2131821006;

  public static final int menu_delete = 2131821007;

  public static final int menu_license = 2131821008;

  public static final int menu_logs = 2131821009;

  public static final int menu_settings = 2131821010;

  public static final int message_enter_password = 2131821011;

  public static final int message_enter_password_app_blocking = 2131821012;

  public static final int modify_audio_settings = 2131821013;

  public static final int modify_phone_state = 2131821014;

  public static final int modify_whitelist = 2131821015;

  public static final int mount_format_filesystems = 2131821016;

  public static final int mount_unmount_filesystems = 2131821017;

  /**
   * First of thirty-five mtrl_ fields, from 2131821018 to 2131821052: 2131821052 - 2131821018 + 1
   * = 35. The run includes several wrapped declarations, and none of them breaks the sequence.
   */
  public static final int mtrl_badge_numberless_content_description = 2131821018;

  public static final int mtrl_chip_close_icon_content_description = 2131821019;

  public static final int mtrl_exceed_max_badge_number_content_description =
      2131821020;

  public static final int mtrl_exceed_max_badge_number_suffix = 2131821021;

  public static final int mtrl_picker_a11y_next_month = 2131821022;

  public static final int mtrl_picker_a11y_prev_month = 2131821023;

  public static final int mtrl_picker_announce_current_selection = 2131821024;

  public static final int mtrl_picker_cancel = 2131821025;

  public static final int mtrl_picker_confirm = 2131821026;

  public static final int mtrl_picker_date_header_selected = 2131821027;

  public static final int mtrl_picker_date_header_title = 2131821028;

  public static final int mtrl_picker_date_header_unselected = 2131821029;

  public static final int mtrl_picker_day_of_week_column_header = 2131821030;

  public static final int mtrl_picker_invalid_format = 2131821031;

  public static final int mtrl_picker_invalid_format_example = 2131821032;

  public static final int mtrl_picker_invalid_format_use = 2131821033;

  public static final int mtrl_picker_invalid_range = 2131821034;

  public static final int mtrl_picker_navigate_to_year_description = 2131821035;

  public static final int mtrl_picker_out_of_range = 2131821036;

  public static final int mtrl_picker_range_header_only_end_selected = 2131821037;

  public static final int mtrl_picker_range_header_only_start_selected =
      2131821038;

  public static final int mtrl_picker_range_header_selected = 2131821039;

  public static final int mtrl_picker_range_header_title = 2131821040;

  public static final int mtrl_picker_range_header_unselected = 2131821041;

  public static final int mtrl_picker_save = 2131821042;

  public static final int mtrl_picker_text_input_date_hint = 2131821043;

  public static final int mtrl_picker_text_input_date_range_end_hint =
      2131821044;

  public static final int mtrl_picker_text_input_date_range_start_hint =
      2131821045;

  public static final int mtrl_picker_text_input_day_abbr = 2131821046;

  public static final int mtrl_picker_text_input_month_abbr = 2131821047;

  public static final int mtrl_picker_text_input_year_abbr = 2131821048;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131821049;

  public static final int mtrl_picker_toggle_to_day_selection = 2131821050;

  public static final int mtrl_picker_toggle_to_text_input_mode = 2131821051;

  public static final int mtrl_picker_toggle_to_year_selection = 2131821052;

  public static final int new_app_version_available = 2131821053;

  public static final int new_feature_security_advisor = 2131821054;

  public static final int new_ims_feature = 2131821055;

  /**
   * newsletterLink (2131821056) comes after new_ims_feature (2131821055) and before
   * newsletter_notification_title (2131821057). After "new", '_' precedes 's', and after
   * "newsletter", 'L' (76) precedes '_' (95).
   */
  public static final int newsletterLink = 2131821056;

  public static final int newsletter_notification_title = 2131821057;

  public static final int newsletter_open_url = 2131821058;

  public static final int next_automatic_app_scan = 2131821059;

  public static final int next_automatic_full_scan = 2131821060;

  public static final int next_automatic_scan_none = 2131821061;

  public static final int next_automatic_update = 2131821062;

  public static final int next_automatic_update_none = 2131821063;

  public static final int nfc = 2131821064;

  public static final int no_automatic_scans_because_no_license = 2131821065;

  public static final int no_email_account_available = 2131821066;

  public static final int no_installed_browser = 2131821067;

  public static final int no_password_defined = 2131821068;

  public static final int no_phone_number = 2131821069;

  public static final int no_pin_defined = 2131821070;

  public static final int no_security_advisor_warning = 2131821071;

  /**
   * non_system_apps (2131821072) follows every no_ field because '_' sorts before 'n' at the third
   * character. The not_ fields then follow it because 'n' precedes 't'.
   */
  public static final int non_system_apps = 2131821072;

  public static final int not_all_location_services_enabled = 2131821073;

  public static final int not_all_location_services_enabled_info = 2131821074;

  /**
   * not_all_rc_commands_enabled (2131821075) and not_ready_to_scan (2131821076) come before all
   * notification_ fields, which start at 2131821077, since '_' sorts before 'i' after "not".
   */
  public static final int not_all_rc_commands_enabled = 2131821075;

  public static final int not_ready_to_scan = 2131821076;

  public static final int notification_apk_update_available_body = 2131821077;

  public static final int notification_apk_update_available_header = 2131821078;

  public static final int notification_logging = 2131821079;

  public static final int notification_scan_message = 2131821080;

  public static final int notification_scan_ticker = 2131821081;

  public static final int notification_update_message = 2131821082;

  public static final int notification_update_reminder_message = 2131821083;

  public static final int notification_update_reminder_title = 2131821084;

  public static final int notification_update_ticker = 2131821085;

  public static final int notification_upload_file = 2131821086;

  public static final int notification_upload_file_error = 2131821087;

  public static final int notification_upload_file_success = 2131821088;

  public static final int notification_virus_found_ticker_title = 2131821089;

  public static final int observate_apps_preference = 2131821090;

  public static final int observate_apps_title = 2131821091;

  public static final int observate_sdcard_preference = 2131821092;

  public static final int observate_sdcard_title = 2131821093;

  public static final int observation_header_text = 2131821094;

  public static final int observation_screen_warning = 2131821095;

  public static final int only_scan_while_charging = 2131821096;

  public static final int open_app_settings = 2131821097;

  public static final int open_browser_message = 2131821098;

  public static final int open_url_browser = 2131821099;

  public static final int other_notifications = 2131821100;

  public static final int password = 2131821101;

  public static final int password_needed = 2131821102;

  public static final int password_needed_button = 2131821103;

  public static final int password_requirements = 2131821104;

  public static final int password_successfully_changed = 2131821105;

  public static final int password_title = 2131821106;

  public static final int password_toggle_content_description = 2131821107;

  public static final int password_use_description = 2131821108;

  public static final int password_use_description_full = 2131821109;

  public static final int path_password_eye = 2131821110;

  public static final int path_password_eye_mask_strike_through = 2131821111;

  public static final int path_password_eye_mask_visible = 2131821112;

  public static final int path_password_strike_through = 2131821113;

  public static final int permanent_notification = 2131821114;

  public static final int permanent_notification_description = 2131821115;

  /**
   * permission_header_text (2131821116) precedes permissions_description (2131821117). The
   * singular name followed by '_' sorts before the plural, because '_' (95) is lower than 's'
   * (115).
   */
  public static final int permission_header_text = 2131821116;

  public static final int permissions_description = 2131821117;

  public static final int permissions_header_text = 2131821118;

  public static final int permissions_title = 2131821119;

  public static final int persistent_activity = 2131821120;

  public static final int pin = 2131821121;

  public static final int pin_for_security_description = 2131821122;

  public static final int pin_needed = 2131821123;

  public static final int pin_needed_button = 2131821124;

  public static final int pin_password_different = 2131821125;

  public static final int pin_successfully_changed = 2131821126;

  public static final int pin_title = 2131821127;

  public static final int pin_use_description = 2131821128;

  /**
   * pref_enable_response_sms (2131821129) precedes every prefs_ field for the same
   * underscore-before-'s' reason. The prefs_radmin_ fields then fill 2131821130 through
   * 2131821146.
   */
  public static final int pref_enable_response_sms = 2131821129;

  public static final int prefs_radmin_alarm_failed = 2131821130;

  public static final int prefs_radmin_alarm_raised = 2131821131;

  public static final int prefs_radmin_locate_not_activated = 2131821132;

  public static final int prefs_radmin_lock_bruteforcewarning = 2131821133;

  public static final int prefs_radmin_lock_is_performed = 2131821134;

  public static final int prefs_radmin_lock_not_activated = 2131821135;

  public static final int prefs_radmin_lock_released_sms = 2131821136;

  public static final int prefs_radmin_lock_summary = 2131821137;

  public static final int prefs_radmin_lock_title = 2131821138;

  public static final int prefs_radmin_reset_password_sms = 2131821139;

  public static final int prefs_radmin_track_located_sms = 2131821140;

  public static final int prefs_radmin_track_summary = 2131821141;

  public static final int prefs_radmin_track_title = 2131821142;

  public static final int prefs_radmin_wipe_summary = 2131821143;

  public static final int prefs_radmin_wipe_title = 2131821144;

  public static final int prefs_radmin_wipeout_is_performed = 2131821145;

  public static final int prefs_radmin_wipeout_not_activated = 2131821146;

  public static final int prefs_remote_location_box_message = 2131821147;

  public static final int prefs_remote_location_box_title = 2131821148;

  public static final int prefs_remote_lock_box_title = 2131821149;

  public static final int prefs_remote_lock_box_title_alarm = 2131821150;

  public static final int prefs_update_only_wifi = 2131821151;

  public static final int privacy_control_apps_with_warning = 2131821152;

  public static final int privacy_control_header_text = 2131821153;

  public static final int privacy_control_no_items = 2131821154;

  public static final int privacy_control_title = 2131821155;

  public static final int privacy_policy = 2131821156;

  public static final int privacy_policy_link = 2131821157;

  public static final int process_outgoing_calls = 2131821158;

  public static final int progress_bar_infections = 2131821159;

  public static final int progress_bar_scan_total = 2131821160;

  /**
   * Holds 2131821161. The next field holds 2131821163, so 2131821162 is unassigned. This is the
   * last skip: from here to the end, every step is exactly one.
   */
  public static final int progress_bar_scanning = 2131821161;

  public static final int provide_account_permission = 2131821163;

  public static final int provide_password_for_app_blocking = 2131821164;

  public static final int provide_wifi_permission = 2131821165;

  public static final int pw_reminder_mail_subject = 2131821166;

  public static final int pw_reminder_mail_subject_all_features = 2131821167;

  public static final int pw_reminder_mail_template = 2131821168;

  public static final int pw_reminder_mail_template_all_features = 2131821169;

  public static final int pw_reminder_mail_template_all_features_full =
      2131821170;

  public static final int pw_reminder_mail_template_sim_change_detection =
      2131821171;

  public static final int radio_button_autoscan_full = 2131821172;

  public static final int radio_button_autoscan_quick = 2131821173;

  /**
   * The read_ fields hold 2131821174 through 2131821191. real_get_tasks (2131821192) follows them
   * because the names diverge at the fourth character, where 'd' sorts before 'l'.
   */
  public static final int read_calendar = 2131821174;

  public static final int read_call_log = 2131821175;

  public static final int read_contacts = 2131821176;

  public static final int read_external_storage = 2131821177;

  public static final int read_frame_buffer = 2131821178;

  public static final int read_gmail = 2131821179;

  public static final int read_gservices = 2131821180;

  public static final int read_history_bookmarks = 2131821181;

  public static final int read_input_state = 2131821182;

  public static final int read_logs = 2131821183;

  public static final int read_phone_state = 2131821184;

  public static final int read_profile = 2131821185;

  public static final int read_settings = 2131821186;

  public static final int read_sms = 2131821187;

  public static final int read_social_stream = 2131821188;

  public static final int read_sync_settings = 2131821189;

  public static final int read_sync_stats = 2131821190;

  public static final int read_user_dictionary = 2131821191;

  public static final int real_get_tasks = 2131821192;

  public static final int reboot = 2131821193;

  public static final int receive = 2131821194;

  public static final int receive_boot_completed = 2131821195;

  public static final int receive_mms = 2131821196;

  public static final int receive_sms = 2131821197;

  public static final int receive_wap_push = 2131821198;

  public static final int record_audio = 2131821199;

  public static final int reload_privacy_rating_list = 2131821200;

  /**
   * The remote_command_ fields hold 2131821201 through 2131821205. remote_unlock_ names follow,
   * and remove_whitelist_contact (2131821208) comes after all remote_ names because 't' precedes
   * 'v' at the fifth character.
   */
  public static final int remote_command_alarm = 2131821201;

  public static final int remote_command_locate = 2131821202;

  public static final int remote_command_lock = 2131821203;

  public static final int remote_command_pin_hint = 2131821204;

  public static final int remote_command_wipe = 2131821205;

  public static final int remote_unlock_emergency_button = 2131821206;

  public static final int remote_unlock_password_hint = 2131821207;

  public static final int remove_whitelist_contact = 2131821208;

  public static final int reorder_tasks = 2131821209;

  public static final int repacked_app_ok = 2131821210;

  public static final int request_ignore_battery_optimizations = 2131821211;

  public static final int request_install_packages = 2131821212;

  public static final int reset_password = 2131821213;

  public static final int reset_password_accepted_sender = 2131821214;

  public static final int reset_password_descr = 2131821215;

  public static final int reset_password_sms_title = 2131821216;

  public static final int reset_screen_lock_long = 2131821217;

  public static final int reset_screen_lock_short = 2131821218;

  public static final int reset_theft_protection = 2131821219;

  public static final int responce_sms_disabled = 2131821220;

  public static final int restart_after_update_finished = 2131821221;

  public static final int restart_packages = 2131821222;

  /**
   * The body, body_without_dialer and body_without_telephony fields take 2131821223, 2131821224
   * and 2131821225, and the header follows at 2131821226. A name sorts before its own extensions,
   * and "body" sorts before "header".
   */
  public static final int restart_setup_warning_body = 2131821223;

  public static final int restart_setup_warning_body_without_dialer =
      2131821224;

  public static final int restart_setup_warning_body_without_telephony =
      2131821225;

  public static final int restart_setup_warning_header = 2131821226;

  /**
   * safe_to_visit_website (2131821227) precedes safety_webpage (2131821228). The names match
   * through "safe", and then '_' sorts before 't'.
   */
  public static final int safe_to_visit_website = 2131821227;

  public static final int safety_webpage = 2131821228;

  public static final int scan_completed = 2131821229;

  public static final int scan_completed_no_infection_description = 2131821230;

  public static final int scan_frequency = 2131821231;

  public static final int scan_menu_entry_last_scan_info = 2131821232;

  public static final int scan_menu_entry_never_scanned = 2131821233;

  public static final int scan_mode = 2131821234;

  public static final int scan_now = 2131821235;

  public static final int scan_progress = 2131821236;

  public static final int scan_to_be_safe = 2131821237;

  public static final int screen_lock_description = 2131821238;

  public static final int screen_lock_title = 2131821239;

  public static final int search_menu_title = 2131821240;

  public static final int secure_wifi_connection = 2131821241;

  public static final int security_advisor = 2131821242;

  public static final int security_advisor_check_settings = 2131821243;

  public static final int security_advisor_description = 2131821244;

  public static final int security_advisor_title = 2131821245;

  public static final int security_advisor_warnings = 2131821246;

  public static final int security_options_deactivated = 2131821247;

  public static final int send_password_and_pin = 2131821248;

  public static final int send_password_and_pin_description = 2131821249;

  public static final int send_password_and_pin_description_full = 2131821250;

  public static final int send_sms = 2131821251;

  public static final int send_system_log_description = 2131821252;

  /**
   * send_to_ fields (2131821253 to 2131821257) precede sending_activation_code (2131821258). After
   * "send", '_' sorts before 'i', so the longer word comes last.
   */
  public static final int send_to_torrilix_anonymously = 2131821253;

  public static final int send_to_torrilix_explanation = 2131821254;

  public static final int send_to_torrilix_label = 2131821255;

  public static final int send_to_torrilix_mail_label = 2131821256;

  public static final int send_to_torrilix_ok_label = 2131821257;

  public static final int sending_activation_code = 2131821258;

  public static final int set_alarm = 2131821259;

  public static final int set_always_finish = 2131821260;

  public static final int set_animation_scale = 2131821261;

  public static final int set_debug_app = 2131821262;

  public static final int set_orientation = 2131821263;

  public static final int set_preferred_applications = 2131821264;

  public static final int set_process_limit = 2131821265;

  public static final int set_time = 2131821266;

  public static final int set_time_zone = 2131821267;

  public static final int set_wallpaper = 2131821268;

  public static final int set_wallpaper_hints = 2131821269;

  /**
   * setting_disable (2131821270) and setting_enable (2131821271) come before settings_description
   * (2131821272). '_' sorts before 's', and disable precedes enable as elsewhere.
   */
  public static final int setting_disable = 2131821270;

  public static final int setting_enable = 2131821271;

  public static final int settings_description = 2131821272;

  public static final int settings_header_text = 2131821273;

  public static final int setup_completed = 2131821274;

  public static final int show_password_in_cleartext = 2131821275;

  public static final int show_pin_in_cleartext = 2131821276;

  public static final int show_warning_if_disabled = 2131821277;

  public static final int signal_persistent_processes = 2131821278;

  /**
   * sigqa_preference_text (2131821279) follows signal_persistent_processes (2131821278) because
   * 'n' precedes 'q' at the fourth character.
   */
  public static final int sigqa_preference_text = 2131821279;

  public static final int sigqa_title = 2131821280;

  public static final int sim_card_change_warning = 2131821281;

  public static final int sim_changed_message_recipient = 2131821282;

  public static final int sim_changed_message_text = 2131821283;

  public static final int sim_changed_message_text_no_phone_number = 2131821284;

  public static final int sim_changed_send_sms = 2131821285;

  public static final int sim_lock_description = 2131821286;

  public static final int sim_lock_title = 2131821287;

  public static final int simprotection_preference = 2131821288;

  public static final int simprotection_title = 2131821289;

  public static final int smsanswer_close = 2131821290;

  public static final int some_location_services_disabled = 2131821291;

  public static final int status_bar = 2131821292;

  public static final int status_bar_notification_info_overflow = 2131821293;

  public static final int status_debugging_disabled = 2131821294;

  public static final int status_device_encrypted = 2131821295;

  public static final int status_device_locked = 2131821296;

  public static final int status_device_not_rooted = 2131821297;

  public static final int status_not_safe = 2131821298;

  public static final int status_safe = 2131821299;

  public static final int status_unknown_sources_not_allowed = 2131821300;

  public static final int stopping_scan = 2131821301;

  public static final int subscribed_feeds_read = 2131821302;

  public static final int subscribed_feeds_write = 2131821303;

  public static final int subscription_warning = 2131821304;

  public static final int system_alert_window = 2131821305;

  public static final int system_apps = 2131821306;

  public static final int system_level_app = 2131821307;

  public static final int system_level_app_warning = 2131821308;

  public static final int system_malware_apps_disabled = 2131821309;

  public static final int system_status_app_observation_disabled = 2131821310;

  public static final int system_status_device_admin_not_enabled = 2131821311;

  public static final int system_status_infected = 2131821312;

  public static final int system_status_no_autoupdates = 2131821313;

  public static final int system_status_no_valid_license = 2131821314;

  public static final int system_status_sdcard_observation_disabled = 2131821315;

  public static final int system_status_ussd_disabled = 2131821316;

  public static final int test_url = 2131821317;

  public static final int thanks_for_1st_upgrading_continue = 2131821318;

  public static final int thanks_for_1st_upgrading_demo_version = 2131821319;

  public static final int thanks_for_1st_upgrading_full_version = 2131821320;

  public static final int thanks_for_upgrading_title_demo = 2131821321;

  public static final int thanks_for_upgrading_title_full = 2131821322;

  public static final int theft_protection_header_text = 2131821323;

  public static final int theft_protection_header_text_above_android_n =
      2131821324;

  public static final int theft_protection_header_text_with_sim_detection =
      2131821325;

  public static final int theft_protection_pw_pin_description = 2131821326;

  public static final int theft_protection_pw_pin_description_full = 2131821327;

  public static final int theft_protection_title = 2131821328;

  public static final int theft_protection_upgrade_description = 2131821329;

  public static final int theft_protection_upgrade_title = 2131821330;

  public static final int title_enter_password = 2131821331;

  public static final int track_location_error = 2131821332;

  public static final int transmit_ir = 2131821333;

  public static final int unblock_app = 2131821334;

  public static final int unignore_infection = 2131821335;

  public static final int uninstall_confirmation = 2131821336;

  public static final int uninstall_confirmation_third_party_app = 2131821337;

  public static final int uninstall_shortcut = 2131821338;

  public static final int unknown_sources_description = 2131821339;

  public static final int unknown_sources_description_android_o = 2131821340;

  public static final int unknown_sources_title = 2131821341;

  public static final int unlock_device = 2131821342;

  public static final int update_device_stats = 2131821343;

  public static final int update_error = 2131821344;

  public static final int update_error_download_failed = 2131821345;

  public static final int update_error_reinstall = 2131821346;

  public static final int update_error_server = 2131821347;

  public static final int update_frequency = 2131821348;

  public static final int update_not_started_wifi_disabled = 2131821349;

  public static final int update_now = 2131821350;

  /**
   * Each update step appears as a diff and full pair, with diff first because 'd' precedes 'f'.
   * For example, the avdb pair is 2131821353 and 2131821354. The initial_server_check step at
   * 2131821355 sits between the avdb and scan_engine pairs by name.
   */
  public static final int update_progress_step_antispam_engine_diff = 2131821351;

  public static final int update_progress_step_antispam_engine_full = 2131821352;

  public static final int update_progress_step_avdb_diff = 2131821353;

  public static final int update_progress_step_avdb_full = 2131821354;

  public static final int update_progress_step_initial_server_check = 2131821355;

  public static final int update_progress_step_scan_engine_diff = 2131821356;

  public static final int update_progress_step_scan_engine_full = 2131821357;

  public static final int upgrade_description = 2131821358;

  public static final int upgrade_title = 2131821359;

  public static final int upgrade_to_get_all_features = 2131821360;

  public static final int upgradecode_button = 2131821361;

  public static final int upgradecode_hint = 2131821362;

  public static final int upgradecode_title = 2131821363;

  public static final int upload_file_error = 2131821364;

  public static final int upload_file_started = 2131821365;

  public static final int upload_file_success = 2131821366;

  public static final int url_checker = 2131821367;

  public static final int url_checker_description = 2131821368;

  public static final int url_warning_button_block = 2131821369;

  public static final int url_warning_button_continue = 2131821370;

  public static final int url_warning_google_attribution = 2131821371;

  public static final int url_warning_header = 2131821372;

  public static final int url_warning_safebrowsing_malware = 2131821373;

  public static final int url_warning_safebrowsing_phising = 2131821374;

  public static final int url_warning_text = 2131821375;

  /**
   * urlfilter_ fields (2131821376 to 2131821379) come after every url_ field, which ends at
   * url_warning_text (2131821375). After "url", '_' sorts before 'f'.
   */
  public static final int urlfilter_preference = 2131821376;

  public static final int urlfilter_preference_hint = 2131821377;

  public static final int urlfilter_screen = 2131821378;

  public static final int urlfilter_title = 2131821379;

  public static final int use_credentials = 2131821380;

  public static final int use_fingerprint = 2131821381;

  public static final int use_sip = 2131821382;

  public static final int using_google_license = 2131821383;

  public static final int ussd_cancel = 2131821384;

  public static final int ussd_clipboard = 2131821385;

  public static final int ussd_confirmation_checkbox = 2131821386;

  public static final int ussd_information_text = 2131821387;

  public static final int ussd_preference_body = 2131821388;

  public static final int ussd_title = 2131821389;

  public static final int vendor_address = 2131821390;

  public static final int vibrate = 2131821391;

  public static final int visit_website = 2131821392;

  public static final int waiting_for_charging = 2131821393;

  public static final int wake_lock = 2131821394;

  /**
   * warning (2131821395) precedes every warning_ field because the bare name is a prefix of all of
   * them. The warning_ fields then run contiguously to 2131821406.
   */
  public static final int warning = 2131821395;

  public static final int warning_device_not_encrypted = 2131821396;

  public static final int warning_device_rooted = 2131821397;

  public static final int warning_insecure_wifi_connection = 2131821398;

  public static final int warning_no_device_lock = 2131821399;

  public static final int warning_no_sim_pin = 2131821400;

  public static final int warning_password = 2131821401;

  public static final int warning_permissions_not_granted = 2131821402;

  public static final int warning_repacked_apk = 2131821403;

  public static final int warning_repacked_apk_title = 2131821404;

  public static final int warning_unknown_sources_allowed = 2131821405;

  public static final int warning_usb_debugging_enabled = 2131821406;

  public static final int web_filter_is_back = 2131821407;

  public static final int whitelist_add_hint = 2131821408;

  public static final int whitelist_description = 2131821409;

  public static final int whitelist_empty = 2131821410;

  public static final int whitelist_history = 2131821411;

  public static final int whitelist_no_name = 2131821412;

  public static final int whitelist_title = 2131821413;

  public static final int wifi_description = 2131821414;

  public static final int wifi_title = 2131821415;

  public static final int wizard_next = 2131821416;

  public static final int wizard_title = 2131821417;

  public static final int wizard_welcome_text = 2131821418;

  public static final int wizard_welcome_title = 2131821419;

  public static final int write_apn_settings = 2131821420;

  public static final int write_calendar = 2131821421;

  public static final int write_call_log = 2131821422;

  public static final int write_contacts = 2131821423;

  public static final int write_external_storage = 2131821424;

  public static final int write_gmail = 2131821425;

  public static final int write_gservices = 2131821426;

  public static final int write_history_bookmarks = 2131821427;

  public static final int write_media_storage = 2131821428;

  public static final int write_profile = 2131821429;

  public static final int write_secure_settings = 2131821430;

  public static final int write_settings = 2131821431;

  public static final int write_sms = 2131821432;

  public static final int write_social_stream = 2131821433;

  public static final int write_sync_settings = 2131821434;

  public static final int write_user_dictionary = 2131821435;

  /**
   * Highest value, 2131821436. Any field added after it must exceed this to keep values rising in
   * file order. The largest int is 2147483647, which leaves 15662211 values before overflow.
   * Arithmetic on these values overflows much sooner: doubling 2131820544 gives 4263641088, which
   * is outside int range and wraps to -31326208.
   */
  public static final int wrong_password = 2131821436;
}
