/*
 * Presents the monitoring part of the settings screen: app and external-storage monitoring
 * checkboxes plus a USSD protection checkbox, each showing a check or warning icon from its stored
 * flag. The screen registers itself with both storages during setup and removes itself on stop, so
 * flag changes arrive through the two listener callbacks. Those callbacks post their work to the
 * handler, push the flags to the malware manager or the update scheduler, and redraw the icons and
 * the USSD warning. A default-app listener, driven by the resume and refresh hooks, turns USSD
 * protection off and shows an alert when it reports the app is not allowed.
 */
package com.telnolin.android.endconsumerappcomponents.common;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.guicomponents.TorrilixTitleWithHelp;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.ussd.UssdStorage;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialerAvailability;
import unnamed.DialogHelper;
import unnamed.IdResources;
import unnamed.MalwareDetectionManager;
import unnamed.MalwareDetectionNotInitializedException;
import unnamed.StringResourceIds;
import unnamed.UpdateScheduler;
import unnamed.UssdDefaultAppListener;

public class SettingsScreenWithMonitoringOptions extends SettingsScreen implements MalwareDetectionStorage.Listener, UssdStorage.Listener
{
	public SettingsScreenWithMonitoringOptions()
	{
		super();
		setRefreshOnResume(true);
	}

	/**
	 * Gives each monitoring checkbox a check icon when its stored flag is on and a warning icon
	 * when it is off, then does the same for USSD. The checkbox views are not null-checked, so
	 * they must exist in the layout.
	 */
	private void updateMonitoringIcons()
	{
		TorrilixCheckBoxPreference appMonitoringCheckbox = (TorrilixCheckBoxPreference) findViewById(IdResources.appMonitoringCheckbox);
		if (MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get())
			appMonitoringCheckbox.setIconCheck();
		else
			appMonitoringCheckbox.setIconWarning();

		TorrilixCheckBoxPreference storageMonitoringCheckbox = (TorrilixCheckBoxPreference) findViewById(IdResources.storageMonitoringCheckbox);
		if (MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.get())
			storageMonitoringCheckbox.setIconCheck();
		else
			storageMonitoringCheckbox.setIconWarning();

		updateUssdPreferenceIcon();
	}

	/**
	 * With a dialer and a warning view present, the warning shows only while USSD protection is
	 * off. Otherwise the warning is forced visible and, if the view exists, its text becomes the
	 * telephony-not-available message.
	 */
	private void updateTelephonyWarning()
	{
		TextView warningView = getUssdWarningView();

		if (DialerAvailability.detectDialer(getActivity()) && warningView != null)
			setUssdWarningVisible(!UssdStorage.USER_WANTS_USSD_PROTECTION.get());
		else
		{
			setUssdWarningVisible(true);
			if (warningView != null)
				warningView.setText(getActivity().getString(StringResourceIds.disabled_telephony_not_available));
		}
	}

	@Override
	public void onScreenSetup()
	{
		// the general settings (sigqa help, password reset) of the base screen
		super.onScreenSetup();
		setScreenTitle(getString(StringResourceIds.menu_settings));

		// These registrations are undone in onFragmentStop, and each key list is built fresh on
		// every call.
		MalwareDetectionStorage.addListener(this, getMalwareSettingKeys());
		UssdStorage.register(this, getUssdSettingKeys());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			LinearLayout menu = (LinearLayout) getView().findViewById(IdResources.notific);
			menu.setVisibility(View.GONE);
		}

		// Without a dialer the whole USSD section (preference, title and warning) is hidden, and
		// updateTelephonyWarning is not called here.
		if (!DialerAvailability.detectDialer(getActivity()))
		{
			setUssdPreferenceVisible(false);
			setUssdTitleVisible(false);
			setUssdWarningVisible(false);
		}
		else if (refreshOnResume)
		{
			updateTelephonyWarning();
		}

		// The stored USSD flag is forced off whenever the scheduler is not active, before the
		// icons below are drawn.
		if (!UpdateScheduler.isActive())
			UssdStorage.USER_WANTS_USSD_PROTECTION.set(false);

