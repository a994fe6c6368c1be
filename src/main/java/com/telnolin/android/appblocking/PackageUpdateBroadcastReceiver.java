/*
 * Keeps AppBlocker's block list in step with installed packages. An added package is looked up by
 * name and passed to updateApp. A removed one is dropped with removeApp, unless the broadcast
 * marks it as being replaced. Lookup and removal failures are logged, not rethrown.
 */
package com.telnolin.android.appblocking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.telnolin.android.internal.utils.Log;

import unnamed.AppBlocker;

public class PackageUpdateBroadcastReceiver extends BroadcastReceiver {

    public static boolean isReplacing(final Intent intent) {
        // Android sets EXTRA_REPLACING on the removal broadcast sent during an app update; when
        // the extra is missing, false is used.
        return intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
    }

    public final void updateAppDatabase(final Context context, final Intent intent) {
        if (intent.getData() != null) {
            // The data URI reads like "package:com.example.app"; stripping "package:" below leaves
            // "com.example.app".
            final String packageName = intent.getData().toString();

            try {
                final ApplicationInfo applicationInfo = context.getPackageManager()
                        .getApplicationInfo(packageName.replace("package:", ""), 0);

                AppBlocker.getBlockList().updateApp(context, applicationInfo);
            } catch (final PackageManager.NameNotFoundException e) {
                Log.e("cannot update db" + e);
            }
        }

    }

    public final void handlePackageRemoved(final Intent intent, final boolean replacing) {
        // During an update the entry stays in the list; the ACTION_PACKAGE_ADDED broadcast that
        // follows an update refreshes it through updateAppDatabase.
        if (replacing) {
            Log.i("Package is being replaced");
        } else {
            try {
                final String packageName = intent.getData().toString();
                AppBlocker.getBlockList().removeApp(packageName.replace("package:", ""));
            } catch (final Exception e) {
                Log.e("can not remove the app from app lock database " + e);
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();

        Log.i("onReceive " + action);

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {

            updateAppDatabase(context, intent);

        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

            final boolean replacing = isReplacing(intent);

            handlePackageRemoved(intent, replacing);

        }
    }
}
