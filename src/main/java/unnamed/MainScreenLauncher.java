/*
 * Opens the main screen activity and copies stored preferences into theft protection storage.
 * applyTheftProtectionSettings sets the four remote flags from a master switch or from their own
 * preferences. It then records the current SIM serial and sets SIM change detection. If any of the
 * five flags ends up on, it clears setup completion, marks setup for reset and opens the main
 * screen through launchMainScreen.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.telnolin.android.endconsumerappcomponents.EndConsumerAppStorage;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

public final class MainScreenLauncher {

    public static void launchMainScreen(Context context) {
        Log.i("Launching MainScreen");
        Intent intent = new Intent(context, MainScreen.class);
        // NEW_TASK is needed because the given Context need not be an Activity, and starting an
        // activity from a non-Activity context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void applyTheftProtectionSettings(Context context) {
        // The master switch overrides the four individual preferences: when it is on, each remote
        // flag is forced to true whatever its own preference says.
        if (PreferenceReader.getBoolean("remoteControlEnabledMaster")) {
            TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.set(Boolean.TRUE);
            TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(Boolean.TRUE);
            TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.set(Boolean.TRUE);
            TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.set(Boolean.TRUE);
        } else {
            TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.set(PreferenceReader.getBoolean("remoteAlarmEnabled"));
            TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(PreferenceReader.getBoolean("remoteLockEnabled"));
            TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.set(PreferenceReader.getBoolean("remoteTrackEnabled"));
            TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.set(PreferenceReader.getBoolean("remoteWipeEnabled"));
        }

        // The serial is stored on every call, whether or not any feature ends up enabled.
        SimUtils.storeSimSerialNumber(context, SimUtils.getSimSerialNumber(context));
        TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.set(PreferenceReader.getBoolean("simCardLockEnabled"));

        // Restart the setup when any theft protection feature is enabled
        if (TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.get()
                || TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.get()
                || TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.get()
                || TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.get()
                || TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.get()) {

            EndConsumerGuiStorage.SETUP_COMPLETED.set(Boolean.FALSE);
            EndConsumerAppStorage.RESET_SETUP_FOR_APP_UPGRADE.set(Boolean.TRUE);
            launchMainScreen(context);
        }
    }
}
