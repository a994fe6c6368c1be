package com.telnolin.android.commonappcomponents.updates;

import android.content.Context;

import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;
import com.telnolin.android.internal.utils.Log;

import unnamed.NetworkUtils;
import unnamed.RepeatPolicy;

/**
 * Starts an update at the interval the user chose, if automatic updates are on and, when the user
 * asked for Wi-Fi only, Wi-Fi is connected.
 */
public final class AutomaticUpdateTask extends RecurringTask {

    @Override
    public RepeatPolicy getRepeatPolicy(final Context context) {
        if (!UpdatesStorage.USER_WANTS_AUTOMATIC_UPDATES.get()) {
            Log.i("Automatic updates are off");
        } else if (UpdatesStorage.USER_WANTS_UPDATE_ONLY_WIFI.get() && !NetworkUtils.isWifiConnected(context)) {
            Log.i("Automatic update skipped: no Wi-Fi connection");
        } else {
            CommonAppUpdater.startUpdate();
        }
        return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
    }

    @Override
    public long getRegularInterval(final Context context) {
        return UpdatesStorage.AUTOMATIC_UPDATES_INTERVAL_REQUESTED_BY_USER.get();
    }
}