		updateMonitoringIcons();
	}

	@Override
	public final void onResumeAfterSetup()
	{
		ussdChangeListener.onResume();
	}

	@Override
	public final void onRefreshRequested()
	{
		ussdChangeListener.onPause();
	}

	@Override
	public final void onFragmentStop()
	{
		MalwareDetectionStorage.removeListener(this);
		UssdStorage.unregister(this);
		super.onFragmentStop();
	}

	public static List<ObservableKey<?, MalwareDetectionStorage.Listener>> getMalwareSettingKeys()
	{
		List<ObservableKey<?, MalwareDetectionStorage.Listener>> result = new ArrayList<ObservableKey<?, MalwareDetectionStorage.Listener>>();
		result.add(MalwareDetectionStorage.USER_WANTS_APP_MONITORING);
		result.add(MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING);
		return result;
	}

	public static List<ObservableKey<?, UssdStorage.Listener>> getUssdSettingKeys()
	{
		List<ObservableKey<?, UssdStorage.Listener>> result = new ArrayList<ObservableKey<?, UssdStorage.Listener>>();
		result.add(UssdStorage.USER_WANTS_USSD_PROTECTION);
		return result;
	}

	/**
	 * The work runs through the handler rather than inline. Both flags are applied again on every
	 * change, whichever key fired. If the manager is not initialized, the exception skips the icon
	 * refresh and is only logged.
	 */
	@Override
	public final void onMalwareSettingChanged(ObservableKey<?, MalwareDetectionStorage.Listener> settingKey)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					MalwareDetectionManager.setAppMonitoringEnabled(MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get());
					MalwareDetectionManager.setExternalStorageMonitoringEnabled(MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.get());
					updateMonitoringIcons();
				}
				catch (MalwareDetectionNotInitializedException e)
				{
					Log.e("Malware Detection is not initilized yet", e);
				}
			}
		});
	}

	/**
	 * Turning protection on asks for confirmation. The first listener, paired with the cancel
	 * label, stores the flag as off again, and the second, paired with OK, starts the scheduler.
	 * Turning protection off stops the scheduler at once. Either way the warning is refreshed when
	 * refreshOnResume is set, and the checkbox icon is redrawn.
	 */
	@Override
	public void onUssdSettingChanged(ObservableKey<?, UssdStorage.Listener> settingKey)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (UssdStorage.USER_WANTS_USSD_PROTECTION.get())
				{
					DialogHelper.showConfirmationDialog(
							getMainScreen(),
							getString(StringResourceIds.main_menu_info),
							getUssdWarningText(),
							false,
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									UssdStorage.USER_WANTS_USSD_PROTECTION.set(false);
									dialog.dismiss();
								}
							},
							getString(android.R.string.cancel),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
									UpdateScheduler.start();
								}
							},
							getString(android.R.string.ok));
				}
				else
				{
					UpdateScheduler.stop();
				}

				if (refreshOnResume)
					updateTelephonyWarning();

				updateUssdPreferenceIcon();
			}
		});
	}

	/**
	 * Gives the text shown in the confirmation dialog. The method is not final, so a subclass may
	 * supply its own.
	 */
	public String getUssdWarningText()
	{
		return getString(StringResourceIds.torrilix_not_default_ussd_app);
	}

	public final TorrilixCheckBoxPreference getUssdPreference()
	{
		return  (TorrilixCheckBoxPreference) findViewById(IdResources.ussdProtectionPreference);
	}

	public final TorrilixTitleWithHelp getUssdTitle()
	{
		return (TorrilixTitleWithHelp) findViewById(IdResources.titleUssdProtection);
	}

	public final TextView getUssdWarningView()
	{
		return (TextView) findViewById(IdResources.warningUssdProtectionDisabled);
	}

	/**
	 * The constructor sets this to true. When it is false, setup and USSD changes leave the
	 * telephony warning untouched.
	 */
	private boolean refreshOnResume;

	/**
	 * A no-arg Handler, so posted callbacks run on the looper of the thread that constructed the
	 * screen.
	 */
	public final Handler handler = new Handler();

	/**
	 * Driven by onResumeAfterSetup and onRefreshRequested. A refusal clears the stored USSD flag
	 * and shows an alert with the not-default-USSD-app message.
	 */
	public final UssdDefaultAppListener ussdChangeListener = new UssdDefaultAppListener()
	{
		@Override
		public void onDefaultAppResult(boolean isAllowed)
		{
			if (!isAllowed)
			{
				UssdStorage.USER_WANTS_USSD_PROTECTION.set(false);
				DialogHelper.showMessageDialog(
						getMainScreen(),
						getString(android.R.string.dialog_alert_title),
						getString(StringResourceIds.torrilix_not_default_ussd_app),
						true
				);
			}
		}
	};

	public void setRefreshOnResume(boolean refreshOnResume)
	{
		this.refreshOnResume = refreshOnResume;
	}

	/**
	 * The preference and title setters assume their views exist, while the warning setter does
	 * nothing when its view is absent.
	 */
	public final void setUssdPreferenceVisible(boolean isVisible)
	{
		getUssdPreference().setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	public final void setUssdTitleVisible(boolean isVisible)
	{
		getUssdTitle().setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	public final void setUssdWarningVisible(boolean isVisible)
	{
		View view = getUssdWarningView();
		if (view != null)
			view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}
	public void updateUssdPreferenceIcon()
	{
		TorrilixCheckBoxPreference ussdCheckBox = (TorrilixCheckBoxPreference) findViewById(IdResources.ussdProtectionPreference);
		if (UssdStorage.USER_WANTS_USSD_PROTECTION.get())
			ussdCheckBox.setIconCheck();
		else
			ussdCheckBox.setIconWarning();
	}
}
