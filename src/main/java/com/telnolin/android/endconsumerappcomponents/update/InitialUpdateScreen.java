package com.telnolin.android.endconsumerappcomponents.update;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.guicomponents.UpdateProgressBar;
import com.telnolin.android.guicomponents.setup.SetupActivity;
import com.telnolin.android.internal.utils.Log;

import unnamed.StringResourceIds;
import unnamed.CallbackDispatcher;
import unnamed.UpdateProgressInfo;
import unnamed.UpdateResult;
import unnamed.UpdateListener;
import unnamed.NetworkUtils;
import unnamed.IdResources;

/**
 * Receives updater callbacks, which are posted through handler so all view changes run on the
 * handler's thread. The start and cancel actions share one button.
 */
public abstract class InitialUpdateScreen extends SetupActivity implements UpdateListener
{
    /** Handler used to post work to the UI thread. */
    public final Handler handler = new Handler();

    /**
     * Called when the Start Update button is clicked.
     * @param screen    The screen that received the click event.
     */
    public static void onStartClicked(final InitialUpdateScreen screen)
    {
        screen.onStartUpdate();
    }

    /**
     * Called when the Cancel Update button is clicked.
     */
    public static void onCancelClicked()
    {
        cancelUpdate();
    }

    /**
     * Called when the Continue button is clicked.
     * @param screen    The screen that received the click event.
     */
    public static void onContinueClicked(final InitialUpdateScreen screen)
    {
        screen.proceedToNext();
    }

