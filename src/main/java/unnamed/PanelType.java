package unnamed;

/**
 * The two panels of the SMS blacklist editor.
 */
public enum PanelType {
    HISTORY, MANUAL_ENTERING_AND_CONTACTS
}
