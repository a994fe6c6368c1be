package unnamed;

import android.content.SharedPreferences;

/**
 * A boolean value in the app's shared preferences.
 */
public final class BooleanPreference extends PreferenceFactory<Boolean> {

    public BooleanPreference(final String key, final boolean defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected Boolean read(final SharedPreferences prefs) {
        return prefs.getBoolean(this.key, this.defaultValue);
    }

    @Override
    protected void write(final SharedPreferences.Editor editor, final Boolean value) {
        editor.putBoolean(this.key, value);
    }
}
