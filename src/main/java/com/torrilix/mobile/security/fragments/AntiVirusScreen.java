package com.torrilix.mobile.security.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.mainscreen.TorrilixFragment;
import com.torrilix.mobile.security.preference.frontend.TorrilixCheckBoxPreference;
import com.torrilix.mobile.security.scanner.VirusScanner;
import com.torrilix.mobile.security.service.TorrilixService;
import com.torrilix.mobile.security.update.UpdateResult;
import com.torrilix.mobile.security.update.Updater;
import com.torrilix.mobile.security.view.InfectionList;
import com.torrilix.mobile.security.view.ScanProgressBar;
import com.torrilix.mobile.security.view.UpdateProgressBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AccessChangeListener;
import unnamed.AccessLevel;
import unnamed.AntiVirusAccess;
import unnamed.AntiVirusScreenAccessChangedRunnable;
import unnamed.AntiVirusScreenAppScanClickListener;
import unnamed.AntiVirusScreenFullScanClickListener;
import unnamed.AntiVirusScreenInfectedRescanRunnable;
import unnamed.AntiVirusScreenInfectionsClickListener;
import unnamed.AntiVirusScreenPreferenceChangedRunnable;
import unnamed.AntiVirusScreenScanCompletedRunnable;
import unnamed.AntiVirusScreenScanProgressRunnable;
import unnamed.AntiVirusScreenScanStartedRunnable;
import unnamed.AntiVirusScreenUpdateClickListener;
import unnamed.AntiVirusScreenUpdateCompletedRunnable;
import unnamed.AntiVirusScreenUpdateProgressRunnable;
import unnamed.AntiVirusScreenUpdateStartedRunnable;
import unnamed.AntiVirusScreenVirusFoundRunnable;
import unnamed.AntiVirusScreenVirusRemovedRunnable;
import unnamed.AppFeatures;
import unnamed.AppSettings;
import unnamed.InfectionRegistry;
import unnamed.LicenseManager;
import unnamed.MainScreenListener;
import unnamed.ScanHistory;
import unnamed.ScanListener;
import unnamed.ScanProgress;
import unnamed.ScanType;
import unnamed.UpdateInfo;

/**
 * Anti-virus screen with the scan and update controls and the infection list.
 */
public final class AntiVirusScreen extends TorrilixFragment implements MainScreenListener, SharedPreferences.OnSharedPreferenceChangeListener, AccessChangeListener, ScanListener
{

	/**
	 * Handler which takes care that events from the {@link VirusScanner} are acted upon on the GUI thread.
	 */
	private final Handler mainHandler;

	/**
	 * Handler which takes care that events from the {@link Updater} are acted upon on the GUI thread.
	 */
	private final Handler updateHandler;

	/**
	 * Handler which takes care that events from the {@link AppSettings} are acted upon on the GUI thread.
	 */
	private final Handler preferenceHandler;

	/**
	 * Handler which takes care that events from the {@link LicenseManager} are acted upon on the GUI thread.
	 */
	private final Handler accessHandler;

	/**
	 * Runnable that is posted when a virus was found.
	 */
	private final Runnable virusFoundRunnable;

	/**
	 * Runnable that is posted when a virus was removed.
	 */
	private final Runnable virusRemovedRunnable;

	/**
	 * Runnable that responds to changes in the app settings.
	 * @see #onSharedPreferenceChanged(SharedPreferences, String)
	 */
	private final Runnable preferenceChangedRunnable;

	/**
	 * Constructor that initializes the handlers and runnables.
	 */
	public AntiVirusScreen()
	{
		// Each Handler binds to the Looper of the thread that constructs the fragment. Scanner,
		// updater, settings and license callbacks post to these handlers, so the view changes run
		// on that thread and not on the caller's.
		this.mainHandler = new Handler();
		this.updateHandler = new Handler();
		this.preferenceHandler = new Handler();
		this.accessHandler = new Handler();
		// These three events carry no data, so one runnable instance is reused for every post.
		// Events that carry data, such as an update result, get a new runnable each time.
		this.virusFoundRunnable = new AntiVirusScreenVirusFoundRunnable(this);
		this.virusRemovedRunnable = new AntiVirusScreenVirusRemovedRunnable(this);
		this.preferenceChangedRunnable = new AntiVirusScreenPreferenceChangedRunnable(this);
	}

