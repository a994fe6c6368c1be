package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.android.internal.utils.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Shows the newsletter that ElecomNewsLetterUpdateCheckTask downloaded, and opens the newsletter
 * page from the menu.
 */
public final class NewsletterHelper {

    /**
     * Shows the stored newsletter in a dialog; nothing when none was downloaded.
     */
    public static void showNewsletter(final Activity activity) {
        final File file = new File(activity.getFilesDir(), NewsletterFiles.FILE_NAME);
        if (!file.exists()) {
            return;
        }
        try {
            final String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            if (!text.isEmpty()) {
                new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
            }
        } catch (IOException e) {
            Log.e("Could not read the newsletter: " + e);
        }
    }

    public static void markNewsletterSeen(final Context context) {
        EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.set(false);
    }

    /**
     * Opens the newsletter page in the browser.
     */
    public static void openNewsletter(final Context context) {
        LinkOpener.open(context, TorrilixApplication.getNewsletterLink());
    }
}
