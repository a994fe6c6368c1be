package unnamed;

/**
 * Told when the remote-control whitelist changed.
 */
public interface WhitelistChangeListener {
    void onWhitelistChanged();
}