	@Override
	protected final void init()
	{
		// The soft keyboard is kept hidden whenever this screen is shown.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Register listeners.
		VirusScanner.getInstance().addListener(this);
		Updater.getInstance().addListener(this);
		AppSettings.getInstance().addListener(this);
		LicenseManager.getInstance().addListener(this);

		// Initialize event handlers for the menu buttons.
		Button fullScanButton = (Button)findViewById(R.id.buttonFullScan);

		// The layout comes from AppFeatures, so some layouts lack the scan and update buttons. The
		// infections button is the only one that must be present.
		if (fullScanButton != null)
			fullScanButton.setOnClickListener(new AntiVirusScreenFullScanClickListener(this));

		Button appScanButton = (Button)findViewById(R.id.buttonAppScan);

		if (appScanButton != null)
			appScanButton.setOnClickListener(new AntiVirusScreenAppScanClickListener(this));

		Button updateButton = (Button)findViewById(R.id.buttonUpdate);

		if (updateButton != null)
			updateButton.setOnClickListener(new AntiVirusScreenUpdateClickListener(this));

		((Button)findViewById(R.id.buttonInfections)).setOnClickListener(new AntiVirusScreenInfectionsClickListener(this));

		// Update content that depends on the settings.
		updateDynamicContents();

		// If the infection list is part of this screen, initialize and open it immediately.
		if (AntiVirusAccess.isXlarge())
		{
			// On xlarge layouts the list is embedded in this screen. It is initialized before it
			// is opened, and it is closed again in cleanup().
			getInfectionList().initialize();
			getInfectionList().open();
		}
	}

	/**
	 * Update the contents of this fragment. To be called upon event such as a changed app settings.
	 */
	public final void updateDynamicContents()
	{
		// Refreshes every section from the current singleton state. Call it only on the GUI
		// thread, because every step touches views.
		updateScanBarAndButtons();
		updateUpdateBarAndButtons();
		updateLastAppScanText();
		updateLastFullScanText();
		updateLastUpdateText();
		updateNextAutomaticScanText();
		updateNextAutomaticUpdateText();
		updateInfectionsButton();
		updateAutomaticScansGui();
		updateAutomaticUpdatesGui();
		updateWarningTexts();
	}

	/**
	 * Update the status of the "Infections" button.
	 */
	public final void updateInfectionsButton()
	{
		// Enable the "Infections" button if there is at least one infection.
		InfectionRegistry.getInstance();
		List infectionList = InfectionRegistry.getInfections();
		Button infectionListButton = (Button)findViewById(R.id.buttonInfections);
		assert infectionListButton != null;
		if (AntiVirusAccess.isXlarge())
		{
			final View infectionListContainer = findViewById(R.id.infectionListContainer);
			// With no infections the button is disabled and the embedded container is hidden. The
			// label is reset to its "show" text so it matches the hidden state.
			if (infectionList.isEmpty())
			{
				infectionListContainer.setVisibility(View.GONE);
				infectionListButton.setText(TorrilixApplication.getContext().getString(R.string.button_infections));
				infectionListButton.setEnabled(false);
			}
			else
			{
				infectionListContainer.setVisibility(View.VISIBLE);
				infectionListButton.setText(getString(R.string.button_infections_hide));
				infectionListButton.setEnabled(true);
			}
		}
		else
		{
			infectionListButton.setEnabled(!infectionList.isEmpty());
		}
	}

