package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One named value in the app's default shared preferences, with the value read while nothing is
 * stored. The static methods create the preferences of each value type.
 */
public abstract class PreferenceFactory<V> {

    public final String key;
    public final V defaultValue;

    protected PreferenceFactory(final String key, final V defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public static BooleanPreference booleanPreference(final String key, final boolean defaultValue) {
        return new BooleanPreference(key, defaultValue);
    }

    public static StringPreference stringPreference(final String key, final String defaultValue) {
        return new StringPreference(key, defaultValue);
    }

    public static PreferenceFactory<Long> longPreference(final String key, final long defaultValue) {
        return new PreferenceFactory<Long>(key, defaultValue) {
            @Override
            protected Long read(final SharedPreferences prefs) {
                return prefs.getLong(this.key, this.defaultValue);
            }

            @Override
            protected void write(final SharedPreferences.Editor editor, final Long value) {
                editor.putLong(this.key, value);
            }
        };
    }

    public static PreferenceFactory<Integer> integerPreference(final String key, final int defaultValue) {
        return new PreferenceFactory<Integer>(key, defaultValue) {
            @Override
            protected Integer read(final SharedPreferences prefs) {
                return prefs.getInt(this.key, this.defaultValue);
            }

            @Override
            protected void write(final SharedPreferences.Editor editor, final Integer value) {
                editor.putInt(this.key, value);
            }
        };
    }

    public static SharedPreferences getPreferences(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public V get(final Context context) {
        return read(getPreferences(context));
    }

    /**
     * Stores the value; null removes it, so the default applies again.
     */
    public void set(final Context context, final V value) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(this.key);
        } else {
            write(editor, value);
        }
        editor.commit();
    }

    protected abstract V read(SharedPreferences prefs);

    protected abstract void write(SharedPreferences.Editor editor, V value);
}
