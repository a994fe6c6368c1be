package unnamed;

/**
 * Told when the privacy score changes or a privacy control result is posted.
 */
public interface ScoreListener {
    void onPrivacyControlPosted();

    void onPrivacyStatusChanged();
}
