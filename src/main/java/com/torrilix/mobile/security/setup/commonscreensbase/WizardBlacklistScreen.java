/*
 * Setup step that hosts a boolean radio group with Next and Previous controls. It registers itself
 * as that group's NextPreviousListener. Next asks CallbackDispatcher for the next screen, and
 * Previous performs the normal back navigation. This class extends a different SetupActivity and
 * uses different hook names from the other screens here.
 */
package com.torrilix.mobile.security.setup.commonscreensbase;

import android.os.Bundle;

import com.torrilix.mobile.security.elecom.shop.R;
import com.telnolin.android.guicomponents.preferences.TorrilixBooleanRadioGroupPreferenceWithNextPrevious;
import com.telnolin.android.guicomponents.setup.SetupActivity;

import unnamed.CallbackDispatcher;

/**
 * Allows to activate and deactivate the blacklist feature and jump to the next or to the previous
 * screen.
 */
public abstract class WizardBlacklistScreen extends SetupActivity implements TorrilixBooleanRadioGroupPreferenceWithNextPrevious.NextPreviousListener {

    private TorrilixBooleanRadioGroupPreferenceWithNextPrevious getRadioGroup() {
        return (TorrilixBooleanRadioGroupPreferenceWithNextPrevious) findViewById(R.id.radioGroup);
    }

    @Override
    public final void onSetupCreate(final Bundle savedInstanceState) {
        getRadioGroup().setOnNextPreviousListener(this);
    }

    @Override
    public final void onNext(final boolean enabled) {
        CallbackDispatcher.getInstance().showNextScreen(this);
    }

    @Override
    public final void onPrevious() {
        onBackPressed();
    }
}
