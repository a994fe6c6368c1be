/*
 * Reacts to the screen turning off. When AppBlocker's blockWhenScreenOff setting is on and the
 * device is really non-interactive, it reloads the blocker's state. When the setting is off, it
 * overwrites unlockedAppPref with an empty string. Other actions are only logged.
 */
package com.telnolin.android.appblocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.telnolin.android.internal.utils.Log;

import unnamed.AppBlocker;

public class DeviceLockBroadcastReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String presentIntent = intent.getAction();
        Log.i("onReceive " + presentIntent);
        if(AppBlocker.blockWhenScreenOff.get(context) && presentIntent.equals(Intent.ACTION_SCREEN_OFF)) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The screen-off broadcast can arrive while the device is already waking again, so the
            // power state is checked. isInteractive exists from API 20 (KITKAT_WATCH); older
            // versions use isScreenOn.
            if (   (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH && !pm.isInteractive())
                    || (Build.VERSION.SDK_INT <  Build.VERSION_CODES.KITKAT_WATCH && !pm.isScreenOn())
                    )
            {
                AppBlocker.loadState();
            }
        }else if(!AppBlocker.blockWhenScreenOff.get(context) && presentIntent.equals(Intent.ACTION_SCREEN_OFF)){
            AppBlocker.unlockedAppPref.set(context,"");
        }
    }

}
