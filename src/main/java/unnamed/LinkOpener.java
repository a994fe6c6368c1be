package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telnolin.android.internal.utils.Log;

/**
 * Opens a web link in the browser.
 */
public final class LinkOpener {

    public static void open(final Context context, final String link) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("No app can open " + link);
        }
    }
}