	/**
	 * Returns the infection list widget. Only to be used when the infection list is part of this screen.
	 * @return the infection list widget.
	 */
	private InfectionList getInfectionList()
	{
		// Only xlarge layouts contain R.id.infectionList. This assert fires only when assertions
		// are enabled.
		assert AntiVirusAccess.isXlarge();
		return (InfectionList)findViewById(R.id.infectionList);
	}

	/**
	 * Called when the "App scan" button is clicked. Either start an app scan or stop an ongoing scan.
	 */
	public final void onAppScanClicked()
	{
		ScanType scanType = VirusScanner.getInstance().getCurrentScanType();
		// A null scan type (no scan running) is not an app scan, so the click starts one. During a
		// full scan updateScanButtons() disables this button.
		if (!isQuickScan(scanType))
			startAppScan();
		else
			VirusScanner.getInstance().cancelScan();
	}

	/**
	 * Called when the "Full scan" button is clicked. Either start a full scan or stop an ongoing scan.
	 */
	public final void onFullScanClicked()
	{
		ScanType scanType = VirusScanner.getInstance().getCurrentScanType();
		if (!isFullScan(scanType))
			startFullScan();
		else
			VirusScanner.getInstance().cancelScan();
	}

	/**
	 * Start an app scan.
	 */
	private void startAppScan()
	{
		// The scan runs in TorrilixService, and the action selects the scan type. Progress and
		// results come back through the ScanListener callbacks, not from this call.
		Intent intent = new Intent(TorrilixApplication.getContext(), TorrilixService.class);
		intent.setAction(TorrilixService.ACTION_APP_SCAN);
		TorrilixApplication.getContext().startService(intent);
	}

	/**
	 * Start a full scan.
	 */
	private void startFullScan()
	{
		Intent intent = new Intent(TorrilixApplication.getContext(), TorrilixService.class);
		intent.setAction(TorrilixService.ACTION_FULL_SCAN);
		TorrilixApplication.getContext().startService(intent);
	}

	/**
	 * Start an update.
	 */
	public final void startUpdate()
	{
		// This uses getActivity(), so it is valid only while the fragment is attached. The scan
		// starters use the application context instead.
		Intent intent = new Intent(getActivity(), TorrilixService.class);
		intent.setAction(TorrilixService.ACTION_UPDATE);
		getActivity().startService(intent);
	}

	@Override
	protected final int getLayout()
	{
		return AppFeatures.getAntiVirusScreenLayout();
	}

	@Override
	protected final void cleanup()
	{
		// Queued runnables are dropped first, so none of them touches views after teardown.
		mainHandler.removeCallbacksAndMessages(null);
		updateHandler.removeCallbacksAndMessages(null);
		preferenceHandler.removeCallbacksAndMessages(null);
		accessHandler.removeCallbacksAndMessages(null);

		// This matches the open() in init(). On other layouts the list view does not exist.
		if (AntiVirusAccess.isXlarge())
			getInfectionList().close();
		VirusScanner.getInstance().removeListener(this);
		Updater.getInstance().removeListener(this);
		AppSettings.getInstance().removeListener(this);
		LicenseManager.getInstance().removeListener(this);
	}

	/**
	 * Returns the widget that visualizes the progress of a scan.
	 * @return the progress bar.
	 */
	private ScanProgressBar getScanProgressBar()
	{
		return (ScanProgressBar)findViewById(R.id.scanProgressBar);
	}

	/**
	 * Returns the widget that visualizes the progress of an update.
	 * @return the progress bar.
	 */
	private UpdateProgressBar getUpdateProgressBar()
	{
		return (UpdateProgressBar)findViewById(R.id.updateProgressBar);
	}

	/**
	 * Called when a scan was started. Update the buttons and the progress bar.
	 */
	@Override
	public final void onScanStarted()
	{
		// This may be called on the scanner's thread, so the UI work is posted to mainHandler.
		mainHandler.post(new AntiVirusScreenScanStartedRunnable(this));
	}

