package unnamed;

/**
 * Outcome of one update (joined from the old update.UpdateResult): failed with an error code,
 * cancelled by the user, or succeeded (with or without a new database).
 */
public final class UpdateResult
{
    /**
     * A failed update. 1: download failed (server not reachable, bad download), 2: reinstall needed,
     * 3: update file not parsable, 4: unexpected error, 5: certificate not trusted.
     */
    public UpdateResult(final int errorCode)
    {
        this.failed = true;
        this.cancelled = false;
        this.errorCode = errorCode;
        this.databaseUpdated = false;
    }

    /**
     * A cancelled update.
     */
    public UpdateResult()
    {
        this.failed = false;
        this.cancelled = true;
        this.errorCode = -1;
        this.databaseUpdated = false;
    }

    /**
     * A successful update.
     */
    public UpdateResult(final boolean databaseUpdated)
    {
        this.failed = false;
        this.cancelled = false;
        this.errorCode = -1;
        this.databaseUpdated = databaseUpdated;
    }

    public final boolean hasFailed()
    {
        return this.failed;
    }

    public final int getErrorCode()
    {
        return this.errorCode;
    }

    public final boolean wasCancelled()
    {
        return this.cancelled;
    }

    public final boolean wasDatabaseUpdated()
    {
        return this.databaseUpdated;
    }

    private final boolean failed;
    private final int errorCode;
    private final boolean cancelled;
    private final boolean databaseUpdated;
}
