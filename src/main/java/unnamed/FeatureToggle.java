/*
 * Global flag that starts enabled; volatile, so disable() is seen on other threads.
 */
package unnamed;

final public class FeatureToggle {
	public static volatile boolean enabled = true;

	public static void disable() {
		enabled = false;
	}

	public static boolean isEnabled() {
		return enabled;
	}
}