	/**
	 * 	Update the buttons and scan progress bar.
	 */
	public final void updateScanBarAndButtons()
	{
		ScanProgress scanProgress = VirusScanner.getInstance().getScanProgress();
		ScanProgressBar scanProgressBar = getScanProgressBar();
		scanProgressBar.setProgress(scanProgress);
		updateScanButtons();
	}

	/**
	 * Called when a scan is done. Update the "last scan" text.
	 */
	public final void onScanOrRescanCompleted()
	{
		// Either kind of scan may have finished, so both "last scan" texts are refreshed along
		// with the bar and the buttons.
		updateScanBarAndButtons();
		updateLastAppScanText();
		updateLastFullScanText();
	}

	@Override
	public final void onScanCompleted()
	{
		mainHandler.post(new AntiVirusScreenScanCompletedRunnable(this));
	}

	@Override
	public final void onInfectedRescanCompleted()
	{
		mainHandler.post(new AntiVirusScreenInfectedRescanRunnable(this));
	}

	@Override
	public final void onScanProgress()
	{
		mainHandler.post(new AntiVirusScreenScanProgressRunnable(this));
	}

	@Override
	public final void onVirusFound()
	{
		mainHandler.post(this.virusFoundRunnable);
	}

	@Override
	public final void onVirusRemoved()
	{
		mainHandler.post(this.virusRemovedRunnable);
	}

	/**
	 * Called when an update is started. Update the buttons and update progress bar.
	 */
	@Override
	public final void onUpdateStarted()
	{
		updateHandler.post(new AntiVirusScreenUpdateStartedRunnable(this));
	}

	/**
	 * Updates the buttons and the update progress bar.
	 */
	public final void updateUpdateBarAndButtons()
	{
		UpdateInfo updateInfo = Updater.getInstance().getUpdateInfo();
		UpdateProgressBar updateProgressBar = getUpdateProgressBar();
		updateProgressBar.setProgress(updateInfo);
		updateButtonUpdate();
	}

	/**
	 * Called when the update is completed.
	 * @param updateResult status of the last update.
	 */
	@Override
	public final void onUpdateCompleted(UpdateResult updateResult)
	{
		// The result is handed to a new runnable, because the GUI thread reads it later.
		updateHandler.post(new AntiVirusScreenUpdateCompletedRunnable(this, updateResult));
	}

	@Override
	public final void onUpdateProgress()
	{
		updateHandler.post(new AntiVirusScreenUpdateProgressRunnable(this));
	}

	@Override
	public final void onIgnoreListModified()
	{
		// Do nothing.
	}

	/**
	 * Cancel an ongoing scan.
	 */
	private void cancelScan()
	{
		VirusScanner.getInstance().cancelScan();
	}

	/**
	 * Cancel an ongoing update.
	 */
	private void cancelUpdate()
	{
		Updater.getInstance().cancelUpdate();
	}

	/**
	 * Converts a {@link Date} to a string, using the localized date format.
	 * @param date date to be formatted.
	 * @return a string with the formatted date.
	 */
	private String dateToString(Date date)
	{
		// A new SimpleDateFormat is built on each call, from a pattern resource and the default
		// locale. No instance is shared, which sidesteps SimpleDateFormat's lack of thread safety.
		return new SimpleDateFormat(getString(R.string.about_license_torrilix_lite_date_format)).format(date);
	}

	/**
	 * Converts a {@link Date} to a string, using the localized time format.
	 * @param date date to be formatted.
	 * @return a string with the formatted time.
	 */
	private String timeToString(Date date)
	{
		return new SimpleDateFormat(getString(R.string.time_format)).format(date);
	}

