package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.telnolin.android.smsblacklist.TorrilixSmsBlacklistReceiver;
import com.telnolin.android.theftprotection.TorrilixAlarm;
import com.telnolin.android.theftprotection.TorrilixDeviceLocker;

/**
 * Start-up of theft protection, called once by the program's start after
 * TorrilixDeviceLocker.initializeWithInformation: SIM change detection, the SMS blacklist
 * receiver's handler, the alarm restart after boot, and the unlock receiver (USER_PRESENT reaches
 * only receivers registered at run time).
 */
public final class TheftProtectionSetup {

    private TheftProtectionSetup() {
    }

    public static void initialize(final Context context) {
        final Context app = context.getApplicationContext();
        SimChangeDetector.initialize(app);
        synchronized (TorrilixSmsBlacklistReceiver.lock) {
            TorrilixSmsBlacklistReceiver.handler = new Handler(Looper.getMainLooper());
        }
        TorrilixAlarm.setEnabled(app, true);
        app.registerReceiver(new TorrilixDeviceLocker.Receiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
    }
}
