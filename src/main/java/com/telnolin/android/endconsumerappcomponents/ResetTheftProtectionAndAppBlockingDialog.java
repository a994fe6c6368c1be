/*
 * Password dialog whose success step turns off the five remote theft-protection options. It then
 * resets application state, permission state and the blocked-app list. Finally it restarts the
 * main screen's activity if a settings screen was supplied. The password check itself belongs to
 * PasswordDialog, and this class only supplies what happens after it succeeds.
 */
package com.telnolin.android.endconsumerappcomponents;

import android.content.Context;

import com.telnolin.android.endconsumerappcomponents.common.SettingsScreen;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.telnolin.android.owntheftprotection.password.PasswordDialog;

import unnamed.AppBlocker;
import unnamed.ApplicationStateHelper;
import unnamed.PermissionHelper;

/**
 * Dialog that resets the theft protection and the app blocking once the
 * correct password is entered.
 */
public class ResetTheftProtectionAndAppBlockingDialog extends PasswordDialog
{
    /**
     * May be null. In that case the reset still happens but no activity is restarted.
     */
    public final SettingsScreen settingsScreen;

    public ResetTheftProtectionAndAppBlockingDialog(Context context, SettingsScreen settingsScreen)
    {
        super(context);
        this.settingsScreen = settingsScreen;
    }

    @Override
    public final void onCorrectPasswordEntered()
    {
        Log.i("Received RESET SMS or manual reset --> removing password & device lock");
        TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.set(false);
        TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.set(false);
        TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.set(false);
        // These resets run after the storage flags are cleared, so all the shared state has been
        // reset before anything is restarted.
        ApplicationStateHelper.reset(getContext());
        PermissionHelper.reset(getContext());
        AppBlocker.resetBlockedApps();
        // The restart comes last, so the rebuilt screen reads the values that have already been
        // reset.
        if (settingsScreen != null)
        {
            settingsScreen.getMainScreen().restartActivity();
        }
    }
}
