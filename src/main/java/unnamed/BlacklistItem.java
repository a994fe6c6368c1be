package unnamed;

/**
 * One sender on the SMS blacklist.
 */
public final class BlacklistItem {

    private final String number;

    public BlacklistItem(final String number) {
        this.number = number;
    }

    /** The contact name of the number; entries are stored by number only, so null. */
    public String getName() {
        return null;
    }

    public String getNumber() {
        return this.number;
    }
}
