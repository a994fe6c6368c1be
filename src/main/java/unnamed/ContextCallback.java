package unnamed;

import android.content.Context;

/**
 * Gets a text (e.g. a new password) together with a context.
 */
public interface ContextCallback {
    void handle(Context context, String value);
}
