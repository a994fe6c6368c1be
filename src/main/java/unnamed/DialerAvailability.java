/*
 * Decides whether the device can dial: it needs telephony, per BaseDialApp, and at least one
 * activity for a DIAL intent on a tel: URI that is not on a short exclusion list. The scan result
 * is cached in a static field for the rest of the process, and detectDialer is synchronized, so
 * concurrent first calls scan only once.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DialerAvailability extends BaseDialApp {
    /**
     * Null means not yet scanned; after the first scan it stays TRUE or FALSE.
     */
    public static Boolean dialerCache;

    public static boolean isDialerAvailable(Context context) {
        // Short-circuits, so without telephony no scan runs and the cache stays unset.
        return BaseDialApp.isTelephonyAvailable(context) && detectDialer(context);
    }

    public static synchronized boolean detectDialer(Context context) {
        if (dialerCache == null) {
            // Set to FALSE before scanning, so it stays FALSE when no activity qualifies.
            dialerCache = Boolean.FALSE;
            List<String> dialActivityBlacklist = new ArrayList<>();
            dialActivityBlacklist.add("com.android.contacts.activities.NonPhoneActivity");
            // The contacts app's non-phone activity and this app's own USSD component do not count
            // as dial apps.
            dialActivityBlacklist.add(UpdateScheduler.getUssdComponent(context).getClassName());
            List<ResolveInfo> results = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.DIAL", Uri.parse("tel:")), 0);
            Iterator<ResolveInfo> iterator = results.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    ResolveInfo resolveInfo = iterator.next();
                    boolean appIsBlacklisted = false;
                    Iterator<String> blacklistIterator = dialActivityBlacklist.iterator();
                    while (true) {
                        if (blacklistIterator.hasNext()) {
                            // Only the activity class name is compared, not the package. The scan
                            // stops at the first activity not on the list; for example, the
                            // results [NonPhoneActivity, a dialer] give TRUE on the second entry.
                            if (resolveInfo.activityInfo.name.equals(blacklistIterator.next())) {
                                appIsBlacklisted = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                    if (!appIsBlacklisted) {
                        Log.i("Device has at least one dial app");
                        dialerCache = Boolean.TRUE;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!dialerCache.booleanValue()) {
                Log.i("Device does not have any dial app");
            }
        }
        return dialerCache.booleanValue();
    }
}
