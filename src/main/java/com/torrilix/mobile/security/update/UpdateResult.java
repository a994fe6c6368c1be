package com.torrilix.mobile.security.update;

public final class UpdateResult 
{
    UpdateResult(final int errorCode) 
    {
        super();
        // 1: server not reachable, 3: update file not parsable, 4: unexpected error
        assert errorCode == 1 ||
               errorCode == 2 ||
               errorCode == 3 ||
               errorCode == 4;
        this.failed = true;
        this.cancelled = false;
        this.errorCode = errorCode;
        this.databaseUpdated = false;
        this.scanEngineUpdated = false;
        this.antispamEngineUpdated = false;
        this.apkUpdate = false;
        this.apkUpdateLink = null;
    }

    UpdateResult() 
    {
        super();
        this.failed = false;
        this.cancelled = true;
        this.errorCode = -1;
        this.databaseUpdated = false;
        this.scanEngineUpdated = false;
        this.antispamEngineUpdated = false;
        this.apkUpdate = false;
        this.apkUpdateLink = null;
    }
    
    private UpdateResult(final boolean databaseUpdated, 
                 final boolean scanEngineUpdated, 
                 final boolean antispamEngineUpdated,
                 final boolean apkUpdate,
                 final String apkUpdateLink) 
    {
        super();
        assert apkUpdateLink != null;
        this.failed = false;
        this.cancelled = false;
        this.errorCode = -1;
        this.databaseUpdated = databaseUpdated;
        this.scanEngineUpdated = scanEngineUpdated;
        this.antispamEngineUpdated = antispamEngineUpdated;
        this.apkUpdate = apkUpdate;
        this.apkUpdateLink = apkUpdateLink;
    }

    public final boolean hasFailed() 
    {
        return this.failed;
    }
    
    public final int getErrorCode() 
    {
        assert this.failed;
        return this.errorCode;
    }
    
    public final boolean wasCancelled() 
    {
        assert !this.failed;
        return this.cancelled;
    }
    
    public final boolean wasDatabaseUpdated()
    {
        assert !this.failed;
        assert !this.cancelled;
        return this.databaseUpdated;
    }
    
    public final boolean wasScanEngineUpdated() 
    {
        assert !this.failed;
        assert !this.cancelled;
        return this.scanEngineUpdated;
    }
    
    public final boolean wasAntispamEngineUpdated() 
    {
        assert !this.failed;
        assert !this.cancelled;
        return this.antispamEngineUpdated;
    }
    
    public final boolean hasApkUpdate() 
    {
        assert !this.failed;
        assert !this.cancelled;
        return this.apkUpdate;
    }
    
    public final String getApkUpdateLink() 
    {
        assert !this.failed;
        assert !this.cancelled;
        assert this.apkUpdateLink != null;
        return this.apkUpdateLink;
    }
    
    private final boolean failed;
    private final int errorCode;
    private final boolean cancelled;
    private final boolean databaseUpdated;
    private final boolean scanEngineUpdated;
    private final boolean antispamEngineUpdated;
    private final boolean apkUpdate;
    private final String apkUpdateLink;
}
