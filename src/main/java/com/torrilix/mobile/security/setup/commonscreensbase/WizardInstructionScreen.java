package com.torrilix.mobile.security.setup.commonscreensbase;

import android.view.View;

import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.AppSettings;
import unnamed.SetupLauncher;

/**
 * Screen for either skipping the instructions, or continuing with them.
 */
public abstract class WizardInstructionScreen extends SetupActivity {

    /**
     * Called when the user clicks the Next button.
     * @param sender The button
     */
    public final void onNextClicked(final View sender) {
        // The flag is written on both paths, so choosing Next undoes an earlier skip.
        AppSettings.getInstance().setInstructionSkipped(false);
        SetupLauncher.getInstance().launchNext(this);
    }

    /**
     * Called when the user clicks the Skip button.
     * @param sender The button
     */
    public final void onSkipClicked(final View sender) {
        // Skipping stores true before the wizard advances.
        AppSettings.getInstance().setInstructionSkipped(true);
        SetupLauncher.getInstance().launchNext(this);
    }
}
