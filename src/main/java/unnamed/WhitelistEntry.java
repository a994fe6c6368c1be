package unnamed;

import android.telephony.PhoneNumberUtils;

/**
 * One phone number allowed to send remote-control commands.
 */
public abstract class WhitelistEntry {

    private final String number;

    protected WhitelistEntry(final String number) {
        this.number = number;
    }

    public final String getNumber() {
        return this.number;
    }

    /** Whether the sender address is this entry's number. */
    public final boolean matches(final String address) {
        return address != null && PhoneNumberUtils.compare(this.number, address);
    }
}
