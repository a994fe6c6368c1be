package unnamed;

/**
 * Whitelist entry typed in or picked from the contacts by the user.
 */
public final class ManualWhitelistEntry extends WhitelistEntry {

    public ManualWhitelistEntry(final String number) {
        super(number);
    }
}
