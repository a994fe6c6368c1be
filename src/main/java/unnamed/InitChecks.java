package unnamed;

import android.content.Context;

/**
 * Argument checks of the initialize methods.
 */
public final class InitChecks {

    private InitChecks() {
    }

    public static void checkContext(final Context context) {
        if (context == null) {
            throw new NullPointerException("context cannot be null");
        }
    }
}
