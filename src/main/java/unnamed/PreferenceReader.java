package unnamed;

import android.preference.PreferenceManager;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

/**
 * Reads the settings the older version of the app kept in the default shared preferences.
 */
public final class PreferenceReader {

	/**
	 * @return the stored value, false if the older version never stored it
	 */
	@SuppressWarnings("deprecation")
	public static boolean getBoolean(final String oldKey) {
		return PreferenceManager.getDefaultSharedPreferences(TorrilixApplication.getAppContext()).getBoolean(oldKey, false);
	}
}
