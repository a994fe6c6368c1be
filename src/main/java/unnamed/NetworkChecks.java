package unnamed;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.telnolin.android.elecom.ElecomLicenseCheckTask;

/**
 * Network checks of the Elecom recurring tasks. Both run on a thread of their own.
 */
public final class NetworkChecks {

    private NetworkChecks() {
    }

    /** Registers the device's GCM token anew at the registration server. */
    public static void reregisterGcm(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                GcmClient.register(context, FirebaseInstanceId.getInstance().getToken(), DeviceIdentity.getDeviceId(context));
            }
        }).start();
    }

    /**
     * Asks the activation server whether the licence still belongs to this device (it may have
     * roamed to another one); a licence whose code the server rejects is removed.
     */
    public static void checkManualRoaming(final Context context) {
        // the daily licence check runs the same restore on a thread of its own; its policy is not needed here
        new ElecomLicenseCheckTask().getRepeatPolicy(context);
    }
}
