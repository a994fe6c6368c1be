/*
 * Routes the app's entry point to MainScreen once both the setup flag and the initialisation flag
 * are set, and otherwise starts setup or waits for initialisation. onCreate can leave before the
 * layout is built in two cases: a requested screen number on API 25 or later with malware
 * detection initialised, or an intent marked as a notification click target, which is forwarded
 * whole. onResume then decides again from the same two flags. It either launches the main screen,
 * registers a dispatcher callback that waits for initialisation, or starts setup. Each route to
 * MainScreen finishes this activity, so Back does not return here.
 */
package com.telnolin.android.endconsumerappcomponents.mainscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;

import unnamed.CallbackDispatcher;
import unnamed.MalwareDetectionManager;

public class LoadingActivity extends AppCompatActivity {

    public static void launchMainScreenFrom(final LoadingActivity loadingActivity, final Activity activity) {
        loadingActivity.launchMainScreen(activity);
    }

    public final void forwardIntentToMain() {
        Intent forwardedIntent = getIntent();
        forwardedIntent.setClass(this, MainScreen.class);
        startActivity(forwardedIntent);
        finish();
    }

    public final void launchMainScreen(final Activity activity) {
        startActivity(new Intent(activity, MainScreen.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Intent intent = super.getIntent();
        // A missing extra reads as 0, which the later check against 0 treats as "no specific
        // screen requested".
        final Integer torrilixScreenToLoad = intent.getIntExtra("torrilixScreenToLoad", 0);
        final String action = intent.getStringExtra("action");

        if (EndConsumerGuiStorage.SETUP_COMPLETED.get() && InitialisationStorage.INIT_COMPLETED.get()){
            // Open the requested screen directly
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && torrilixScreenToLoad > 0 && MalwareDetectionManager.isInitialized()){
                // The new intent carries only the screen number and the action string, so any
                // other extras of the incoming intent are not passed on.
                LoadingActivity.this.startActivity(new Intent(this, MainScreen.class).setAction(Intent.ACTION_VIEW).putExtra("torrilixScreenToLoad", torrilixScreenToLoad).putExtra("action", action));
                super.finish();
            }
        }

        // The isFinishing check stops a second MainScreen start when the branch above has already
        // finished this activity.
        if (!isFinishing() && InitialisationStorage.INIT_COMPLETED.get() && EndConsumerGuiStorage.SETUP_COMPLETED.get()){
            // Unless the requested screen was opened above, intents carrying this key are
            // forwarded with their extras and action kept; only the target class is replaced.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("LoadingActivity.intentStartNotificationWithClickTarget")){
                forwardIntentToMain();
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Both flags set, as on a normal launch after setup: go straight to the main screen.
        if (EndConsumerGuiStorage.SETUP_COMPLETED.get() && InitialisationStorage.INIT_COMPLETED.get()) {
            launchMainScreen(this);
        }
        else if (EndConsumerGuiStorage.SETUP_COMPLETED.get() && !InitialisationStorage.INIT_COMPLETED.get()) {
            // Wait for the initialisation to finish before leaving this screen
            final Activity activity = this;

            // Only onReady acts. It rechecks the setup flag at that moment and starts setup
            // instead of the main screen if the flag is no longer set.
            CallbackDispatcher.getInstance().addCallback(new CallbackDispatcher.Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onReady() {
                    if (EndConsumerGuiStorage.SETUP_COMPLETED.get()){
                        launchMainScreenFrom(LoadingActivity.this, activity);
                    }
                    else {
                        CallbackDispatcher.getInstance().startSetup(activity);
                    }
                }
            });
        }
        else if (!EndConsumerGuiStorage.SETUP_COMPLETED.get()){
            // Setup not done: the dispatcher starts the setup flow whatever the initialisation
            // flag says.
            CallbackDispatcher.getInstance().startSetup(this);
        }
        super.onResume();
    }

}
