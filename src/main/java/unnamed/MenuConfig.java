package unnamed;

import com.telnolin.android.commonappcomponents.safetystatus.SafetyLevel;

import java.util.List;

/**
 * The safety status of one screen: its level and the warning texts behind it.
 */
public final class MenuConfig {

    private final SafetyLevel safetyLevel;

    private final List<String> description;

    public MenuConfig(final SafetyLevel safetyLevel, final List<String> description) {
        this.safetyLevel = safetyLevel;
        this.description = description;
    }

    public SafetyLevel getSafetyLevel() {
        return safetyLevel;
    }

    /**
     * The warning texts, in the order the checks added them; empty when nothing is wrong.
     */
    public List<String> getDescription() {
        return description;
    }
}
