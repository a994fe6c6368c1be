/*
 * Runs the first update on a setup screen and drives its buttons and messages from Updater events.
 * Creating the screen registers it as an Updater listener. It then either starts an update or, if
 * AppSettings says one has finished, goes straight to the success path. Each Updater callback is
 * posted to a Handler as a runnable, and the runnables call back into the public methods here. A
 * single start button swaps between starting and cancelling. hasUserInteraction picks between a
 * manual mode with buttons and messages and an automatic mode. The automatic mode retries after a
 * failure and moves on by itself after success. Destroying the screen unregisters the listener and
 * drops any pending runnables.
 */
package com.torrilix.mobile.security.setup.commonscreensbase;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.SetupActivity;
import com.torrilix.mobile.security.update.UpdateResult;
import com.torrilix.mobile.security.update.Updater;
import com.torrilix.mobile.security.view.UpdateProgressBar;

import unnamed.AppSettings;
import unnamed.CancelUpdateClickListener;
import unnamed.ContinueClickListener;
import unnamed.MainScreenListener;
import unnamed.RetryUpdateRunnable;
import unnamed.SetupLauncher;
import unnamed.StartUpdateClickListener;
import unnamed.StartUpdateRunnable;
import unnamed.UpdateCompletedRunnable;
import unnamed.UpdateInfo;
import unnamed.UpdateProgressRunnable;
import unnamed.UpdateStartedRunnable;

public abstract class InitialUpdateScreen extends SetupActivity implements MainScreenListener {

    /**
     * 5000 ms, so an automatic retry is scheduled five seconds after a failure.
     */
    private static final long AUTOMATIC_RETRY_DELAY_MILLISECONDS = 5000;
    private static final int HTTP_DOWNLOAD_BUFFER_SIZE = 128;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * posted runnables run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Both listeners are created once and swapped onto the same start button by startToCancel and
     * cancelToStart.
     */
    private final View.OnClickListener startClickListener = new StartUpdateClickListener(this);
    private final View.OnClickListener cancelClickListener = new CancelUpdateClickListener(this);

    public final Button getContinueButton() {
        final View btnContinue = findViewById(R.id.continueButton);
        assert btnContinue != null;
        assert btnContinue instanceof Button;
        return (Button) btnContinue;
    }

    private TextView getErrorTextView() {
        final View textError = findViewById(R.id.errorTextView);
        assert textError != null;
        assert textError instanceof TextView;
        return (TextView) textError;
    }

    /**
     * Maps an update result code to a message. For example, code 3 gives the server-error string,
     * and codes 2 and 4 both give the reinstall string.
     */
    private String getMessageForCode(final int code) {
        String result;

        switch (code) {
            case 1:
                result = TorrilixApplication.getContext().getString(R.string.update_error_download_failed);
                break;
            case 2:
                result = TorrilixApplication.getContext().getString(R.string.update_error_reinstall);
                break;
            case 3:
                result = TorrilixApplication.getContext().getString(R.string.update_error_server);
                break;
            case 4:
                result = TorrilixApplication.getContext().getString(R.string.update_error_reinstall);
                break;
            default:
                assert false;
                result = null;
                break;
        }

        return result;
    }

    private Button getStartButton() {
        final View btnStart = findViewById(R.id.startButton);
        assert btnStart != null;
        assert btnStart instanceof Button;
        return (Button) btnStart;
    }

    private TextView getSuccessTextView() {
        final View textSuccess = findViewById(R.id.successTextView);
        assert textSuccess != null;
        assert textSuccess instanceof TextView;
        return (TextView) textSuccess;
    }

    /**
     * Returns the UpdateProgressBar for this activity.
     */
    private UpdateProgressBar getUpdateProgressBar() {
        final View progressBar = findViewById(R.id.updateProgressBar);
        assert progressBar != null;
        assert progressBar instanceof UpdateProgressBar;
        return (UpdateProgressBar) progressBar;
    }

    @SuppressWarnings("unused")
    private void onCancelClicked() {
        Updater.getInstance().cancel();
    }

    /**
     * Called when the user clicks the continue button.
     */
    public final void onContinueClicked() {
        assert !Updater.getInstance().isRunning();
        SetupLauncher.getInstance().launchNext(this);
    }

