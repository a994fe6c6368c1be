package unnamed;

/**
 * How the native licence store reads its file: also in the older store format, or only in the
 * current one.
 */
public enum StoreMode {
    BACKWARD_COMPATIBLE,
    CURRENT_ONLY
}
