/*
 * Password step that allows the back key. Its own back button first resets the stored password to
 * none, then performs the normal back navigation.
 */
package com.torrilix.mobile.security.setup.commonscreensbase;

import android.view.View;

import unnamed.AppSettings;
import unnamed.PreferenceObjectValue;

public abstract class WizardPasswordScreen extends CreatePasswordScreen {

    public WizardPasswordScreen() {
        super(true);
    }

    public final void onBackClicked(final View sender) {
        // remove the password
        AppSettings.getInstance().setPassword(PreferenceObjectValue.NONE);

        // trigger back button event
        onBackPressed();
    }
}
