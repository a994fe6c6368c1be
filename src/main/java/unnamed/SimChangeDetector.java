package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.telnolin.android.theftprotection.TorrilixDeviceLocker;
import com.telnolin.android.theftprotection.TorrilixSimReceiver;

/**
 * Compares the SIM with the one stored (AppSettings.SIM_ID) whenever the SIM state changes. A
 * new SIM locks the device and sends the SIM-change SMS, as the theft-protection settings say.
 */
public final class SimChangeDetector {

    private static Context context;

    private SimChangeDetector() {
    }

    /**
     * Sets the receiver's handler (main looper) and registers it for SIM state changes, which
     * reach only receivers registered at run time.
     */
    public static synchronized void initialize(final Context context) {
        InitChecks.checkContext(context);
        if (SimChangeDetector.context != null) {
            return;
        }
        SimChangeDetector.context = context.getApplicationContext();
        TorrilixSimReceiver.setHandler(new Handler(Looper.getMainLooper()));
        SimChangeDetector.context.registerReceiver(new TorrilixSimReceiver(), new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
    }

    public static void handleIntentAction(final String action) {
        final Context ctx = context;
        if (ctx == null || !TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.get()) {
            return;
        }
        final String current = SimUtils.getSimSerialNumber(ctx);
        final String stored = AppSettings.SIM_ID.get(ctx);
        if (current.length() == 0 || current.equals(stored)) {
            return;
        }
        if (stored.length() == 0) {
            // first SIM seen: remember it
            SimUtils.storeSimSerialNumber(ctx, current);
            return;
        }
        Log.i("SIM change detected (" + action + ")");
        if (TheftProtectionStorage.UPDATE_SIM_CARD_ID.get()) {
            SimUtils.storeSimSerialNumber(ctx, current);
        }
        if (TheftProtectionStorage.LOCK_DEVICE_ON_SIM_CHANGE.get()) {
            try {
                TorrilixDeviceLocker.lockWhenReady();
            } catch (final LockException | RuntimeException e) {
                Log.e("Locking on SIM change failed", e);
            }
        }
        final String number = TheftProtectionStorage.SIM_CHANGE_MESSAGE_PHONE_NUMBER.get();
        if (TheftProtectionStorage.SEND_SIM_CHANGE_MESSAGE.get() && number.length() > 0) {
            String ownNumber = null;
            try {
                ownNumber = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            } catch (final SecurityException e) {
                // no permission to read the phone number
            }
            SmsAnswerSender.send(number, ownNumber != null && ownNumber.length() > 0
                    ? ctx.getString(StringResources.sim_changed_message_text, ownNumber)
                    : ctx.getString(StringResources.sim_changed_message_text_no_phone_number));
        }
    }
}
