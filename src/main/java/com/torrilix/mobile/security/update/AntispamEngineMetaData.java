/*
 * Immutable holder of an antispam engine version; the private constructor takes a revision and a
 * version but keeps only the version, which must be non-null.
 */
package com.torrilix.mobile.security.update;

final class AntispamEngineMetaData 
{
    final String getVersion() 
    {
        return version;
    }
    
    private AntispamEngineMetaData(final long revision, final String version) 
    {
        super();
        assert version != null;
        this.version = version;
    }
    
    private final String version;
}
