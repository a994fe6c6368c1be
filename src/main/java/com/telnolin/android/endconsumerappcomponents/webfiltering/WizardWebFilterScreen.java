/*
 * Handles the web-filtering step of the setup wizard. onSetupCreate wires the radio group's Next
 * and Previous callbacks; Previous acts like Back, and Next stores the choice and advances. When
 * filtering is chosen on Android 6.0 or later while the accessibility service is off, the
 * preference stays false and a dialog offers the accessibility settings instead of advancing. A
 * shared listener then turns filtering on once the service is enabled.
 */
package com.telnolin.android.endconsumerappcomponents.webfiltering;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.guicomponents.preferences.TorrilixBooleanRadioGroupPreferenceWithNextPrevious;
import com.telnolin.android.guicomponents.setup.SetupActivity;

import unnamed.AccessibilityListener;
import unnamed.CallbackDispatcher;
import unnamed.DialogHelper;
import unnamed.IdResources;
import unnamed.MalwareDetectionManager;
import unnamed.StringResourceIds;
import unnamed.TheftProtection;

public abstract class WizardWebFilterScreen extends SetupActivity
		implements TorrilixBooleanRadioGroupPreferenceWithNextPrevious.NextPreviousListener {

	/**
	 * As a static field initializer, this anonymous listener holds no reference to a wizard
	 * instance, so it can stay registered after the activity is gone.
	 */
	private static final AccessibilityListener WEB_FILTER_ACCESSIBILITY_LISTENER = new AccessibilityListener() {

		@Override
		public void onAccessibilityServiceDisabled() {
			// Does nothing
		}

		@Override
		public void onAccessibilityServiceEnabled() {
			MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(true);
			MalwareDetectionManager.removeAccessibilityListener(this);
		}
	};

	@Override
	public final void onSetupCreate(Bundle savedInstanceState) {
		getRadioGroup().setOnNextPreviousListener(this);
	}


	@Override
	public final void onPrevious() {
		onBackPressed();
	}


	@Override
	public void onNext(boolean isEnabiled) {

		final boolean wantsWebFiltering = isEnabiled;

		if(wantsWebFiltering && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !MalwareDetectionManager.isAccessibilityServiceEnabled()) {
			// Stored as false before the dialog appears, so choosing filtering does not record
			// true while the service is still off.
			MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(false);

			DialogHelper.showConfirmationDialog(
					this,
					getString(StringResourceIds.main_screen_web_filter_line1_disabled),
					TheftProtection.getInstance().getAccessibilityDialogText(),
					false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel keeps filtering off and dismisses the dialog, leaving the
							// user on this step because this path does not call showNextScreen.
							MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(false);
							dialog.dismiss();
						}
					},
					getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent openSettingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
							openSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(openSettingsIntent);

							/* Enable web filtering once the user activates the accessibility
							 * service; the listener removes itself after receiving the event. */
							MalwareDetectionManager.removeAccessibilityListener(WEB_FILTER_ACCESSIBILITY_LISTENER);
							MalwareDetectionManager.addAccessibilityListener(WEB_FILTER_ACCESSIBILITY_LISTENER);

						}
					},
					getString(android.R.string.ok)
			);

        } else {
            // Reached when filtering is declined, on Android below 6.0, or when the service
            // already runs; in each case the choice is saved as given and the wizard moves on.
            MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(wantsWebFiltering);
			CallbackDispatcher.getInstance().showNextScreen(this);
		}
	}

	/**
	 * @return the radio group from the activity
	 */
	public final TorrilixBooleanRadioGroupPreferenceWithNextPrevious getRadioGroup() {

		return (TorrilixBooleanRadioGroupPreferenceWithNextPrevious)findViewById(IdResources.radioGroup);
	}
}
