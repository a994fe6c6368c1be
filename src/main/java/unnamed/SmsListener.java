package unnamed;

/**
 * Told about every SMS the blacklist receiver dropped.
 */
public interface SmsListener {
    void onSmsBlocked(String senderAddress);
}
