package unnamed;

/**
 * State of the alarm, kept so that a running alarm can be restarted after a reboot.
 */
public final class AlarmSettings {

    public static final BooleanPreference BOOT_ALARM_ENABLED = PreferenceFactory.booleanPreference(key("BOOT_ALARM_ENABLED"), false);
    public static final BooleanPreference ALARM_RUNNING = PreferenceFactory.booleanPreference(key("ALARM_RUNNING"), false);
    /** Volume index of the alarm stream; 0 means the stream's maximum. */
    public static final PreferenceFactory<Integer> ALARM_VOLUME = PreferenceFactory.integerPreference(key("ALARM_VOLUME"), 0);
    /** Asset path of the alarm sound; empty means the default alarm tone. */
    public static final StringPreference ALARM_SOUND = PreferenceFactory.stringPreference(key("ALARM_SOUND"), "");

    private AlarmSettings() {
    }

    private static String key(final String name) {
        return "com.telnolin.android.theftprotection.alarm." + name;
    }
}
