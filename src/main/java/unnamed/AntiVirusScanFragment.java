/*
 * Drives the scan screen: it shows scan progress, the start and cancel buttons, the last and next
 * scan times, the infections section, the automatic-scan controls and the scan interval, and it
 * starts quick, full or file-picker scans. onResume registers the fragment with ScreenPresenter,
 * with MalwareDetectionStorage for the keys from getObservedKeys, and with TaskScheduler, then
 * redraws everything; onPause undoes those registrations and drops pending work. Callbacks from
 * those sources do not touch views directly. They post runnables to the handlers, which then call
 * the update methods. refreshAllViews is the common full redraw, and its update methods read
 * current state from MalwareDetectionManager, MalwareDetectionStorage, ScanMode and TaskScheduler.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.malwaredetection.AutomaticScanTask;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.endconsumerappcomponents.scanner.infections.InfectionListNonXlarge;
import com.telnolin.android.guicomponents.ScanProgressBar;
import com.telnolin.android.guicomponents.mainscreen.TorrilixSubMenuFragment;
import com.telnolin.android.guicomponents.preferences.TorrilixIntervalSpinnerPreference;
import com.telnolin.android.malwaredetection.ScanEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Controls the progress view for scans.
 */
public class AntiVirusScanFragment extends Fragment implements MalwareDetectionStorage.Listener,
    TaskScheduler.TaskListener, ScreenPresenter.ScanListener, FragmentViewProvider {
  /**
   * Started in onResume and stopped in onPause.
   */
  public final ScreenPresenter lifecycleHelper = new ScreenPresenter(this);
  /**
   * These handlers are created without a Looper, so they post to the looper of the thread that
   * constructs the fragment. onPause clears uiHandler and scanHandler but not infectionHandler, so
   * runnables posted on infectionHandler check getActivity() before doing anything.
   */
  public final Handler uiHandler = new Handler();
  /**
   * Only scheduleRefreshAll posts to this handler.
   */
  public final Handler scanHandler = new Handler();
  /**
   * Only onTaskRun posts to this handler.
   */
  public final Handler infectionHandler = new Handler();
  /**
   * One shared instance, posted by onInfectionRemoved, that redraws only the infections section
   * rather than all views.
   */
  public final Runnable refreshRunnable = new Runnable() {
    @Override
    public void run() {
      updateInfectionsVisibility();
    }
  };

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // attachToRoot is false because the fragment framework attaches the returned view to container
    // itself.
    return inflater.inflate(LayoutResources.anti_virus_scan_fragment, container, false);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Drops runnables already queued by scan and storage callbacks so that none of them redraws
    // views after the fragment has paused; the listeners are unregistered next so that no new ones
    // arrive.
    uiHandler.removeCallbacksAndMessages(null);
    scanHandler.removeCallbacksAndMessages(null);
    lifecycleHelper.unregister();
    MalwareDetectionStorage.removeListener(this);
    TaskScheduler.unregisterListener(this);
  }

  @Override
  public final void onResume() {
    super.onResume();
    new FragmentResumeTask(this).execute();
    lifecycleHelper.register();
    // Only changes to the keys returned by getObservedKeys reach onMalwareSettingChanged.
    MalwareDetectionStorage.addListener(this, getObservedKeys());
    TaskScheduler.registerListener(this);
    // Redraws from current state, because scan or setting changes made while paused were not
    // delivered.
    refreshAllViews();
  }

  @Override
  public final void onStart() {
    super.onStart();
    // getView() is non-null here because onCreateView returned an inflated layout.
    final Button startButton = (Button) getView().findViewById(IdResources.buttonStartScan);
    // The start and cancel buttons are null-checked, so a layout may leave them out; the
    // infections button below is not checked, so every layout must contain it.
    if (startButton != null) {
      startButton.setEnabled(!isAutoScanAllowed());
      startButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          onStartScanClicked(AntiVirusScanFragment.this);
        }
      });
    }

    final Button cancelButton = (Button) getView().findViewById(IdResources.buttonCancelScan);
    if (cancelButton != null) {
      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
          onCancelScanClicked(AntiVirusScanFragment.this);
        }
      });
    }

    final Button infectionsButton = (Button) getView().findViewById(IdResources.buttonInfections);
    infectionsButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onInfectionsClicked(AntiVirusScanFragment.this);
      }
    });
  }

  @Override
  public final void onTaskRun() {
    // Posting defers the next-scan text update to the handler's looper thread instead of running
    // it on the caller's thread.
    infectionHandler.post(new Runnable() {
      @Override
      public void run() {
        if (getActivity() != null) {
          postNextScanUpdate(AntiVirusScanFragment.this);
        }
      }
    });
  }

  /**
   * The anonymous runnables call static forwarders like this one; each just invokes the matching
   * instance method on the given fragment.
   */
  public static void postNextScanUpdate(final AntiVirusScanFragment fragment) {
    fragment.updateNextScanText();
  }

  @Override
  public final void onScanStarted(final ScanEvent scanEvent) {
    // Redraws the progress bar and buttons. updateLastScanText hides the last-scan line once
    // MalwareDetectionManager reports progress.
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        postProgressUpdate(AntiVirusScanFragment.this);
        postLastScanUpdate(AntiVirusScanFragment.this);
      }
    });
  }

  /**
   * Ignore-list changes alter nothing this screen shows, so no update is posted.
   */
  @Override
  public final void onIgnoreListModified(final ScanEvent scanEvent) {
  }

  @Override
  public final void onScanProgress(final ScanEvent scanEvent) {
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        postProgressUpdate(AntiVirusScanFragment.this);
      }
    });
  }

  @Override
  public final void onInfectionFound(final ScanEvent scanEvent) {
    // Only enables the infections button; whether the infections section is visible is left to
    // updateInfectionsVisibility on a later refresh.
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        // The view may be gone by the time the runnable runs, so it is checked first.
        if (getView() != null) {
          final Button infectionsButton = (Button) getView().findViewById(IdResources.buttonInfections);
          infectionsButton.setEnabled(true);
        }
      }
    });
  }

  @Override
  public final void onInfectionRemoved(final ScanEvent scanEvent) {
    uiHandler.post(refreshRunnable);
  }

  @Override
  public final void onScanCompleted(final ScanEvent scanEvent) {
    // A finished scan can change progress, buttons, last and next scan times and the infection
    // count, so everything is redrawn.
    uiHandler.post(new Runnable() {
      @Override
      public void run() {
        postRefreshAll(AntiVirusScanFragment.this);
      }
    });
  }

  public static void postProgressUpdate(final AntiVirusScanFragment fragment) {
    fragment.updateProgressBar();
  }

  public static void postLastScanUpdate(final AntiVirusScanFragment fragment) {
    fragment.updateLastScanText();
  }

  public static void postRefreshAll(final AntiVirusScanFragment fragment) {
    fragment.refreshAllViews();
  }

  public static void postInfectionsVisibility(final AntiVirusScanFragment fragment) {
    fragment.updateInfectionsVisibility();
  }

  /**
   * Sets the abort flag before resetting the scanner, so updateButtons shows the stopping state
   * instead of an active Cancel button while the scan winds down. The flag is one of the observed
   * keys, so setting it also schedules a full refresh through onMalwareSettingChanged.
   */
  public final void abortScan() {
    MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER.set(true);
    MalwareDetectionManager.resetScanner();
    showStoppingState();
  }

  @Override
  public final void onMalwareSettingChanged(ObservableKey<?, MalwareDetectionStorage.Listener> key) {
    // Each observed key leads to the same full refresh, posted through scheduleRefreshAll, rather
    // than to a targeted update.
    scheduleRefreshAll();
  }

  public static void onStartScanClicked(final AntiVirusScanFragment fragment) {
    fragment.showScanTypeDialog();
  }

  public static void onCancelScanClicked(AntiVirusScanFragment fragment) {
    fragment.abortScan();
  }

  /**
   * Offers quick and full scans. It adds a file scan only on API 19 and later, where the
   * Intent.ACTION_OPEN_DOCUMENT used by openFilePicker exists.
   */
  public final void showScanTypeDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
    final ArrayAdapter adapter = new ArrayAdapter(TorrilixApplication.getAppContext(), LayoutResources.scan_type_list_item);
    adapter.add(getString(StringResources.radio_button_autoscan_quick));
    adapter.add(getString(StringResources.radio_button_autoscan_full));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      adapter.add(getString(StringResources.manual_file_scan));
    }
    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
      public void onClick(final DialogInterface dialog, final int which) {
        // The choice is matched by comparing the item text with the string resources rather than
        // by position, because the list has two or three items depending on the API level. The
        // dialog is dismissed whatever was picked.
        final String itemAtPosition = (String) adapter.getItem(which);
        if ((itemAtPosition != null) && (itemAtPosition.equals(getString(StringResources.radio_button_autoscan_quick)))) {
          onQuickScanChosen(AntiVirusScanFragment.this);
        } else if ((itemAtPosition != null) && (itemAtPosition.equals(getString(StringResources.radio_button_autoscan_full)))) {
          onFullScanChosen(AntiVirusScanFragment.this);
        } else if ((itemAtPosition != null) && (itemAtPosition.equals(getString(StringResources.manual_file_scan)))) {
          onManualScanChosen(AntiVirusScanFragment.this);
        }
        dialog.dismiss();
      }
    });
    builder.show();
  }

  /**
   * The automatic-scan wrapper is shown only when the user wants automatic scans and
   * isAutoScanAllowed() holds; if either is false, it is hidden.
   */
  public final void updateAutoScanVisibility() {
    final View view = getView().findViewById(IdResources.automaticScansWrapper);
    if (view != null) {
      final boolean userWantsAutoScan = MalwareDetectionStorage.USER_WANTS_AUTOMATIC_SCANS.get();
      final boolean hasAutoScanTime = isAutoScanAllowed();
      view.setVisibility(userWantsAutoScan && hasAutoScanTime ? View.VISIBLE : View.GONE);
    }
  }

  public final void refreshAllViews() {
    // Does nothing when getActivity() is null or finishing. updateProgressBar runs first and also updates
    // the buttons.
    if (getActivity() == null || getActivity().isFinishing()) {
      return;
    }

    updateProgressBar();
    updateLastScanText();
    updateNextScanText();
    updateInfectionsVisibility();
    updateAutoScanVisibility();
    updateScanIntervalView();
  }

  public final void updateInfectionsVisibility() {
    final int count = MalwareDetectionManager.getInfectionCount();
    // Any getInfectionCount value above zero shows the infections section; zero or less hides it.
    getView().findViewById(IdResources.infectionsWrapper).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
  }

  /**
   * Picks one of four texts. It shows none when the scheduled time is 0, and the
   * waiting-for-charging text when that flag is set. When the scheduled time lies in the future,
   * it shows a relative time with full-scan or app-scan wording. When automatic scans are not
   * allowed, it shows an empty string. A non-zero time that has already passed, with no charging
   * wait, leaves the current text as it was.
   */
  public final void updateNextScanText() {
    if (getView() != null) {
      final TextView nextScanText = (TextView) getView().findViewById(IdResources.textViewNextAutomaticScan);
      if (isAutoScanAllowed()) {
        // A time of 0 is treated as no scheduled run of AutomaticScanTask.
        long starTime = TaskScheduler.getScheduledTime(TorrilixApplication.getAppContext(), AutomaticScanTask.class);
        if (starTime == 0) {
          nextScanText.setText(getActivity().getString(StringResources.next_automatic_scan_none));
        } else if (MalwareDetectionStorage.WAITING_FOR_CHARGING.get()) {
          nextScanText.setText(StringResources.waiting_for_charging);
        } else if (starTime > new Date().getTime()) {
          final boolean isFullScan = MalwareDetectionStorage.USER_WANTS_AUTOMATIC_SCANS_TO_BE_FULL_SCANS.get();
          final String nextScanText2 = RelativeTimeFormatter
              .formatRelativeTime(getActivity().getString(isFullScan ? StringResources.next_automatic_full_scan : StringResources.next_automatic_app_scan), new Date(starTime));
          nextScanText.setText(nextScanText2);
        }
      } else {
        nextScanText.setText("");
      }

      // The checkbox is refreshed with every next-scan update because both depend on
      // isAutoScanAllowed().
      updateAutoScanCheckbox();
    }
  }

  /**
   * A null progress means no scan is running, which is how startQuickScan and updateLastScanText
   * treat it; the progress bar receives the value as is. The buttons are refreshed in the same
   * step so that progress and controls match.
   */
  public final void updateProgressBar() {
    final ScanProgress scanStatistics = MalwareDetectionManager.getScanProgress();
    getScanProgressBar().setProgress(scanStatistics);
    updateButtons();
  }

  /**
   * A non-null ScanMode.getCurrent() hides Start. Cancel is then shown enabled, or in the stopping
   * state once the user has asked to abort, but only while ScanStateHelper reports a scan in
   * progress. With no current mode, Start is shown, enabled according to isAutoScanAllowed(), and
   * Cancel is hidden.
   */
  public final void updateButtons() {
    final Button scanButton = (Button) getView().findViewById(IdResources.buttonStartScan);
    final Button cancelButton = (Button) getView().findViewById(IdResources.buttonCancelScan);

    final ScanMode currentScanMode = ScanMode.getCurrent();
    final boolean isScanInProgress = ScanStateHelper.instance.isScanInProgress(getActivity());

    if (currentScanMode != null) {
      scanButton.setVisibility(View.GONE);
      if (isScanInProgress) {
        if (MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER.get() == true) {
          showStoppingState();
        } else {
          cancelButton.setEnabled(true);
          cancelButton.setText(getString(StringResources.button_cancel));
          cancelButton.setVisibility(View.VISIBLE);
        }
      }
    } else {
      scanButton.setEnabled(isAutoScanAllowed());
      scanButton.setVisibility(View.VISIBLE);
      cancelButton.setVisibility(View.GONE);
    }
  }

  public final void updateLastScanText() {
    final TextView lastScanText = (TextView) getView().findViewById(IdResources.textViewScan);
    final ScanProgress progress = MalwareDetectionManager.getScanProgress();
    // A null progress means no scan is running, so the last-scan line is shown; during a scan it
    // is hidden and the progress bar takes over.
    if (progress == null) {
      lastScanText.setVisibility(View.VISIBLE);
      // A last-scan time of 0 selects the never-scanned text; any other value is shown relative to
      // now.
      final long lastScanTime = ScanTimeTracker.getLastScanTime();
      final String text = lastScanTime == 0 ? getActivity()
          .getString((StringResources.scan_menu_entry_never_scanned)) : RelativeTimeFormatter
          .formatRelativeTime(getActivity().getString(StringResources.scan_menu_entry_last_scan_info), new Date(lastScanTime));
      lastScanText.setText(text);
    } else {
      lastScanText.setVisibility(View.GONE);
    }
  }

  public final void scheduleRefreshAll() {
    // Posts so that storage changes from any thread refresh on scanHandler's thread; skipped once
    // getActivity() is null.
    scanHandler.post(new Runnable() {
      @Override
      public void run() {
        if (getActivity() != null) {
          postRefreshAll(AntiVirusScanFragment.this);
        }
      }
    });
  }

  /**
   * For the four preset intervals, the spinner preference is shown and its text twin is hidden.
   * Any other value, for example 3600000 ms, hides the spinner and shows IntervalFormatter's text
   * instead.
   */
  public final void updateScanIntervalView() {
    final long scanInterval = MalwareDetectionStorage.AUTOMATIC_SCANS_INTERVAL_REQUESTED_BY_USER.get();
    if (getView() != null) {
      // 12 hours, 1 day, 2 days or 1 week
      if (scanInterval == 43200000L
          || scanInterval == 86400000L
          || scanInterval == 172800000L
          || scanInterval == 604800000L) {
        TorrilixIntervalSpinnerPreference scanIntervalPreference = (TorrilixIntervalSpinnerPreference) getView()
            .findViewById(IdResources.scanIntervalPreference);
        scanIntervalPreference.setVisibility(View.VISIBLE);
        TextView scanIntervalText = (TextView) getView().findViewById(IdResources.textViewScanInterval);
        scanIntervalText.setVisibility(View.GONE);
      } else {
        TextView scanIntervalText = (TextView) getView().findViewById(IdResources.textViewScanInterval);
        scanIntervalText.setVisibility(View.VISIBLE);
        TorrilixIntervalSpinnerPreference scanIntervalPreference = (TorrilixIntervalSpinnerPreference) getView()
            .findViewById(IdResources.scanIntervalPreference);
        scanIntervalPreference.setVisibility(View.GONE);
        scanIntervalText.setText(IntervalFormatter.formatInterval(scanInterval));
      }
    }
  }

  /**
   * Shared by abortScan and updateButtons. The cancel button stays visible but disabled, with the
   * stopping text, until a refresh finds no current scan mode and hides it.
   */
  public final void showStoppingState() {
    final Button cancelButton = (Button) getView().findViewById(IdResources.buttonCancelScan);
    cancelButton.setText(getActivity().getString(StringResources.stopping_scan));
    cancelButton.setEnabled(false);
    cancelButton.setVisibility(View.VISIBLE);
  }

  /**
   * The checkbox is enabled only when automatic scans are possible and the
   * can_user_change_preferences resource allows changes; a missing checkbox is skipped.
   */
  public final void updateAutoScanCheckbox() {
    final View checkbox = getView().findViewById(IdResources.checkBoxAutomaticScans);
    if (checkbox != null) {
      checkbox.setEnabled(isAutoScanAllowed() && getResources().getBoolean(ResourceIds2.can_user_change_preferences));
    }
  }

  @Override
  public final ViewGroup getContentContainer() {
    // Assumes the inflated root is a ViewGroup. It returns null before onCreateView and after the
    // view is destroyed.
    return (ViewGroup) getView();
  }

  public final ScanProgressBar getScanProgressBar() {
    return (ScanProgressBar) getView().findViewById(IdResources.scanProgressBar);
  }

  /**
   * All three conditions must hold. isInitialized() is checked first, so the license and
   * accessibility checks run only once the manager is initialized.
   */
  public final boolean isAutoScanAllowed() {
    return MalwareDetectionManager.isInitialized() && LicenseManager.getInstance().getWebFilterMode() != WebFilterMode.NONE &&
        MalwareDetectionManager.isAccessibilityServiceEnabled();
  }

  public static void onQuickScanChosen(AntiVirusScanFragment fragment) {
    fragment.startQuickScan();
  }

  public static void onFullScanChosen(AntiVirusScanFragment fragment) {
    fragment.startFullScan();
  }

  public static void onManualScanChosen(AntiVirusScanFragment fragment) {
    fragment.openFilePicker();
  }

  public static void onInfectionsClicked(AntiVirusScanFragment fragment) {
    fragment.openInfectionList();
  }

  /**
   * Starts a quick app-only scan only when no progress exists, so pressing it again during a scan
   * does nothing.
   */
  public final void startQuickScan() {
    final ScanProgress scanStatistics = MalwareDetectionManager.getScanProgress();
    if (scanStatistics == null) {
      MalwareDetectionManager.startScan(ScanTargets.QUICK, ScanMode.ON_DEMAND_APP_ONLY);
    }
  }

  public final void openFilePicker() {
    // Lets the user pick several files of any MIME type through the system document picker.
    final Intent chooseFile = new Intent(Intent.ACTION_OPEN_DOCUMENT);
    chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
    chooseFile.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    chooseFile.setType("*/*");
    // The result comes back with request code 42 to the object getActivity() returns, so its result handling
    // must check for this code.
    getActivity().startActivityForResult(chooseFile, 42);
  }

  /**
   * Uses the same guard as startQuickScan, but with full targets and the full on-demand mode.
   */
  public final void startFullScan() {
    final ScanProgress progress = MalwareDetectionManager.getScanProgress();
    if (progress == null) {
      MalwareDetectionManager.startScan(ScanTargets.FULL, ScanMode.ON_DEMAND_FULL);
    }
  }

  public final void openInfectionList() {
    // getParentFragment() must return an TorrilixSubMenuFragment, or this cast throws ClassCastException.
    TorrilixSubMenuFragment fragment = (TorrilixSubMenuFragment) getParentFragment();
    fragment.navigateTo(InfectionListNonXlarge.class);
  }

  /**
   * Builds a new list on each call with seven keys: the two automatic-scan wishes, the four
   * last-scan times and the abort flag. Only changes to these trigger a refresh through
   * onMalwareSettingChanged.
   */
  public static List<ObservableKey<?, MalwareDetectionStorage.Listener>> getObservedKeys() {
    final List<ObservableKey<?, MalwareDetectionStorage.Listener>> observedKeys = new ArrayList<ObservableKey<?, MalwareDetectionStorage.Listener>>();
    observedKeys.add(MalwareDetectionStorage.USER_WANTS_AUTOMATIC_SCANS);
    observedKeys.add(MalwareDetectionStorage.USER_WANTS_AUTOMATIC_SCANS_TO_BE_FULL_SCANS);
    observedKeys.add(MalwareDetectionStorage.LAST_SCAN_TIME_AUTOMATIC_APP_ONLY);
    observedKeys.add(MalwareDetectionStorage.LAST_SCAN_TIME_AUTOMATIC_FULL);
    observedKeys.add(MalwareDetectionStorage.LAST_SCAN_TIME_ON_DEMAND_APP_ONLY);
    observedKeys.add(MalwareDetectionStorage.LAST_SCAN_TIME_ON_DEMAND_FULL);
    observedKeys.add(MalwareDetectionStorage.SCAN_ABORT_REQUESTED_BY_USER);
    return observedKeys;
  }
}
