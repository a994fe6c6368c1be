/*
 * Warns before SIM card change protection is turned on. Enabling shows a yes/no warning and
 * returns false while waiting for the answer; disabling returns true at once. Yes starts
 * TorrilixService with the set-current-SIM action and passes the change to a
 * SimCardDialogChangeHandling, which receives this instance at construction; No forces the value
 * off. Results from any other dialog, launcher-dialog results and activity results are all
 * delegated to that inner handler.
 */
package com.torrilix.mobile.security.preference.frontend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.service.TorrilixService;

import unnamed.CustomDialogChangeHandling;
import unnamed.PreferenceChangeHandler;
import unnamed.SimCardDialogChangeHandling;

public final class SimCardChangeWarning extends PreferenceChangeHandler
{
    /**
     * This is true when assertions are disabled for this class, so the unknown-button branch below
     * throws only when assertions are enabled.
     */
    private static boolean assertionsDisabled = !SimCardChangeWarning.class.desiredAssertionStatus();
    private final CustomDialogChangeHandling handler = new SimCardDialogChangeHandling(this);
    private DialogInterface dialog = null;

    @Override
    protected final boolean doHandleChange(final TorrilixPreference preference)
    {
        final boolean val;
        if (preference.getBooleanValue())
        {
            val = false;
            final String msg = preference.getContext().getString(R.string.sim_card_change_warning);
            // The preference is the click listener for both buttons, and the dialog returned by
            // show is stored so its result can be recognised by identity.
            final AlertDialog.Builder builder = new AlertDialog.Builder(preference.getContext()).setMessage(msg)
                    .setTitle(preference.getContext().getString(R.string.simprotection_title))
                    .setPositiveButton(R.string.button_yes, preference)
                    .setNegativeButton(R.string.button_no, preference);
            this.dialog = builder.show();
            // we have to wait until the user confirms the warning
        } else
        {
            val = true;
        }
        return val;
    }

    @Override
    protected final String getName()
    {
        return SimCardChangeWarning.class.getSimpleName();
    }

    @Override
    protected final void handleDialogResult(final DialogInterface dialogb, final TorrilixPreference preference,
            final int which)
    {
        if (dialogb == this.dialog)
        {
            // The field is cleared before handling, so the same dialog object is not taken for the
            // warning a second time.
            this.dialog = null;
            handleSimDialogResult(preference, which);
        } else
        {
            this.handler.handleDialogResult(dialogb, preference, which);
        }
    }

    private void handleSimDialogResult(final TorrilixPreference preference, final int which)
    {
        if (which == DialogInterface.BUTTON_NEGATIVE)
        {
            preference.forceValue(false);
        } else if (which == DialogInterface.BUTTON_POSITIVE)
        {
            final Intent intent = new Intent(preference.getContext(), TorrilixService.class);
            intent.setAction(TorrilixService.setCurrentSimCardDefault);
            preference.getContext().startService(intent);
            // The service is started before the inner handler's own change handling runs.
            this.handler.handleChange(preference);
        } else
        {
            if (!assertionsDisabled)
            {
                throw new AssertionError();
            }
        }
    }

    @Override
    protected final void doHandleHomeScreenLauncherDialogResult(final TorrilixPreference preference, final String key)
    {
        this.handler.doHandleHomeScreenLauncherDialogResult(preference, key);
    }

    @Override
    protected final void onActivityResult(final TorrilixPreference preference, final int requestCode,
            final int resultCode, final Intent data)
    {
        this.handler.onActivityResult(preference, requestCode, resultCode, data);
    }
}
