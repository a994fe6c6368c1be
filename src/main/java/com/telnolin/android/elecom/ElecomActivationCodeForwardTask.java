/*
 * Runs the activation-code synchronization on every scheduled run and picks the next delay from
 * its result: success waits the regular interval, failure the shorter retry interval.
 */
package com.telnolin.android.elecom;

import android.content.Context;

import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;

import unnamed.ElecomActivation;
import unnamed.RepeatPolicy;

public final class ElecomActivationCodeForwardTask extends RecurringTask {

	@Override
	public RepeatPolicy getRepeatPolicy(Context context) {
		boolean success = ElecomActivation.synchronizeActivationCode(context);
		return success ? RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL : RepeatPolicy.REPEAT_AT_RETRY_INTERVAL;
	}

	@Override
	public long getRegularInterval(Context context) {
		// Ten hours: 10*60*60*1000 = 36,000,000 ms, which still fits in int.
		return 10 * 60 * 60 * 1000;
	}

	@Override
	public Long getRetryInterval(Context context) {
		return 15 * 60 * 1000L;
	}

}
