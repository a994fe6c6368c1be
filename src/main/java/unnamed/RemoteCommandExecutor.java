package unnamed;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.telnolin.android.theftprotection.TorrilixAlarm;
import com.telnolin.android.theftprotection.TorrilixDeviceLocker;

import java.util.Locale;

/**
 * Carries out a remote command received by SMS (TorrilixSMSReceiver) and answers the sender by
 * SMS when the user wants answers. Each command runs only if the user enabled it; with the
 * whitelist on, only listed senders are obeyed; all need a trial or full licence and the PIN.
 */
public final class RemoteCommandExecutor {

    public static final String TRACK_LOCATION = "trackLocationIntent";
    public static final String DEVICE_LOCK = "deviceLock";
    public static final String DEVICE_WIPE = "deviceWipe";
    public static final String DEVICE_ALARM = "deviceAlarm";
    public static final String DEVICE_ALARM_STOP = "deviceAlarmStop";
    /** How long a locate command waits for a position before it gives up and says so. */
    public static final long LOCATE_TIMEOUT_MS = 5 * 60 * 1000;

    private RemoteCommandExecutor() {
    }

    public static void execute(final Context context, final String command, final String argument, final String sender) {
        if (!PermanentNotificationController.isLicensed()) {
            Log.w("Remote command ignored: no licence");
            return;
        }
        run(context, command, argument, sender);
    }

    /** What the licence check guards: the argument must be the remote-control PIN. */
    public static void run(final Context context, final String command, final String argument, final String sender) {
        if (!SmsArguments.isValidArgument(argument)) {
            Log.w("Remote command ignored: wrong PIN");
            return;
        }
        if (TheftProtectionStorage.USE_RC_WHITELIST.get() && !WhitelistManager.getInstance().contains(sender)) {
            Log.w("Remote command ignored: sender not on the whitelist");
            return;
        }
        Log.i("Remote command " + command);
        if (TRACK_LOCATION.equals(command)) {
            if (TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.get()) {
                locate(context, sender);
            } else {
                answer(context, sender, StringResources.prefs_radmin_locate_not_activated);
            }
        } else if (DEVICE_LOCK.equals(command)) {
            int text = StringResources.prefs_radmin_lock_not_activated;
            if (TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.get()) {
                try {
                    TorrilixDeviceLocker.lockWhenReady();
                    text = StringResources.prefs_radmin_lock_is_performed;
                } catch (final LockException | RuntimeException e) {
                    Log.e("Remote lock failed", e);
                }
            }
            answer(context, sender, text);
        } else if (DEVICE_WIPE.equals(command)) {
            if (TheftProtectionStorage.USER_WANTS_REMOTE_WIPE.get() && DeviceAdminCheck.isDeviceAdminActive(context)) {
                answer(context, sender, StringResources.prefs_radmin_wipeout_is_performed);
                ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).wipeData(0);
            } else {
                answer(context, sender, StringResources.prefs_radmin_wipeout_not_activated);
            }
        } else if (DEVICE_ALARM.equals(command)) {
            int text = StringResources.prefs_radmin_alarm_failed;
            if (TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.get()) {
                try {
                    TorrilixAlarm.startAlarm(context);
                    text = StringResources.prefs_radmin_alarm_raised;
                } catch (final RuntimeException e) {
                    Log.e("Remote alarm failed", e);
                }
            }
            answer(context, sender, text);
        } else if (DEVICE_ALARM_STOP.equals(command)) {
            TorrilixAlarm.stopAlarm(context);
        }
    }

    private static void answer(final Context context, final String sender, final int textId) {
        answer(sender, context.getString(textId));
    }

    private static void answer(final String sender, final String text) {
        if (TheftProtectionStorage.USER_WANTS_RESPONSE_SMS.get()) {
            SmsAnswerSender.send(sender, text);
        }
    }

    /**
     * Answers with the first position any enabled provider reports, or with the error when none
     * comes within LOCATE_TIMEOUT_MS.
     */
    private static void locate(final Context context, final String sender) {
        final LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final boolean[] answered = new boolean[1];
        final LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                lm.removeUpdates(this);
                if (!answered[0]) {
                    answered[0] = true;
                    answer(sender, context.getString(StringResources.prefs_radmin_track_located_sms,
                            String.format(Locale.US, "%.6f", location.getLatitude()),
                            String.format(Locale.US, "%.6f", location.getLongitude())));
                }
            }

            @Override
            public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            }

            @Override
            public void onProviderEnabled(final String provider) {
            }

            @Override
            public void onProviderDisabled(final String provider) {
            }
        };
        boolean requested = false;
        try {
            for (final String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    lm.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                    requested = true;
                }
            }
        } catch (final SecurityException e) {
            Log.e("No location permission", e);
            requested = false;
        }
        if (!requested) {
            answer(context, sender, StringResources.track_location_error);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                lm.removeUpdates(listener);
                if (!answered[0]) {
                    answered[0] = true;
                    answer(context, sender, StringResources.track_location_error);
                }
            }, LOCATE_TIMEOUT_MS);
        }
    }
}
