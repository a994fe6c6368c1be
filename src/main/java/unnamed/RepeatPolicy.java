package unnamed;

/**
 * What a recurring task asks for after a run: the next run after its regular interval, or after
 * its (shorter) retry interval because the run failed.
 */
public enum RepeatPolicy {
    REPEAT_AT_REGULAR_INTERVAL,
    REPEAT_AT_RETRY_INTERVAL
}
