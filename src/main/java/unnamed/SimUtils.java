package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.telnolin.android.internal.utils.Log;

import java.util.List;

public final class SimUtils {

    /**
     * Returns an identifier of the current SIM, or an empty string if none is available.
     *
     * @param context the context used to get the system services
     * @return the SIM identifier
     **/
    public static String getSimSerialNumber(Context context) {
        String simSerialNumber = "";
        // Through API 28 the subscriber id is used. A null result keeps the empty string.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) { //SDK 28
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager.getSubscriberId() != null) {
                simSerialNumber = telephonyManager.getSubscriberId();
            }
        } else {
            // newer versions use the ICC id of the first active subscription
            SubscriptionManager localSubscriptionManager = (SubscriptionManager) context.getSystemService(
                    Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // A null or empty list keeps the empty string. With several SIMs only the first active
            // subscription is used.
            List<SubscriptionInfo> subscriptionInfoList = localSubscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptionInfoList != null && !subscriptionInfoList.isEmpty()) {
                // String.valueOf turns a null ICC id into the text "null" rather than an empty
                // string.
                simSerialNumber = String.valueOf(subscriptionInfoList.get(0).getIccId());
            }
        }
        return simSerialNumber;
    }

    /**
     * Stores the given SIM identifier in the app settings.
     *
     * @param simSerialNumber    The new SIM identifier of this device.
     */
    public static void storeSimSerialNumber(Context context, String simSerialNumber) {
        // The id is logged even when context is null and nothing is stored.
        Log.i("Setting new SIM id: " + simSerialNumber);
        if (context != null) {
            AppSettings.SIM_ID.set(context, simSerialNumber);
        }
    }

}
