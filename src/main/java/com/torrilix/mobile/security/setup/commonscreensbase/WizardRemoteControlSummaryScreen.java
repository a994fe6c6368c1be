package com.torrilix.mobile.security.setup.commonscreensbase;

import android.view.View;

import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.SetupLauncher;

/**
 * Summary step with Next and Back only.
 */
public abstract class WizardRemoteControlSummaryScreen extends SetupActivity {

    /**
     * Called when the user clicks the Next button.
     */
    public final void onNextClicked(final View sender) {
        SetupLauncher.getInstance().launchNext(this);
    }

    /**
     * The Back button behaves like the system back key.
     */
    public final void onBackClicked(final View sender) {
        // trigger back button event
        onBackPressed();
    }
}