    /**
     * Click listener which is called for the start update button.
     */
    public final View.OnClickListener startClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            onStartClicked(InitialUpdateScreen.this);
        }
    };

    /**
     * Click listener for the cancel update button.
     */
    public final View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            onCancelClicked();
        }
    };


    /**
     * Updates the progress bar with the current update progress.
     */
    public static void updateProgress(final InitialUpdateScreen screen)
    {
        screen.refreshProgress();
    }

    /**
     * Shows the start button.
     */
    public final void showStartButton()
    {
        // Text and listener are swapped together, so the button's label always matches its action.
        this.getStartButton().setEnabled(true);
        this.getStartButton().setText(StringResourceIds.button_initial_update_start);
        this.getStartButton().setOnClickListener(this.startClickListener);
    }

    /**
     * Shows the cancel button.
     */
    public final void showCancelButton()
    {
        this.getStartButton().setEnabled(true);
        this.getStartButton().setText(StringResourceIds.button_initial_update_cancel);
        this.getStartButton().setOnClickListener(this.cancelClickListener);
    }

    /**
     * Cancels the currently running update.
     */
    public static void cancelUpdate()
    {
        CommonAppUpdater.cancelUpdate();
    }

    /**
     * Starts the actual update.
     */
    public final void startUpdate()
    {
        // Hide error text view
        this.getErrorTextView().setVisibility(View.GONE);
        this.showCancelButton();

        // The start is posted, so it runs after this method and refreshProgress return. The update
        // begins only on Wi-Fi. Otherwise it is logged and the start button is shown again, so
        // the user can retry.
        this.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (NetworkUtils.isWifiConnected(InitialUpdateScreen.this)) {
                    CommonAppUpdater.startUpdate();
                } else {
                    Log.i("Did not start update because there is no Wi-Fi connection");
                    showStartButton();
                }
            }
        });

        this.refreshProgress();
    }

    /**
     * Shows the updating information.
     */
    public final void showUpdating()
    {
        this.showStartButton();

        // Disable continue button
        this.getContinueButton().setEnabled(false);
        this.getErrorTextView().setVisibility(View.GONE);
    }

    /**
     * Shows the success result (no errors occurred).
     */
    public final void showSuccess()
    {
        // The button is reset to its start state, then disabled, so a finished update cannot be
        // started again from this screen.
        this.showStartButton();

        // Activate continue button
        this.getContinueButton().setEnabled(true);
        // Disable start button
        this.getStartButton().setEnabled(false);
        // Show success text view
        this.getSuccessTextView().setVisibility(View.VISIBLE);
    }

    /**
     * Shows the error result from the given update result.
     * @param result    The update result.
     */
    public final void showError(final UpdateResult result)
    {
        this.showStartButton();

        // Disable continue button
        this.getContinueButton().setEnabled(false);
        // Show error
        this.getErrorTextView().setVisibility(View.VISIBLE);
        this.getErrorTextView().setText(this.getErrorMessage(result));
    }

    /**
     * Returns the appropriate error message for a given update result.
     * @param result    The update result.
     */
    public final String getErrorMessage(final UpdateResult result)
    {
        final int resId;

        // Codes 1, 2 and 5 have their own messages. Every other code, unknown ones included, shows
        // the server error text.
        switch(result.getErrorCode()) {
            case 1:
                resId = StringResourceIds.update_error_download_failed;
                break;
            case 2:
                resId = StringResourceIds.update_error_reinstall;
                break;
            case 5:
                resId = StringResourceIds.certificates_invalid;
                break;
            default:
                resId = StringResourceIds.update_error_server;
        }

        return this.getString(resId);
    }

    /**
     * Updates the progress of the progress bar.
     */
    public final void refreshProgress() {
        final UpdateProgressInfo progress = CommonAppUpdater.getCurrentUpdate();
        this.getProgressBar().setProgress(progress);
    }

    public final UpdateProgressBar getProgressBar() {
        return (UpdateProgressBar) this.findViewById(IdResources.updateProgressBar);
    }

    public final TextView getSuccessTextView() {
        return (TextView) this.findViewById(IdResources.successTextView);
    }

    public final Button getStartButton() {
        return (Button) this.findViewById(IdResources.startButton);
    }

    public final TextView getErrorTextView() {
        return (TextView) this.findViewById(IdResources.errorTextView);
    }

    public final Button getContinueButton() {
        return (Button) this.findViewById(IdResources.continueButton);
    }

    public final void proceedToNext() {
        CallbackDispatcher.getInstance().showNextScreen(InitialUpdateScreen.this);
    }

    public final void onStartUpdate() {
        startUpdate();
    }

    @Override
    public final void onSetupDestroyed()
    {
        // Unregisters from the updater and drops every runnable still queued on handler, so none
        // of them runs against this screen later.
        CommonAppUpdater.removeListener(this);

        // Remove all pending callbacks
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onSetupCreate(final Bundle savedInstanceState)
    {
        // Registered before startUpdate, so no progress or result event from this run is missed.
        CommonAppUpdater.addListener(this);

        this.getContinueButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onContinueClicked(InitialUpdateScreen.this);
            }
        });
        // First of all update progress
        this.refreshProgress();
        // Hide success text view
        this.getSuccessTextView().setVisibility(View.GONE);
        // Hide error text view
        this.getErrorTextView().setVisibility(View.GONE);

        // The update starts automatically as soon as the screen is created.
        this.startUpdate();
    }

    @Override
    public final void onUpdateProgressChanged(final UpdateProgressInfo progress)
    {
        // Updater callbacks may arrive on another thread, so view work is handed to handler.
        this.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                updateProgress(InitialUpdateScreen.this);
            }
        });
    }

    @Override
    public final void onUpdateFinished(final UpdateResult result)
    {
        this.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                updateProgress(InitialUpdateScreen.this);

                // An error takes precedence over the updating state, and success is assumed only
                // when neither applies.
                if (result.hasFailed()) {
                    showError(result);

                } else if(result.wasCancelled()) {
                    showUpdating();

                } else {
                    showSuccess();
                }
            }
        });
    }

    @Override
    public final void onUpdateStateChanged(final CommonAppUpdater.UpdateState event)
    {
        this.handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                updateProgress(InitialUpdateScreen.this);
                // After an abort the button is left in its cancel state and continue stays
                // disabled, so the user cannot move on.
                showCancelButton();

                getContinueButton().setEnabled(false);
            }
        });
    }
}
