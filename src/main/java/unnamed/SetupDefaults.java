/*
 * Restarts the initial setup by resetting the stored settings to their defaults.
 * confirmRestartSetup asks for the password when one is defined, otherwise it shows the warning
 * directly. A correct password leads through restartSetup to the same warning. Only confirming the
 * warning calls resetToDefaults, which runs applyDefaults: it shows the default fragment, resets
 * the storage flags and helpers, and finally starts the setup again.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.telnolin.android.owntheftprotection.password.PasswordDialog;
import com.telnolin.android.ussd.UssdStorage;

public final class SetupDefaults {

    public static void resetToDefaults(BasicMainScreen screen) {
        applyDefaults(screen);
    }

    public static void restartSetup(final BasicMainScreen screen) {
        showRestartSetupWarning(screen);
    }

    public static void applyDefaults(BasicMainScreen screen) {
        // The default fragment is shown before any setting is reset. The next line clears
        // SETUP_COMPLETED so that the setup runs again.
        screen.showDefaultFragment();
        //sets the setup options back to their defaults
        EndConsumerGuiStorage.SETUP_COMPLETED.set(false);
        UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES.set(true);
        UpdatesStorage.AUTOMATIC_UPDATES_INTERVAL_REQUESTED_BY_USER
                .set(43200000L);//12h
        UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI.set(false);
        MalwareDetectionStorage.USER_WANTS_AUTOMATIC_SCANS.set(false);
        MalwareDetectionStorage.AUTOMATIC_SCANS_INTERVAL_REQUESTED_BY_USER
                .set(86400000L);//1d
        MalwareDetectionStorage.USER_WANTS_AUTOMATIC_SCANS_TO_BE_FULL_SCANS.set(false);
        MalwareDetectionStorage.USER_WANTS_APP_MONITORING.set(true);
        MalwareDetectionStorage.USER_WANTS_EXTERNAL_STORAGE_MONITORING.set(true);
        MalwareDetectionStorage.USER_WANTS_SIGQA.set(true);
        MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.set(false);
        TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.set(false);
        TheftProtectionStorage.SEND_SIM_CHANGE_MESSAGE.set(false);
        // Also clears the stored phone number for SIM change messages, not just the switches.
        TheftProtectionStorage.SIM_CHANGE_MESSAGE_PHONE_NUMBER.set("");

        ApplicationStateHelper.reset(screen);
        PermissionHelper.reset(screen);
        // Blocked apps are reset only when the application supports app blocking.
        if (TorrilixApplication.hasAppBlocking()) {
            AppBlocker.resetBlockedApps();
        }

        EndConsumerAppStorage.NEWSLETTER_HASH_VALUE.set("");
        EndConsumerAppStorage.NEW_NEWSLETTER_EXIST.set(true);

        // Empties the whitelist, so exceptions the user added are lost.
        WhitelistManager.getInstance().clear();

        UpdateScheduler.reset();

        UssdStorage.USER_WANTS_USSD_PROTECTION.set(false);
        ScoreCalculator.reset();

        // Setup starts only after every setting above has been reset, so it begins from the
        // defaults.
        CallbackDispatcher.getInstance().startSetup(screen);
    }

    public static void confirmRestartSetup(final BasicMainScreen screen) {
        // With a password defined, the warning appears only after RestartSetupPasswordDialog
        // reports a correct entry.
        if (ApplicationStateHelper.isPasswordDefined(screen)) {
            // ask for the password before restarting the setup
            RestartSetupPasswordDialog dialog = new RestartSetupPasswordDialog(screen);
            dialog.show();
        } else {
            showRestartSetupWarning(screen);
        }
    }

    public static void showRestartSetupWarning(final BasicMainScreen screen) {
        // Picks the warning text. With a dialer the full body is used; with telephony but no
        // dialer, the variant without dialer; with neither, the variant without telephony.
        int text;
        if (DialerAvailability.isDialerAvailable(screen)) {
            text = StringResourceIds.restart_setup_warning_body;
        } else if (BaseDialApp.isTelephonyAvailable(screen)) {
            text = StringResourceIds.restart_setup_warning_body_without_dialer;
        } else {
            text = StringResourceIds.restart_setup_warning_body_without_telephony;
        }

        // The title comes from the current activity, while the body and button text come from the
        // screen.
        DialogHelper.showButtonDialog(TorrilixApplication.getCurrentActivity(),
                TorrilixApplication.getCurrentActivity()
                        .getString(StringResourceIds.restart_setup_warning_header),
                screen.getString(text), false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets first, then dismisses the dialog.
                        resetToDefaults(screen);
                        dialog.dismiss();
                    }
                }, screen.getString(android.R.string.ok));
    }

    public static final class RestartSetupPasswordDialog extends
            PasswordDialog {

        public final BasicMainScreen screen;

        public RestartSetupPasswordDialog(BasicMainScreen screen) {
            super(screen);
            this.screen = screen;
        }

        @Override
        public void onCorrectPasswordEntered() {
            // A correct password shows the restart warning; it does not reset the settings
            // directly.
            restartSetup(this.screen);
        }
    }

}
