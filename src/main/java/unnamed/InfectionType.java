package unnamed;

/**
 * Kind of a detected infection, as the signature database names it.
 */
public enum InfectionType {
    MALWARE, ADWARE
}
