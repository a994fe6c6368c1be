package unnamed;

/**
 * Immutable snapshot of a running update: the current step and how much of it is done.
 */
public final class UpdateProgressInfo {
    private final UpdateStep updateStep;
    private final long progress;
    private final long max;

    public UpdateProgressInfo(final UpdateStep updateStep, final long progress, final long max) {
        this.updateStep = updateStep;
        this.progress = progress;
        this.max = max;
    }

    public UpdateStep getUpdateStep() {
        return this.updateStep;
    }

    /** Units done in the current step (bytes while downloading). */
    public long getProgress() {
        return this.progress;
    }

    /** Units of the current step in total. */
    public long getMax() {
        return this.max;
    }
}