	/**
	 * Update the "last app scan" text.
	 */
	private void updateLastAppScanText()
	{
		final TextView appScanText = (TextView)findViewById(R.id.textViewAppScan);

		long lastAppScanTimestamp = ScanHistory.getLastAppScanTime();
		// A stored time of 0 means never scanned. Any other value is epoch milliseconds, shown as
		// a date and a time.
		if (lastAppScanTimestamp != 0)
		{
			String dateString = dateToString(new Date(lastAppScanTimestamp));
			String timeString = timeToString(new Date(lastAppScanTimestamp));

			appScanText.setText(String.format(TorrilixApplication.getContext().getString(R.string.last_app_scan), dateString, timeString));
		}
		else
		{
			appScanText.setText(TorrilixApplication.getContext().getString(R.string.scan_menu_entry_never_scanned));
		}
	}

	/**
	 * Update the "last full scan" text.
	 */
	private void updateLastFullScanText()
	{
		final TextView fullScanText = (TextView)findViewById(R.id.textViewFullScan);

		long lastFullScanTimestamp = ScanHistory.getLastFullScanTime();
		if (lastFullScanTimestamp != 0)
		{
			String dateString = dateToString(new Date(lastFullScanTimestamp));
			String timeString = timeToString(new Date(lastFullScanTimestamp));

			fullScanText.setText(String.format(TorrilixApplication.getContext().getString(R.string.last_full_scan), dateString, timeString));
		}
		else
		{
			fullScanText.setText(TorrilixApplication.getContext().getString(R.string.scan_menu_entry_never_scanned));
		}
	}

	/**
	 * Update the "Update now"/"Cancel" button.
	 */
	private void updateButtonUpdate()
	{
		final Button buttonUpdate = (Button)findViewById(R.id.buttonUpdate);

		// This sets only the label. Whether a click starts or cancels is decided elsewhere.
		if (!Updater.getInstance().isUpdateRunning())
			// There is no update running, start an update.
			buttonUpdate.setText(TorrilixApplication.getContext().getString(R.string.button_update_now));
		else
			// An update is running, cancel the update.
			buttonUpdate.setText(TorrilixApplication.getContext().getString(R.string.button_cancel));
	}

	/**
	 * Update the state of the "Full scan"/"App scan" buttons, depending on which scans are running.
	 */
	private void updateScanButtons()
	{
		final Button buttonAppScan = (Button)findViewById(R.id.buttonAppScan);
		final Button buttonFullScan = (Button)findViewById(R.id.buttonFullScan);

		ScanType scanType = VirusScanner.getInstance().getCurrentScanType();

		// Every access level other than NO_ACCESS counts as licensed.
		boolean isLicenseActive = (!LicenseManager.getInstance().getAccessLevel().equals(AccessLevel.NO_ACCESS));

		// A null scan type means no scan is running.
		if (scanType != null)
		{
			// Check whether the running scan is an app or full scan.
			boolean isQuickScan = isQuickScan(scanType);

			if (isQuickScan)
			{
				buttonAppScan.setText(TorrilixApplication.getContext().getString(R.string.button_cancel));
				buttonFullScan.setText(TorrilixApplication.getContext().getString(R.string.button_full_scan));
			}
			else
			{
				buttonAppScan.setText(TorrilixApplication.getContext().getString(R.string.button_app_only_scan));
				buttonFullScan.setText(TorrilixApplication.getContext().getString(R.string.button_cancel));
			}

			// While a scan runs, only that scan's button stays enabled, so it can be cancelled.
			// Example: an app scan is running, so App scan shows "Cancel" and is enabled, and Full
			// scan is disabled. Without a license both buttons are disabled, including the cancel
			// button.
			buttonFullScan.setEnabled(!isQuickScan && isLicenseActive);
			buttonAppScan.setEnabled(isQuickScan && isLicenseActive);
		}
		else
		{
			buttonAppScan.setText(TorrilixApplication.getContext().getString(R.string.button_app_only_scan));
			buttonFullScan.setText(TorrilixApplication.getContext().getString(R.string.button_full_scan));

			buttonFullScan.setEnabled(isLicenseActive);
			buttonAppScan.setEnabled(isLicenseActive);
		}
	}

