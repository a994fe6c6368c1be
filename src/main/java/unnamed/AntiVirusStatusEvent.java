package unnamed;

import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;

/**
 * Tells listeners the new safety level of the anti-virus protection.
 */
public final class AntiVirusStatusEvent {
    public final SafetyLevel safetyLevel;

    public AntiVirusStatusEvent(SafetyLevel safetyLevel) {
        this.safetyLevel = safetyLevel;
    }

    public SafetyLevel getSafetyLevel() {
        return safetyLevel;
    }
}
