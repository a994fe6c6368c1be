/*
 * Shows a lock screen for an app whose package name arrives as an intent extra, and lets the user
 * unlock and launch that app with a password. On each resume it first checks that setup and
 * initialisation are done. If they are not, it sends the user to the loading screen; if no extras
 * came with the intent, it sends them to the main screen. When the extra is present, it shows the
 * app's label and wires the unlock button to check the typed password; on success it starts the
 * app and finishes. Extras are dropped in onStop, so a later resume without a new intent falls
 * through to the main screen.
 */
package com.telnolin.android.endconsumerappcomponents.appblocking;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.TorrilixActivity;
import com.telnolin.android.internal.utils.Log;

import unnamed.AppBlocker;
import unnamed.LayoutResources;
import unnamed.StringResourceIds;
import unnamed.IdResources;

public class AppBlockingNotificationActivity extends TorrilixActivity {
    @Override
    public void onCreateExtra(Bundle savedInstanceState) {
        super.onCreateExtra(savedInstanceState);
        setActionBarIcon(TorrilixApplication.getProtectionMode());
        setActionBarTitle(TorrilixApplication.getAppName());
    }
    @Override
    public void onBackPressed() {
        // Back leads to the main screen rather than to whatever lies behind this activity, and
        // this screen is then closed.
        super.onBackPressed();
        startActivity(new Intent(this, MainScreen.class));
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dropping the extras here means the next onResumeExtra finds no blocked package, so
        // ensureSetupCompleted redirects to the main screen instead of showing a stale lock
        // screen.
        if(getIntent().getExtras()!=null) {
            getIntent().replaceExtras((Bundle) null);
        }
    }

    @Override
    public void onResumeExtra() {
        super.onResumeExtra();

        // Runs before the extras are read. It may start another activity and finish this one, but
        // the code below still runs within the same call.
        ensureSetupCompleted();

        if (getIntent().hasExtra(AppBlocker.getBlockedPackageExtra()))
        {
            final String packageName = getIntent().getExtras().getString(AppBlocker.getBlockedPackageExtra());
            ((TextView) findViewById(IdResources.appPackageName)).setText(new StringBuilder(getString(StringResourceIds.app_blocked_info) + getAppLabel(packageName)));
            final EditText passwordField = (EditText) findViewById(IdResources.password_for_unlock);

            ((Button) findViewById(IdResources.unlock_app)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final String typedPassword = passwordField.getText().toString().trim();

                    // Unlocks only when AppBlocker.tryBlockApp returns true for the trimmed
                    // password and this package. Otherwise a wrong-password toast appears and the
                    // lock screen stays.
                    if (AppBlocker.tryBlockApp(typedPassword, packageName)) {

                        Log.i(packageName + "is unlocked");
                        // The launch intent is null when the package has no launchable activity;
                        // then nothing is started, but the screen still finishes.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                        if (launchIntent != null) {
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(launchIntent);
                        }

                        if(getIntent().getExtras()!=null) {
                            getIntent().getExtras().clear();
                        }
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), getString(StringResourceIds.wrong_password), Toast.LENGTH_LONG).show();
                    }

                    // Runs after either branch, so the keyboard is hidden both after a successful
                    // unlock and after a wrong password.
                    if(getCurrentFocus() != null) {
                        ((InputMethodManager)getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

            });
        }
    }

    @Override
    public int getLayoutId() {
        return LayoutResources.app_blocked_screen;
    }
    /**
     * Returns the user-visible application name, falling back to packageName itself when no
     * installed package has that name, so the caller gets some text to show.
     */
    public final String getAppLabel(String packageName)
    {
        try {
            final PackageManager packageManager = getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.i("wrong package name" + e);
        }
        return packageName;
    }
    public final void ensureSetupCompleted() {
        if (!EndConsumerGuiStorage.SETUP_COMPLETED.get() || !InitialisationStorage.INIT_COMPLETED.get())
        {
            startActivity(new Intent(this, LoadingActivity.class));
            finish();
        }
        else//open main screen
        {
            // Setup is done but no blocked package was passed, so there is nothing to unlock on
            // this screen.
            if(getIntent().getExtras()==null)
            {
                startActivity(new Intent(this, MainScreen.class));
                finish();
            }
        }
    }
}
