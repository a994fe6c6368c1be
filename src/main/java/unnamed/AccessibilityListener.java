package unnamed;

/**
 * Told when the accessibility service (web filter) changes. Implement the callbacks you need.
 */
public interface AccessibilityListener {
    default void onAccessibilityServiceEnabled() {
    }

    default void onAccessibilityServiceDisabled() {
    }

    default void onAccessibilityStateChanged() {
    }
}
