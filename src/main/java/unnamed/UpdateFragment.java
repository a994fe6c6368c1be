/*
 * Screen for antivirus updates: it shows the last and next update times, the automatic-update
 * settings and a progress bar, and it starts or cancels a manual update. Between onStart and
 * onStop it listens to update storage keys, the updater and the task scheduler. Each callback
 * posts its view work to one of the fragment's handlers, and refreshAllViews redraws everything
 * while the activity is live. onStop clears those handlers before unregistering, so queued work
 * does not run after the fragment stops.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.updates.AutomaticUpdateTask;
import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.guicomponents.UpdateProgressBar;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;
import com.telnolin.android.guicomponents.preferences.TorrilixIntervalSpinnerPreference;
import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UpdateFragment extends Fragment
        implements TaskScheduler.TaskListener, UpdatesStorage.Listener, UpdateListener, FragmentViewProvider {
    /**
     * One handler per source of work: updater callbacks, storage changes and scheduler runs. Each
     * handler uses the looper of the thread that built the fragment.
     */
    public final Handler updateHandler = new Handler();
    public final Handler refreshHandler = new Handler();
    public final Handler nextUpdateHandler = new Handler();

    /**
     * Skips the refresh once the fragment has no activity, because the view lookups need one.
     */
    public final Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            if (UpdateFragment.this.getActivity() != null) {
                UpdateFragment.runRefreshAll(UpdateFragment.this);
            }
        }
    };
    /**
     * The same guard, for the next-update text posted when the scheduler runs a task.
     */
    public final Runnable nextUpdateRunnable = new Runnable() {
        @Override
        public final void run() {
            if (UpdateFragment.this.getActivity() != null) {
                UpdateFragment.runNextUpdateText(UpdateFragment.this);
            }
        }
    };

    /**
     * This and the static helpers below let the anonymous runnables and the click listener call
     * back into the fragment.
     */
    public static void cancelUpdateTask() {
        cancelUpdate();
    }

    public static void runRefreshAll(UpdateFragment updateFragment) {
        updateFragment.refreshAllViews();
    }

    public static void runNextUpdateText(UpdateFragment updateFragment) {
        updateFragment.updateNextAutomaticUpdateText();
    }

    public static void runUpdateProgress(UpdateFragment updateFragment) {
        updateFragment.updateProgress();
    }

    public static void cancelUpdate() {
        CommonAppUpdater.cancelUpdate();
    }

    /**
     * Only these keys are passed to registerObserver, so a change to any other storage key does
     * not refresh this screen.
     */
    public static List<ObservableKey<?, UpdatesStorage.Listener>> observedKeys() {
        List list = new ArrayList();
        list.add(UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES);
        list.add(UpdatesStorage.AUTOMATIC_UPDATES_INTERVAL_REQUESTED_BY_USER);
        list.add(UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI);
        list.add(UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME);
        return list;
    }

    @Override
    public final void onUpdateFinished(final UpdateResult updateResult) {
        this.updateHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Error code 5 shows the certificate message and any other failure shows the
                // generic update error; the views refresh in every case.
                if (updateResult.hasFailed()) {
                    if (updateResult.getErrorCode() == 5) {
                        Toast.makeText(UpdateFragment.this.getActivity(), UpdateFragment.this.getString(StringResourceIds.certificates_invalid), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(UpdateFragment.this.getActivity(), UpdateFragment.this.getString(StringResourceIds.update_error), Toast.LENGTH_LONG).show();
                    }
                }
                UpdateFragment.runRefreshAll(UpdateFragment.this);
            }
        });
    }

    @Override
    public final void onUpdateStateChanged(CommonAppUpdater.UpdateState updateState) {
        // A state change redraws only the progress bar and the button text.
        this.updateHandler.post(new Runnable() {
            @Override
            public final void run() {
                UpdateFragment.runUpdateProgress(UpdateFragment.this);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(LayoutResources.anti_virus_update_fragment, viewGroup, false);
    }

    @Override
    public final void onTaskRun() {
        // The text update goes to nextUpdateHandler and does not touch views inside the callback.
        this.nextUpdateHandler.post(this.nextUpdateRunnable);
    }

    @Override
    public final void onResume() {
        super.onResume();
        new FragmentResumeTask(this).execute();
    }

    /**
     * onStart registers with storage, the updater and the task scheduler, and onStop removes all
     * three. Keep them paired, or callbacks will reach a fragment without views.
     */
    @Override
    public final void onStart() {
        super.onStart();
        UpdatesStorage.registerObserver(this, observedKeys());
        CommonAppUpdater.addListener(this);
        TaskScheduler.registerListener(this);
        Button button = (Button) getView().findViewById(IdResources.buttonUpdate);
        // The button is enabled only when ConnectionSettings allows a connection for this context.
        button.setEnabled(ConnectionSettings.INSTANCE.isAllowed(getContext()));

        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // One button toggles. With no current update it starts one, but only on Wi-Fi;
                    // with an update running it cancels it.
                    if (CommonAppUpdater.getCurrentUpdate() == null) {
                        if (NetworkUtils.isWifiConnected(UpdateFragment.this.getActivity())) {
                            CommonAppUpdater.startUpdate();
                        } else {
                            Toast.makeText(UpdateFragment.this.getActivity(), UpdateFragment.this.getString(StringResourceIds.update_not_started_wifi_disabled), Toast.LENGTH_LONG).show();
                            Log.i("Did not start update because there is no Wi-Fi connection");
                        }
                    } else {
                        UpdateFragment.cancelUpdateTask();
                    }
                }
            });
        }
        // The interval display is set once per start; later refreshes and key changes do not call
        // it.
        updateIntervalDisplay();
        refreshAllViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Passing null drops every pending runnable on these three handlers, so no queued refresh
        // runs after this point.
        this.refreshHandler.removeCallbacksAndMessages(null);
        this.updateHandler.removeCallbacksAndMessages(null);
        this.nextUpdateHandler.removeCallbacksAndMessages(null);
        TaskScheduler.unregisterListener(this);
        CommonAppUpdater.removeListener(this);
        UpdatesStorage.unregisterObserver(this);
    }

    @Override
    public final void onUpdateProgressChanged(UpdateProgressInfo updateStatus) {
        this.updateHandler.post(new Runnable() {
            @Override
            public final void run() {
                UpdateFragment.runUpdateProgress(UpdateFragment.this);
            }
        });
    }

    /**
     * Looked up on every call and needs a live view, so call it only between view creation and
     * destruction.
     */
    public final UpdateProgressBar getUpdateProgressBar() {
        return (UpdateProgressBar) getView().findViewById(IdResources.updateProgressBar);
    }

    @Override
    public void onUpdatesKeyChanged(ObservableKey<?, UpdatesStorage.Listener> observableKey) {
        // Keys also change on the updater's thread, so the icons change on refreshHandler's thread
        // too, ahead of the full refresh.
        this.refreshHandler.post(this::updatePreferenceIcons);
        scheduleRefresh();
    }

    public final void scheduleRefresh() {
        // Each post queues another full refresh, so several key changes in a row refresh several
        // times until onStop clears the queue.
        this.refreshHandler.post(this.refreshRunnable);
    }

    public final void updateAutomaticUpdatesVisibility() {
        View findViewById = getView().findViewById(IdResources.automaticUpdatesWrapper);
        if (findViewById != null) {
            // The automatic-update wrapper shows only while automatic updates are on.
            findViewById.setVisibility(UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES.get().booleanValue() ? 0 : 8);
        }
    }

    public final void updateButtonText() {
        Button button = (Button) getView().findViewById(IdResources.buttonUpdate);
        // The label uses the same null test as the click listener, so the text always matches what
        // a tap will do.
        if (CommonAppUpdater.getCurrentUpdate() == null) {
            button.setText(getActivity().getString(StringResourceIds.button_update_now));
        } else {
            button.setText(getActivity().getString(StringResourceIds.button_initial_update_cancel));
        }
    }

    public final void refreshAllViews() {
        // Skipped when the fragment is detached or the activity is finishing; each step looks up
        // its own view.
        if (getActivity() != null && !getActivity().isFinishing()) {
            updateNextAutomaticUpdateText();
            updateAutomaticUpdatesVisibility();
            updateLastUpdateText();
            updateProgress();
            updatePreferenceIcons();
        }
    }

    public final void updateLastUpdateText() {
        TextView textView = (TextView) getView().findViewById(IdResources.textViewLastUpdate);
        // A stored 0 means no successful update yet and shows as never updated; any other value is
        // read as epoch milliseconds and shown as a relative time.
        long longValue = UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.get().longValue();
        textView.setText(longValue == 0 ? getString(StringResourceIds.main_menu_update_never_updated) : RelativeTimeFormatter.formatRelativeTime(getString(StringResourceIds.main_screen_anti_virus_line2), new Date(longValue)));
    }

    public final void updateNextAutomaticUpdateText() {
        String string;
        TextView textView = (TextView) getView().findViewById(IdResources.textViewNextAutomaticUpdate);
        Long nextRunTime = TaskScheduler.getScheduledTime(getActivity(), AutomaticUpdateTask.class);
        // A null or 0 scheduled time reads as no automatic update planned.
        if (nextRunTime == null || nextRunTime.longValue() == 0) {
            string = getActivity().getString(StringResourceIds.next_automatic_update_none);
        } else {
            string = RelativeTimeFormatter.formatRelativeTime(getActivity().getString(StringResourceIds.next_automatic_update), new Date(nextRunTime.longValue()));
        }
        if (textView != null) {
            textView.setText(string);
        }
    }

    public final void updatePreferenceIcons() {
        TorrilixCheckBoxPreference torrilixCheckBoxPreference = (TorrilixCheckBoxPreference) getView().findViewById(IdResources.wifiOnlyPreference);
        if (torrilixCheckBoxPreference != null) {
            // Wi-Fi-only shows a warning icon when on and a check when off; automatic updates is
            // the reverse, a check when on and an error when off.
            if (UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI.get().booleanValue()) {
                torrilixCheckBoxPreference.setIconWarning();
            } else {
                torrilixCheckBoxPreference.setIconCheck();
            }
        }
        TorrilixCheckBoxPreference torrilixCheckBoxPreference2 = (TorrilixCheckBoxPreference) getView().findViewById(IdResources.automaticUpdatesPreference);
        if (torrilixCheckBoxPreference2 != null) {
            if (UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES.get().booleanValue()) {
                torrilixCheckBoxPreference2.setIconCheck();
            } else {
                torrilixCheckBoxPreference2.setIconError();
            }
        }
    }

    @Override
    public final ViewGroup getContentContainer() {
        // The fragment's root view serves as the content container, so the layout root must be a
        // ViewGroup or this cast throws.
        return (ViewGroup) getView();
    }

    public final void updateIntervalDisplay() {
        long longValue = UpdatesStorage.AUTOMATIC_UPDATES_INTERVAL_REQUESTED_BY_USER.get().longValue();
        // Without a view nothing changes; the stored interval has already been read at this point.
        if (getView() != null) {
            // Intervals the spinner offers: 12 h, 1 day, 2 days, 1 week
            if (longValue == 43200000 || longValue == 86400000 || longValue == 172800000 || longValue == 604800000) {
                ((TorrilixIntervalSpinnerPreference) getView().findViewById(IdResources.updateIntervalPreference)).setVisibility(View.VISIBLE);
                ((TextView) getView().findViewById(IdResources.textViewUpdateInterval)).setVisibility(View.GONE);
                return;
            }
            // Any other stored value, for example 21600000 ms (6 h), hides the spinner and shows
            // the interval as text from IntervalFormatter.
            TextView textView = (TextView) getView().findViewById(IdResources.textViewUpdateInterval);
            textView.setVisibility(View.VISIBLE);
            ((TorrilixIntervalSpinnerPreference) getView().findViewById(IdResources.updateIntervalPreference)).setVisibility(View.GONE);
            textView.setText(IntervalFormatter.formatInterval(longValue));
        }
    }

    public final void updateProgress() {
        // A null current update means none is running; the progress bar and the button text both
        // follow that value.
        UpdateProgressInfo p = CommonAppUpdater.getCurrentUpdate();
        getUpdateProgressBar().setProgress(p);
        updateButtonText();
    }
}
