/*
 * Resource id constants. icon_file_infection is set in the static block, so it is not a
 * compile-time constant and cannot be a switch case label.
 */
package unnamed;

public final class ShortcutResources
{
	public static final int app_scan_cancel_shortcut = 0x7f0e0000;
	public static final int app_scan_shortcut = 0x7f0e0001;
	public static final int icon_file_infection;
	public static final int infection_shortcut = 0x7f0e0003;

	static {
		icon_file_infection = 0x7f0e0002;
	}
}
