package unnamed;

import android.content.SharedPreferences;

/**
 * A string value in the app's shared preferences.
 */
public final class StringPreference extends PreferenceFactory<String> {

    public StringPreference(final String key, final String defaultValue) {
        super(key, defaultValue);
    }

    @Override
    protected String read(final SharedPreferences prefs) {
        return prefs.getString(this.key, this.defaultValue);
    }

    @Override
    protected void write(final SharedPreferences.Editor editor, final String value) {
        editor.putString(this.key, value);
    }
}
