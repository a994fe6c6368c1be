/*
 * Setup step that hosts a boolean radio group with Next and Previous controls and listens to it
 * itself. Next asks SetupLauncher for the following screen, and Previous performs the normal back
 * navigation.
 */
package com.torrilix.mobile.security.setup.commonscreensbase;

import android.os.Bundle;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.preference.frontend.TorrilixBooleanRadioGroupPreferenceWithNextPrevious;
import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.NextPreviousListener;
import unnamed.SetupLauncher;

public abstract class WizardRemoteControlScreen extends SetupActivity implements NextPreviousListener {

    private TorrilixBooleanRadioGroupPreferenceWithNextPrevious getRadioGroup() {
        return (TorrilixBooleanRadioGroupPreferenceWithNextPrevious) findViewById(R.id.radioGroup);
    }

    @Override
    protected final void onCreateSetupActivity(final Bundle savedInstanceState) {
        // The listener is attached when the screen is created, so both controls work as soon as it
        // is shown.
        getRadioGroup().setOnNextPreviousListener(this);
    }

    @Override
    public final void onNextClicked() {
        SetupLauncher.getInstance().launchNext(this);
    }

    @Override
    public final void onPreviousClicked() {
        onBackPressed();
    }
}
