package unnamed;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.utils.TorrilixLogImplementation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log implementation that appends each message, with time and level, to the internal log file in
 * the app's files directory.
 */
public final class FileLog implements TorrilixLogImplementation {

    public static final String FILE_NAME = "internal_log.txt";

    private static final Object LOCK = new Object();

    public static File getFile() {
        return new File(TorrilixApplication.getAppContext().getFilesDir(), FILE_NAME);
    }

    /**
     * @return the size of the log file in bytes, 0 while there is none
     */
    public static long size() {
        return getFile().length();
    }

    /**
     * Keeps the newer half of the log file, starting at a line start, and drops the rest.
     */
    public static void trim() throws IOException {
        synchronized (LOCK) {
            final File file = getFile();
            final long length = file.length();
            if (length == 0) {
                return;
            }
            final File tmp = new File(file.getPath() + ".tmp");
            final RandomAccessFile in = new RandomAccessFile(file, "r");
            try {
                in.seek(length / 2);
                in.readLine();
                final FileOutputStream out = new FileOutputStream(tmp);
                try {
                    final byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot replace " + file);
            }
        }
    }

    private static void write(final String level, final String message) {
        final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (LOCK) {
            try {
                final Writer writer = new OutputStreamWriter(new FileOutputStream(getFile(), true), StandardCharsets.UTF_8);
                try {
                    writer.write(time + ' ' + level + ' ' + message + '\n');
                } finally {
                    writer.close();
                }
            } catch (final IOException e) {
                android.util.Log.e("FileLog", "cannot write log file", e);
            }
        }
    }

    @Override
    public void debug(final String message) {
        write("D", message);
    }

    @Override
    public void info(final String message) {
        write("I", message);
    }

    @Override
    public void warn(final String message) {
        write("W", message);
    }

    @Override
    public void error(final String message) {
        write("E", message);
    }
}
