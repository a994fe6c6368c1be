package unnamed;

import android.content.Context;

/**
 * Source of the status item shown in the status circle.
 */
public abstract class BaseStatusProvider {

    public abstract SafetyStatusItem createSafetyStatus(Context context);

    /**
     * Builds the status afresh on every call.
     */
    public SafetyStatusItem getStatusInfo(Context context) {
        return createSafetyStatus(context);
    }
}
