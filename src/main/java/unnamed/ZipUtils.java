package unnamed;

import com.telnolin.android.internal.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip helper.
 */
public final class ZipUtils {

    /**
     * Writes the file at sourcePath into a new zip archive at zipPath.
     *
     * @return true on success
     */
    public static boolean zip(final String zipPath, final String sourcePath) {
        final File source = new File(sourcePath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
             InputStream in = new FileInputStream(source)) {
            out.putNextEntry(new ZipEntry(source.getName()));
            final byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.closeEntry();
            return true;
        } catch (IOException e) {
            Log.e("Could not zip " + sourcePath, e);
            return false;
        }
    }
}