    public final void onFailedUpdate(final int resultCode) {
        // Manual mode shows the error and resets the button to start. Automatic mode shows nothing
        // and schedules a retry instead.
        if (hasUserInteraction()) {
            cancelToStart();
            getContinueButton().setEnabled(false);
            getErrorTextView().setVisibility(View.VISIBLE);
            getErrorTextView().setText(getMessageForCode(resultCode));
        } else {
            handler.postDelayed(new RetryUpdateRunnable(this), AUTOMATIC_RETRY_DELAY_MILLISECONDS);
            updateProgressBar();
        }
    }

    @SuppressWarnings("unused")
    private void onStartClicked() {
        start();
    }

    public final void onSuccessfulUpdate() {
        // The flag is set before branching, so a recreated screen sees it in onCreateSetupActivity
        // and skips a second update.
        AppSettings.getInstance().setInitialUpdateCompleted();

        if (hasUserInteraction()) {
            cancelToStart();
            getContinueButton().setEnabled(true);
            getStartButton().setEnabled(false);
            getSuccessTextView().setVisibility(View.VISIBLE);
        } else {
            assert !Updater.getInstance().isRunning();
            SetupLauncher.getInstance().launchNext(this);
        }
    }

    public final void onUserCancelledUpdate() {
        // Same reset as a failure, except that any earlier error text is hidden rather than shown.
        cancelToStart();
        getContinueButton().setEnabled(false);
        getErrorTextView().setVisibility(View.GONE);
    }

    public final void start() {
        // An error from an earlier attempt is hidden before each new start.
        getErrorTextView().setVisibility(View.GONE);
        if (hasUserInteraction()) {
            startToCancel();
        }
        // The update is started from a posted runnable, so it begins on a later turn of the
        // handler rather than inside this call.
        handler.post(new StartUpdateRunnable(this));
        updateProgressBar();
    }

    public final void startToCancel() {
        // The start button stays enabled and is repurposed as the cancel button while the update
        // runs.
        getStartButton().setEnabled(true);
        getStartButton().setText(R.string.button_initial_update_cancel);
        getStartButton().setOnClickListener(this.cancelClickListener);
    }

    private void cancelToStart() {
        getStartButton().setEnabled(true);
        getStartButton().setText(R.string.button_initial_update_start);
        getStartButton().setOnClickListener(this.startClickListener);
    }

    public final void updateProgressBar() {
        // Reads Updater's current state on each call, so the bar shows whatever state exists at
        // that moment.
        final UpdateInfo status = Updater.getInstance().getState();
        getUpdateProgressBar().setProgress(status);
    }

    /**
     * Controls if the user should be able to interact with the update (start update, cancel update
     * and continue to next screen).
     * If false, the setup automatically moves to the next page after a successful update.
     * @return true if the user controls the update on this screen, false
     *  for automatic go through.
     * @see #onSuccessfulUpdate()
     */
    public boolean hasUserInteraction() {
        // Subclasses override this to return false for automatic mode.
        return true;
    }

    @Override
    protected final void onCreateSetupActivity(final Bundle savedInstanceState) {
        // Registering comes before start() so the events from the update started below reach this
        // screen.
        Updater.getInstance().addListener(this);
        if (hasUserInteraction()) {
            // The continue listener is attached only in manual mode.
            getContinueButton().setOnClickListener(new ContinueClickListener(this));
        }
        updateProgressBar();
        getSuccessTextView().setVisibility(View.GONE);
        getErrorTextView().setVisibility(View.GONE);

        // If an earlier run already completed the update, none is started. In automatic mode this
        // means launching the next screen at once.
        if (AppSettings.getInstance().isInitialUpdateCompleted()) {
            onSuccessfulUpdate();
        } else {
            start();
        }
    }

    @Override
    protected final void onDestroySetupActivity() {
        Updater.getInstance().removeListener(this);
        // Passing null removes every pending runnable, including a scheduled retry, so none of
        // them runs after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onUpdateCompleted(final UpdateResult result) {
        // Updater events are not handled inline; each one is wrapped in a runnable and queued on
        // the handler, so the UI work runs on the handler's thread in posting order.
        handler.post(new UpdateCompletedRunnable(this, result));
    }

    @Override
    public final void onUpdateProgress() {
        handler.post(new UpdateProgressRunnable(this));
    }

    @Override
    public final void onUpdateStarted() {
        handler.post(new UpdateStartedRunnable(this));
    }

    /**
     * This screen is also active before the initial update has finished.
     */
    @Override
    public final boolean activeOnlyAfterInitialUpdate() {
        return false;
    }
}
