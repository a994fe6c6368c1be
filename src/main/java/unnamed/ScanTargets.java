package unnamed;

/**
 * What a scan covers: QUICK = installed apps, FULL = installed apps and the external storage,
 * DEFAULT = as the scan mode says.
 */
public enum ScanTargets {
    DEFAULT, QUICK, FULL
}
