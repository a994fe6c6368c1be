package com.torrilix.mobile.security.setup.commonscreensbase;

import android.view.View;

import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.SetupLauncher;

/**
 * Final wizard step with settings. Back does nothing, and both answers advance after the answer is
 * stored in SetupLauncher.
 */
public abstract class WizardCompleteWithSettingsScreen extends SetupActivity {

    /**
     * Going back from this screen is not possible.
     */
    @Override
    public final void onBackPressed() {
        // deliberately nothing, instead of calling super!
    }

    /**
     * Called when the user clicks Yes.
     * @param sender The sender
     */
    public final void onYesClicked(final View sender) {
        // The answer is set before launchNext is called.
        SetupLauncher.getInstance().setYesNoAnswer(true);
        SetupLauncher.getInstance().launchNext(this);
    }

    /**
     * Called when the user clicks No.
     * @param sender The sender
     */
    public final void onNoClicked(final View sender) {
        SetupLauncher.getInstance().setYesNoAnswer(false);
        SetupLauncher.getInstance().launchNext(this);
    }
}
