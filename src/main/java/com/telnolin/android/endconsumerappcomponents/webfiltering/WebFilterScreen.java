/*
 * Drives the web-filter settings fragment. On setup it subscribes to changes of two web-filtering
 * preferences, refreshes the safety status and checkbox icon, and may warn that the accessibility
 * service is off; it unsubscribes again in onFragmentStop. The accessibility service callbacks
 * copy the service state into USER_WANTS_WEB_FILTERING. Preference changes and service changes
 * both end in onStatusUpdated, which redraws the status view and the icon.
 */
package com.telnolin.android.endconsumerappcomponents.webfiltering;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccessibilityListener;
import unnamed.DialogHelper;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.MalwareDetectionManager;
import unnamed.MenuConfig;
import unnamed.SafetyStatusCalculator;
import unnamed.StringResourceIds;
import unnamed.TheftProtection;

public final class WebFilterScreen extends TorrilixSubMenuFragment implements MalwareDetectionStorage.Listener, AccessibilityListener {
	
	@Override
	public MenuConfig getSafetyStatus() {
		return SafetyStatusCalculator.webFilterStatus(getActivity());
	}
	
	
	@Override
	public final void onScreenSetup() {

		setTitleResourceAndUpdate(StringResourceIds.main_menu_web_filter);

		// Paired with removeListener in onFragmentStop; the fragment is attached only for the two
		// keys returned by getWebFilterKeys.
		MalwareDetectionStorage.addListener(this, getWebFilterKeys());

		onStatusUpdated();
		showDisableWarning();

		// Firebase analytics
		if (getContext() != null) {
			FirebaseAnalytics.getInstance(getContext()).logEvent("WebFilter_screen_init", null);
		}

		super.onScreenSetup();
	}

	
	/**
	 * Builds a new list on each call holding the filter toggle and the warn-when-disabled toggle,
	 * the same two values that updateIconState reads.
	 */
	public static List<ObservableKey<?, MalwareDetectionStorage.Listener>> getWebFilterKeys() {

		List<ObservableKey<?, MalwareDetectionStorage.Listener>> webFilterKeys = new ArrayList<ObservableKey<?, MalwareDetectionStorage.Listener>>();

		webFilterKeys.add(MalwareDetectionStorage.USER_WANTS_WEB_FILTERING);
		webFilterKeys.add(MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER);

		return webFilterKeys;
	}




	@Override
	public void onStatusUpdated() {
		updateSafetyStatusView();
		updateIconState();
	}


	@Override
	public void onMalwareSettingChanged(ObservableKey<?, MalwareDetectionStorage.Listener> key) {
		// A change to either key re-runs the warning check when filtering is wanted;
		// showDisableWarning itself still requires Android 6.0 or later and a stopped
		// accessibility service before showing anything.
		if (MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.get()) {
			showDisableWarning();
		}
		onStatusUpdated();
	}


	@Override
	public void onAccessibilityServiceDisabled() {
		MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(false);
		onStatusUpdated();
	}


	@Override
	public void onFragmentStop() {
		MalwareDetectionStorage.removeListener(this);
	}


	@Override
	public void onAccessibilityServiceEnabled() {
		MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(true);
		onStatusUpdated();
	}

	@Override
	public int getLayoutId() {
		return LayoutResources.web_filter_screen;
	}


	public final void showDisableWarning() {
		// The alert is only necessary from Android 6.0 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Only show alert if the accessibility service is not running
			final Context context = getContext();
			// The getActivity check keeps the dialog from being built while the fragment is not
			// attached to an activity.
			if(!MalwareDetectionManager.isAccessibilityServiceEnabled() && getActivity() != null) {
				DialogHelper.showConfirmationDialog(
					context,
					getString(StringResourceIds.main_screen_web_filter_line1_disabled),
					TheftProtection.getInstance().getAccessibilityDialogText(),
					false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel turns filtering off and leaves this screen for the main
							// screen's default fragment.
							MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(false);
							getMainScreen().showDefaultFragment();
						}
					},
					getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// OK opens the system accessibility settings without changing the
							// stored preference.
							Intent openSettingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
							openSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(openSettingsIntent);
						}
					},
					getString(android.R.string.ok)
				);
			}

        }
	}

	public final void updateIconState() {
		// Shows the error icon only when filtering is off and the user asked to be warned about
		// that; the other three combinations, such as filtering on with warnings off, show the
		// check icon.
		TorrilixCheckBoxPreference enableWebFilteringCheckBox = (TorrilixCheckBoxPreference) findViewById(IdResources.enableWebFiltering);
		// If web filtering needed but disabled set error icon (x)
		if(!MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.get() && MalwareDetectionStorage.USER_WANTS_WARNINGS_FOR_DISABLED_URL_FILTER.get()) {
			enableWebFilteringCheckBox.setIconError();
		} else {
			enableWebFilteringCheckBox.setIconCheck();
		}
	}

}
