/*
 * Dialog button handler that opens the system accessibility settings screen. It launches through
 * the Context held by the WebFilterEnableListener that created it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

public class AccessibilitySettingsListener implements DialogInterface.OnClickListener {
	/**
	 * Supplies the Context used for the launch. That listener checks its context for null before
	 * it builds this one.
	 */
	public final WebFilterEnableListener owner;

	public AccessibilitySettingsListener(WebFilterEnableListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i) {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		// starting from a non-activity context requires a flag set.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.context.startActivity(intent);
	}
}
