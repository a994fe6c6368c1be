/*
 * Immutable pair of a scan engine revision number and version string; the private constructor
 * requires a non-null version, and Updater reads both values to build version text.
 */
package com.torrilix.mobile.security.update;

public final class ScanEngineMetaData 
{
    final long getRevision() 
    {
        return this.revision;
    }
    
    final String getVersion() 
    {
        return version;
    }
    
    private ScanEngineMetaData(final long revision, final String version) 
    {
        super();
        assert version != null;
        this.revision = revision;
        this.version = version;
    }
    
    private final long revision;
    private final String version;
}
