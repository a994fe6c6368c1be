package com.telnolin.android.databaseupdates;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

/**
 * Revision and creation date of the virus database (joined from the old update.DatabaseMetaData).
 * Read from the "version|n" and "#date|yyyy-MM-dd" lines of the signature file.
 */
public final class TorrilixDatabaseMetaData
{
    private TorrilixDatabaseMetaData(final long revision, final int year,
            final int month, final int day)
    {
        this.revision = revision;
        final Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        this.date = c;
    }

    /**
     * Reads the metadata from a signature file; null when it has no valid date line.
     */
    public static TorrilixDatabaseMetaData read(final InputStream in) throws IOException
    {
        long revision = 0;
        String date = null;
        final BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("version|")) {
                    revision = Long.parseLong(line.substring(8).trim());
                } else if (line.startsWith("#date|")) {
                    date = line.substring(6).trim();
                }
            }
        } catch (NumberFormatException e) {
            return null;
        } finally {
            reader.close();
        }
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return null;
        }
        return new TorrilixDatabaseMetaData(revision, Integer.parseInt(date.substring(0, 4)),
                Integer.parseInt(date.substring(5, 7)), Integer.parseInt(date.substring(8, 10)));
    }

    public final long getRevision()
    {
        return this.revision;
    }

    public final Calendar getDate()
    {
        return this.date;
    }

    public final Date getCreationDate()
    {
        return this.date.getTime();
    }

    private final long revision;
    private final Calendar date;
}
