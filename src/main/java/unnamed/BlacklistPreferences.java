package unnamed;

/**
 * Settings of the SMS blacklist.
 */
public final class BlacklistPreferences {

    /** Whether SMS from listed senders are dropped. An empty list drops nothing. */
    public static final BooleanPreference ENABLED = PreferenceFactory.booleanPreference("com.telnolin.android.smsblacklist.ENABLED", true);

    private BlacklistPreferences() {
    }
}
