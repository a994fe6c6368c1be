package unnamed;

import android.content.Context;

/**
 * Makes sure the malware detection is initialised before an infection action uses it.
 */
public final class ContextInitializer {

    public static void initialize(final Context context) {
        MalwareDetectionManager.init(context);
    }
}
