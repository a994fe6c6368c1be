/*
 * Daily task that checks for manual roaming only when setup is complete and the license is TRIAL
 * or FULL, and otherwise logs why it skipped. Every branch asks for the regular interval, and no
 * retry interval is given.
 */
package com.telnolin.android.elecom;

import android.content.Context;

import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.internal.utils.Log;

import unnamed.LicenseManager;
import unnamed.LicenseType;
import unnamed.NetworkChecks;
import unnamed.RepeatPolicy;

public final class ElecomManualRoamingCheckTask extends RecurringTask {

	@Override
	public RepeatPolicy getRepeatPolicy(final Context context) {
		if (!EndConsumerGuiStorage.SETUP_COMPLETED.get()) {
			Log.e("Setup not completed");
		} else {
			LicenseType licenseType = LicenseManager.getInstance().getLicenseType();
			if (licenseType == LicenseType.TRIAL || licenseType == LicenseType.FULL) {
				NetworkChecks.checkManualRoaming(context);
			} else {
				Log.i("No need to check, user does not have trial or full version anyway");
			}
		}
		return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
	}

	@Override
	public long getRegularInterval(final Context context) {
		// One day: 24*3600*1000 = 86,400,000 ms, within int range.
		return 24 * 3600 * 1000;
	}

	@Override
	public Long getRetryInterval(Context context) {
		return null;
	}

}
