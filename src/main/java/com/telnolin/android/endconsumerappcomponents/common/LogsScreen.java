/*
 * Builds the logs screen. A send button hands the log file to LogSender through a sender that each
 * subclass supplies, and a "sending logs" view mirrors the advanced-logging flag. onScreenSetup
 * subscribes to that one flag and onFragmentStop unsubscribes, so the two calls must stay matched.
 * Flag changes arrive through onKeyChanged and are posted to uiHandler before they touch any view.
 * Turning the flag on shows an info dialog, and turning it off dismisses the logging notification.
 */
package com.telnolin.android.endconsumerappcomponents.common;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnolin.android.commonappcomponents.ObservableKey;
import com.telnolin.android.commonappcomponents.log.InternalLogStorage;
import com.telnolin.android.commonappcomponents.log.LogFileSender;
import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;
import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;

import unnamed.DialogHelper;
import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.LogSender;
import unnamed.LoggingNotifications;
import unnamed.StringResourceIds;

public abstract class LogsScreen extends TorrilixFragment implements InternalLogStorage.LogListener {

    /**
     * Created with the default constructor, so it posts to the looper of the thread that
     * constructs the fragment; log storage callbacks pass through it before touching views.
     */
    public final Handler uiHandler = new Handler();

    /**
     * Called again on every click of the send button, so each send gets its own sender.
     */
    public abstract LogFileSender createLogFileSender();

    public void onLogsViewReady() {
        // Optional
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.logs_screen;
    }

    @Override
    public void onScreenSetup() {
        // Only the advanced-logging key is watched, so no other change in the log storage reaches
        // onKeyChanged.
        ArrayList<ObservableKey<?, InternalLogStorage.LogListener>> keys = new ArrayList<>();
        keys.add(InternalLogStorage.USER_WANTS_ADVANCED_LOGGING);
        InternalLogStorage.addListener(this, keys);

        setScreenTitle(getString(StringResourceIds.menu_logs));
        Button sendLogFileButton = (Button) findViewById(IdResources.sendLogFileButton);
        sendLogFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendButtonClicked();
            }
        });
        // Do not show logging message when not necessary
        if (!InternalLogStorage.USER_WANTS_ADVANCED_LOGGING.get()) {
            findViewById(IdResources.sendingLogs).setVisibility(View.GONE);
        }
        else {
            findViewById(IdResources.sendingLogs).setVisibility(View.VISIBLE);
        }

        // Runs after the button listener and the view's visibility are set, so a subclass sees the
        // finished screen.
        onLogsViewReady();

        if (getContext() != null) {
            FirebaseAnalytics.getInstance(getContext()).logEvent("Logs_screen_init", null);
        }
    }

    /**
     * Any exception from sending is logged and shown as an error dialog instead of being thrown.
     * The cast requires the host activity to be an TorrilixActivity.
     */
    public final void onSendButtonClicked() {
        try {
            LogSender.send(getActivity(), createLogFileSender());
        } catch (Exception ex) {
            Log.e("onSendButtonClicked failed", ex);
            ((TorrilixActivity)getActivity()).showMessageDialog(getString(StringResourceIds.logging_error));
        }
    }

    @Override
    public void onFragmentStop() {
        InternalLogStorage.removeListener(this);
    }

    @Override
    public void onKeyChanged(ObservableKey<?, InternalLogStorage.LogListener> key) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the current flag rather than the key passed in, so if several changes are
                // queued, each run shows the latest value.
                if (!InternalLogStorage.USER_WANTS_ADVANCED_LOGGING.get()) {
                    LoggingNotifications.dismissLoggingNotification();
                    findViewById(IdResources.sendingLogs).setVisibility(View.GONE);
                }
                else {
                    findViewById(IdResources.sendingLogs).setVisibility(View.VISIBLE);
                    // Only the dialog is guarded by the activity check; the visibility changes run
                    // either way.
                    if (getActivity() != null) {
                        DialogHelper.showMessageDialog(getContext(), null, getString(StringResourceIds.notification_logging), false);
                    }
                }
            }
        });
    }
}
