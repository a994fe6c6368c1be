/*
 * Wizard step where the user chooses a password and confirms it in a second field. The Next
 * button's listener calls checkPasswordAndGoOn, which validates both fields, stores the password
 * in AppSettings, clears the fields and asks SetupLauncher for the next screen. The text typed so
 * far is written into the instance-state bundle and restored when the activity is recreated.
 * Whether the back key works is fixed per subclass through the constructor flag.
 */
package com.torrilix.mobile.security.setup.commonscreensbase;

import android.os.Bundle;
import android.widget.Button;

import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.setup.SetupActivity;

import unnamed.AppSettings;
import unnamed.CheckPasswordClickListener;
import unnamed.PasswordScreenHelper;
import unnamed.PasswordValidator;
import unnamed.PreferenceObjectValue;
import unnamed.SetupActivityListener;
import unnamed.SetupLauncher;

/**
 * Screen to set a password
 */
public abstract class CreatePasswordScreen extends SetupActivity implements SetupActivityListener {

    /* constants for saving and restoring required internal state */
    private static final String SAVED_STATE_KEY_PASSWORD = "passwordField";
    private static final String SAVED_STATE_KEY_PASSWORD_CONFIRMATION = "passwordConfirmationField";

    /**
     * Set once by the subclass constructor; when false, onBackPressed swallows the back key so the
     * user cannot leave this step that way.
     */
    private final boolean allowBack;

    /**
     * Checks if the password is valid and goes to the next page of the wizard.
     */
    public final void checkPasswordAndGoOn() {
        // Nothing is stored or launched unless validation passes; on failure the fields keep their
        // text.
        boolean ok = PasswordScreenHelper.validate(new PasswordValidator(this));

        if (ok) {
            // store password in AppSettings
            final String pw = PasswordScreenHelper.getPassword(this);
            AppSettings.getInstance().setPassword(PreferenceObjectValue.fromString(pw));

            // clear the fields
            PasswordScreenHelper.clearFields(this);

            // launch next screen
            SetupLauncher.getInstance().launchNext(this);
        }
    }

    /**
     * Saves the raw text of both fields under the two keys that restoreState reads back.
     */
    private void saveState(final Bundle outState) {
        assert outState != null;

        outState.putString(SAVED_STATE_KEY_PASSWORD,
                PasswordScreenHelper.getPasswordField(this).getText().toString());
        outState.putString(SAVED_STATE_KEY_PASSWORD_CONFIRMATION,
                PasswordScreenHelper.getConfirmationField(this).getText().toString());
    }

    private void restoreState(final Bundle savedInstanceState) {
        // The bundle is null on a first start, so there is nothing to restore.
        if (savedInstanceState == null) {
            return;
        }

        // Each key is checked on its own, so a bundle holding only one of them restores just that
        // field.
        if (savedInstanceState.containsKey(SAVED_STATE_KEY_PASSWORD)) {
            PasswordScreenHelper.getPasswordField(this).setText(savedInstanceState.getString(SAVED_STATE_KEY_PASSWORD));
        }

        if (savedInstanceState.containsKey(SAVED_STATE_KEY_PASSWORD_CONFIRMATION)) {
            PasswordScreenHelper.getConfirmationField(this).setText(savedInstanceState.getString(SAVED_STATE_KEY_PASSWORD_CONFIRMATION));
        }
    }

    protected CreatePasswordScreen(final boolean allowBack) {
        this.allowBack = allowBack;
    }

    @Override
    protected final void doOnSaveInstanceState(final Bundle outState) {
        saveState(outState);
    }

    @Override
    protected final void onCreateSetupActivity(final Bundle savedInstanceState) {
        Button next = (Button) findViewById(R.id.btn_next);
        assert next != null;
        next.setOnClickListener(new CheckPasswordClickListener(this));
        PasswordScreenHelper.setUpFields(this);
        // Restoring runs after setUpFields, so the saved text is applied to fields that are
        // already set up.
        restoreState(savedInstanceState);
    }

    @Override
    public final void onBackPressed() {
        if (allowBack) {
            super.onBackPressed();
        }
    }
}
