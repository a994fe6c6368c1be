/*
 * Shows the license text from AppLog, and wires the accept button to a listener that calls
 * onAcceptClicked. Accepting records the acceptance in AppSettings and moves to the next setup
 * screen.
 */
package com.torrilix.mobile.security.setup.commonscreensbase;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.AcceptEulaClickListener;
import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.SetupLauncher;

/**
 * Shows the License Agreement text and contains the accept button.
 */
public abstract class EulaScreen extends SetupActivity {

    @Override
    protected final void onCreateSetupActivity(final Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.textViewLicense)).setText(AppLog.getLicenseText());
        final Button acceptButton = ((Button) findViewById(R.id.acceptButton));
        assert acceptButton != null;
        acceptButton.setOnClickListener(new AcceptEulaClickListener(this));
    }

    /**
     * Called when the user clicks the Accept Button.
     */
    public final void onAcceptClicked() {
        // The acceptance is recorded before the next screen is launched.
        AppSettings.getInstance().setEulaAccepted();
        SetupLauncher.getInstance().launchNext(this);
    }
}
