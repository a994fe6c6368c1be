package unnamed;

/**
 * Told by an AccessLevelMonitor when the access level changed.
 */
public interface AccessListener {
    void onAccessChanged();
}
