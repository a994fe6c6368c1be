/*
 * Click action that turns web filtering on. On API 23+, when the accessibility service is off, it
 * also shows a dialog whose button opens accessibility settings through
 * AccessibilitySettingsListener.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;

public class WebFilterEnableListener implements View.OnClickListener {
	public final Context context;

	public WebFilterEnableListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// Set before the check, so filtering stays on even if the user dismisses the dialog.
		MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(true);
		// A null context skips only the dialog; the preference above is still set.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				(!MalwareDetectionManager.isAccessibilityServiceEnabled()) &&
				context != null) {

			DialogHelper.showButtonDialog(context, null, AccessibilityTexts.getInstance().getMessage(), true, new AccessibilitySettingsListener(this), context.getString(android.R.string.ok));
		}
	}
}