	/**
	 * Returns whether the provided scan type is an app scan.
	 * @param scanType a type of scan.
	 * @return <code>true</code> when the scan type is an app scan.
	 */
	private boolean isQuickScan(ScanType scanType)
	{
		// On-demand and automatic app scans both count.
		return scanType == ScanType.ON_DEMAND_APP_ONLY || scanType == ScanType.AUTOMATIC_APP_ONLY;
	}

	/**
	 * Returns whether the provided scan type is a full scan.
	 * @param scanType a type of scan.
	 * @return <code>true</code> when the scan type is an full scan.
	 */
	private boolean isFullScan(ScanType scanType)
	{
		return scanType == ScanType.ON_DEMAND_FULL || scanType == ScanType.AUTOMATIC_FULL;
	}

	/**
	 * Enables or disables the automatic scans check box, depending on the access level of the current license.
	 */
	private void enableAutomaticScansCheckBoxAccordingToAccessLevel()
	{
		View checkBox = findViewById(R.id.checkBoxAutomaticScans);
		if (checkBox != null)
		{
			// The view must be an TorrilixCheckBoxPreference. If it is not, the cast below throws
			// ClassCastException even when assertions are disabled.
			assert checkBox instanceof TorrilixCheckBoxPreference;
			boolean isLicenseActive = (!LicenseManager.getInstance().getAccessLevel().equals(AccessLevel.NO_ACCESS));
			TorrilixCheckBoxPreference checkBoxPreference = (TorrilixCheckBoxPreference)checkBox;
			checkBoxPreference.setEnabled(isLicenseActive);
		}
	}

	/**
	 * Update the "Next scheduled scan" text.
	 */
	public final void updateNextAutomaticScanText()
	{
		final TextView nextAutomaticScanText = (TextView)findViewById(R.id.textViewNextAutomaticScan);

		boolean isLicenseActive = (!LicenseManager.getInstance().getAccessLevel().equals(AccessLevel.NO_ACCESS));
		if (isLicenseActive)
		{
			final long nextAutomaticScanTimestamp = AppSettings.getInstance().getNextAutomaticScanTime();
			// 0 means no automatic scan is scheduled. Otherwise only the date is shown, with no
			// time.
			if (nextAutomaticScanTimestamp == 0)
			{
				nextAutomaticScanText.setText(TorrilixApplication.getContext().getString(R.string.next_automatic_scan_none));
			}
			else
			{
				final String dateString = dateToString(new Date(nextAutomaticScanTimestamp));
				// The wording follows the setting for automatic scans, full or app-only.
				final int scanTextResource = (AppSettings.getInstance().isAutomaticFullScan()) ? R.string.next_automatic_full_scan : R.string.next_automatic_app_scan;

				nextAutomaticScanText.setText(String.format(TorrilixApplication.getContext().getString(scanTextResource), dateString));
			}
		}
		else
		{
			// Here the resource id is passed to setText directly.
			nextAutomaticScanText.setText(R.string.no_automatic_scans_because_no_license);
		}

		// This runs in both branches, so the check box always follows the current license.
		enableAutomaticScansCheckBoxAccordingToAccessLevel();
	}

	/**
	 * Update the "Next scheduled update" text.
	 */
	public final void updateNextAutomaticUpdateText()
	{
		final TextView nextAutomaticUpdateText = (TextView)findViewById(R.id.textViewNextAutomaticUpdate);

		final Long nextAutomaticUpdateTimestamp = AppSettings.getInstance().getNextAutomaticUpdateTime();
		// The null check must come first, because comparing with 0 unboxes the Long. Null and 0
		// both mean no update is scheduled.
		if (nextAutomaticUpdateTimestamp == null || nextAutomaticUpdateTimestamp == 0)
		{
			nextAutomaticUpdateText.setText(TorrilixApplication.getContext().getString(R.string.next_automatic_update_none));
		}
		else
		{
			final String dateString = dateToString(new Date(nextAutomaticUpdateTimestamp));

			nextAutomaticUpdateText.setText(String.format(TorrilixApplication.getContext().getString(R.string.next_automatic_update), dateString));
		}
	}

