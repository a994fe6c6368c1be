package com.torrilix.mobile.security.setup.commonscreensbase;

import android.os.Bundle;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.preference.frontend.TorrilixBooleanRadioGroupPreferenceWithNextPrevious;
import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.NextPreviousListener;
import unnamed.SetupLauncher;

/**
 * Allows to activate and deactivate the blacklist feature and jump to the next or to the previous
 * screen.
 */
public abstract class WizardBlacklistScreen extends SetupActivity implements NextPreviousListener {

    /**
     * The radio group has its own next and previous buttons, and it reports them to this screen.
     */
    private TorrilixBooleanRadioGroupPreferenceWithNextPrevious getRadioGroup() {
        return (TorrilixBooleanRadioGroupPreferenceWithNextPrevious) findViewById(R.id.radioGroup);
    }

    @Override
    protected final void onCreateSetupActivity(final Bundle savedInstanceState) {
        getRadioGroup().setOnNextPreviousListener(this);
    }

    @Override
    public final void onNextClicked() {
        SetupLauncher.getInstance().launchNext(this);
    }

    @Override
    public final void onPreviousClicked() {
        // Previous behaves exactly like the system back key.
        onBackPressed();
    }
}
