package unnamed;

/**
 * Whether an action on an infection lets the user ignore it instead.
 */
public enum IgnoreMode {
    ALLOW_IGNORE
}
