/*
 * Daily task that records when the app last had a working GCM registration and re-registers once
 * that record is too old. Nothing happens until setup is complete. A registered and notified state
 * refreshes the timestamp; otherwise the stored time is compared with a 27-day cutoff. Every
 * branch asks for the regular interval, and no retry interval is given.
 */
package com.telnolin.android.elecom;

import android.content.Context;

import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.internal.utils.Log;

import java.util.Date;

import unnamed.GcmStorage;
import unnamed.NetworkChecks;
import unnamed.RepeatPolicy;

public final class ElecomGcmConnectionCheckTask extends RecurringTask {

	@Override
	public RepeatPolicy getRepeatPolicy(final Context context) {
		if (!EndConsumerGuiStorage.SETUP_COMPLETED.get()) {
			Log.e("Setup not completed");
			return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
		}
		if (GcmStorage.GCM_REGISTERED.get() && GcmStorage.GCM_NOTIFIED.get()) {
			GcmStorage.LAST_TIME_CONNECTED_WITH_GCM.set(new Date().getTime());
		} else {
			// re-register once the last GCM connection is older than 27 days
			final Date twoWeeksEightHoursAgo = new Date(System.currentTimeMillis() - 27L * 24 * 3600 * 1000);
			final boolean needToCallGcm = new Date(GcmStorage.LAST_TIME_CONNECTED_WITH_GCM.get()).before(twoWeeksEightHoursAgo);
			if (needToCallGcm) {
				NetworkChecks.reregisterGcm(context);
			}
		}
		return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
	}

	@Override
	public long getRegularInterval(final Context context) {
		return 24 * 3600 * 1000;
	}

	@Override
	public Long getRetryInterval(Context context) {
		return null;
	}

}
