package unnamed;

/**
 * App-wide settings of theft protection and the SMS filter that belong to no observable storage.
 */
public final class AppSettings {

    /** Identifier of the SIM seen last (SimUtils); empty until one was stored. */
    public static final StringPreference SIM_ID = PreferenceFactory.stringPreference("com.telnolin.android.SIM_ID", "");
    /** Text of the answer SMS edited on the SMS filter screen. */
    public static final StringPreference ANSWER_SMS_TEXT = PreferenceFactory.stringPreference("com.telnolin.android.ANSWER_SMS_TEXT", "");
    /** Whether the SMS filter screen shows its answer section. */
    public static final BooleanPreference ANSWER_SECTION_ENABLED = PreferenceFactory.booleanPreference("com.telnolin.android.ANSWER_SECTION_ENABLED", true);
    /** Whether the SMS filter blocks all SMS; remote commands are then not checked. */
    public static final BooleanPreference SMS_FILTER_BLOCKING = PreferenceFactory.booleanPreference("com.telnolin.android.SMS_FILTER_BLOCKING", false);
    /** Whether the blacklist editor opens on its history panel (large screens). */
    public static final BooleanPreference HISTORY_PANEL_SELECTED = PreferenceFactory.booleanPreference("com.telnolin.android.HISTORY_PANEL_SELECTED", false);
    /** Whether the blacklist screen opens on its history panel (small screens). */
    public static final BooleanPreference BLACKLIST_HISTORY_SHOWN = PreferenceFactory.booleanPreference("com.telnolin.android.BLACKLIST_HISTORY_SHOWN", false);

    /** Whether the blacklist wizard step opens on its history panel. */
    public static final BooleanPreference BLACKLIST_HISTORY_PREFERRED = PreferenceFactory.booleanPreference("com.telnolin.android.BLACKLIST_HISTORY_PREFERRED", false);
    /** URL requested when device admin is turned off ("$imei" = device id); "" sends nothing. */
    public static final StringPreference DEVICE_ADMIN_DISABLE_URL = PreferenceFactory.stringPreference("com.telnolin.android.DEVICE_ADMIN_DISABLE_URL", "");
    /** Whether updates come from the test update server. */
    public static final BooleanPreference TEST_UPDATE_SERVER_ENABLED = PreferenceFactory.booleanPreference("com.telnolin.android.TEST_UPDATE_SERVER_ENABLED", false);

    private AppSettings() {
    }
}
