package com.torrilix.mobile.security.update;

import java.util.Calendar;

public final class DatabaseMetaData 
{
    private DatabaseMetaData(final long revision, final int year, 
            final int month, final int day) 
    {
        super();
        assert year >= 0;
        assert month >= 0;
        assert day >= 0; 
        this.revision = revision;
        final Calendar c;
        c = Calendar.getInstance();
        c.set(year, month - 1, day);
        this.date = c;
    }
    
    public final long getRevision() 
    {
        return this.revision;
    }

    public final Calendar getDate() 
    {
        return this.date;
    }

    private final long revision;
    private final Calendar date;
}
