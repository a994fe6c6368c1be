package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.util.Patterns;

import com.telnolin.android.commonappcomponents.TorrilixApplication;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * E-mail addresses of the accounts on the device.
 */
public final class AccountEmails {

    /**
     * @return the account names that are e-mail addresses (empty without the accounts permission)
     */
    public static Set<String> getKnownAddresses() {
        final Set<String> addresses = new LinkedHashSet<>();
        try {
            for (final Account account : AccountManager.get(TorrilixApplication.getAppContext()).getAccounts()) {
                if (isValidEmail(account.name)) {
                    addresses.add(account.name);
                }
            }
        } catch (SecurityException e) {
            // no permission: no addresses
        }
        return addresses;
    }

    public static boolean isValidEmail(final String address) {
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }
}