	/**
	 * Update the "last update" text.
	 */
	public final void updateLastUpdateText()
	{
		final TextView lastUpdateText = (TextView)findViewById(R.id.textViewLastUpdate);

		final Long lastUpdateTimestamp = AppSettings.getInstance().getLastUpdateTime();
		// As above, the null test guards the unboxing. Null and 0 both mean no update has happened
		// yet.
		if (lastUpdateTimestamp != null && lastUpdateTimestamp != 0)
		{
			Date lastUpdateDate = new Date(lastUpdateTimestamp);

			// Get date and time parts of last update
			String lastUpdateDateString = new SimpleDateFormat(getString(R.string.about_license_torrilix_lite_date_format)).format(lastUpdateDate);
			String lastUpdateTimeString = new SimpleDateFormat(getString(R.string.time_format)).format(lastUpdateDate);

			lastUpdateText.setText(String.format(getString(R.string.main_screen_anti_virus_line2), lastUpdateDateString, lastUpdateTimeString));
		}
		else
		{
			lastUpdateText.setText(getString(R.string.main_menu_update_never_updated));
		}
	}

	/**
	 * Update the texts with warnings.
	 */
	public final void updateWarningTexts()
	{
		View automaticUpdatesDisabledView = findViewById(R.id.warningAutomaticUpdatesDisabled);
		if (automaticUpdatesDisabledView != null)
			automaticUpdatesDisabledView.setVisibility(AppSettings.getInstance().isAutomaticUpdatesEnabled() ? View.GONE : View.VISIBLE);
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Changes that arrive while the view is missing are not queued.
		if (isViewAvailable())
		{
			preferenceHandler.post(this.preferenceChangedRunnable);
		}
	}

	/**
	 * Shows the automatic scans section only when automatic scans are enabled and the license grants access.
	 */
	public final void updateAutomaticScansGui()
	{
		View button = findViewById(R.id.automaticScansWrapper);
		if (button != null)
		{
			boolean isAutomaticScansEnabled = AppSettings.getInstance().isAutomaticScansEnabled();

			// The section stays hidden without a license, even when automatic scans are enabled.
			button.setVisibility((isAutomaticScansEnabled && !LicenseManager.getInstance().getAccessLevel().equals(AccessLevel.NO_ACCESS)) ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Updates the visibility of the automatic updates wrapper.
	 */
	public final void updateAutomaticUpdatesGui()
	{
		View button = findViewById(R.id.automaticUpdatesWrapper);
		if (button != null)
			button.setVisibility(AppSettings.getInstance().isAutomaticUpdatesEnabled() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Called by the infection list button. Toggles the infection list on this screen, or jumps to the infection list fragment.
	 */
	public final void onInfectionsButtonClicked()
	{
		if (AntiVirusAccess.isXlarge())
		{
			// Toggle the visibility of the infection list.
			final View infectionList = findViewById(R.id.infectionListContainer);
			final Button infectionListButton = (Button)findViewById(R.id.buttonInfections);

			if (infectionList.getVisibility() == View.VISIBLE)
			{
				infectionList.setVisibility(View.GONE);
				infectionListButton.setText(getString(R.string.button_infections));
			}
			else
			{
				infectionList.setVisibility(View.VISIBLE);
				infectionListButton.setText(getString(R.string.button_infections_hide));
			}
		}
		else
		{
			// On smaller layouts the list lives in its own fragment.
			loadFragment(InfectionListNonXlarge.class);
		}
	}

	@Override
	public final void onAccessChanged()
	{
		// An access change can affect buttons, texts and the check box, so the update is posted to
		// the GUI thread.
		this.accessHandler.post(new AntiVirusScreenAccessChangedRunnable(this));
	}

	@Override
	public final boolean activeOnlyAfterInitialUpdate()
	{
		return true;
	}

}
