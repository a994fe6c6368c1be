package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Device data sent with licence requests.
 */
public final class DeviceUtils {

    /**
     * The application context is used, so this works before the calling screen is attached.
     *
     * @return the e-mail addresses of the Google accounts on the device the app may see; empty
     *         without permission
     */
    public static Set<String> getKnownCodes(final Context context) {
        final Set<String> mails = new LinkedHashSet<String>();
        try {
            for (final Account account : AccountManager.get(com.telnolin.android.commonappcomponents.TorrilixApplication.getAppContext()).getAccountsByType("com.google")) {
                mails.add(account.name);
            }
        } catch (final SecurityException e) {
            com.telnolin.android.internal.utils.Log.w("accounts not readable: " + e);
        }
        return mails;
    }
}
