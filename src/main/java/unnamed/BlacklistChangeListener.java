package unnamed;

/**
 * Told when the SMS blacklist changed.
 */
public interface BlacklistChangeListener {
    void onBlacklistChanged();
}
