package unnamed;

/**
 * The licence state of the app as LicenseManager derives it from the licence store.
 */
public enum LicenseType {
    /** No licence was ever imported. */
    FREE,
    /** A licence was imported once but is no longer valid. */
    FREE_AFTER_TRIAL_OR_FULL,
    TRIAL,
    FULL,
    FULL_ONE_YEAR,
    NOT_ALLOWED_TO_USE_APP
}
