package unnamed;

/**
 * Base class of a condition check; by default the condition is not met.
 */
public class ConditionCheck {

    public final boolean isReady() {
        return isAvailable();
    }

    public boolean isAvailable() {
        return false;
    }
}
