package unnamed;

/**
 * Which web pages the licence lets the web filter check.
 */
public enum WebFilterMode {
    ALL,
    NONE
}
