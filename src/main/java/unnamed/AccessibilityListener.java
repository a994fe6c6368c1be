package unnamed;

/**
 * Told when the accessibility service (web filter) or the usage access changes. Implement the
 * callbacks you need.
 */
public interface AccessibilityListener {
    default void onAccessibilityServiceEnabled() {
    }

    default void onAccessibilityServiceDisabled() {
    }

    default void onAccessibilityStateChanged() {
    }

    default void onUsageAccessHavePermission() {
    }

    default void onUsageAccessMissing() {
    }
}
