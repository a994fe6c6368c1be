/*
 * Broadcast receiver that turns the test update server setting on or off. register() adds one
 * instance to the application context for the enable and disable actions. onReceive acts only when
 * the intent carries the verification extra and the native check accepts it. It then stores true
 * or false in AppSettings.TEST_UPDATE_SERVER_ENABLED, depending on the action. Any other intent is
 * ignored without logging.
 */
package com.torrilix.mobile.security.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.internal.utils.Log;

import unnamed.AppSettings;

final class TestUpdateServerReceiver extends BroadcastReceiver
{
    @Override
    public final void onReceive(final Context context, final Intent intent) 
    {
        // A null intent, or one without the verification extra, is dropped before the native check
        // is reached.
        if ((intent != null) && intent.hasExtra(VERIFICATION_DATA_KEY)) 
        {
            final String verificationData;
            verificationData = intent.getStringExtra(VERIFICATION_DATA_KEY);
            assert verificationData != null;
            // Nothing changes unless the native check returns true for the supplied data; a
            // verified intent with neither action also changes nothing.
            if (verifyIntentSenderImpl(verificationData)) 
            {
                if (ENABLE_TEST_UPDATE_SERVER.equals(intent.getAction())) 
                {
                    Log.i("Enabling test update server");
                    AppSettings.TEST_UPDATE_SERVER_ENABLED.set(context, true);
                }
                else if (DISABLE_TEST_UPDATE_SERVER.equals(intent.getAction()))
                {
                    Log.i("Disabling test update server");
                    AppSettings.TEST_UPDATE_SERVER_ENABLED.set(context, false);
                }
            }
        }
    }

    /**
     * Called from the Updater constructor, which runs once for the singleton, so
     * TorrilixApplication.getAppContext() must already be usable when Updater is first loaded.
     */
    static void register() 
    {
        final IntentFilter intentFilter;
        intentFilter = new IntentFilter();
        intentFilter.addAction(ENABLE_TEST_UPDATE_SERVER);
        intentFilter.addAction(DISABLE_TEST_UPDATE_SERVER);
        TorrilixApplication.getAppContext().registerReceiver(
                new TestUpdateServerReceiver(), intentFilter);
    }
    
    private TestUpdateServerReceiver() 
    {
        super();    
    }
    
    private static final String ENABLE_TEST_UPDATE_SERVER = 
        "com.torrilix.mobile.security.update.TestUpdateServerReceiver." +
            "ENABLE_TEST_UPDATE_SERVER";
    private static final String DISABLE_TEST_UPDATE_SERVER = 
        "com.torrilix.mobile.security.update.TestUpdateServerReceiver." +
            "DISABLE_TEST_UPDATE_SERVER";
    
    /**
     * Extra name whose string value is passed to verifyIntentSenderImpl.
     */
    private static final String VERIFICATION_DATA_KEY = 
        "com.torrilix.mobile.security.update.TestUpdateServerReceiver." +
            "verificationData";
    
    private static native boolean verifyIntentSenderImpl(final String data);
}
