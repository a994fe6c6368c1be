package unnamed;

/**
 * One entry of the call log.
 */
public final class CallRecord {

    /** Cached contact name, or null. */
    public final String name;
    public final String phoneNumber;
    /** Time of the call in epoch milliseconds, as a decimal string. */
    public final String date;

    public CallRecord(final String name, final String phoneNumber, final String date) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.date = date;
    }
}
