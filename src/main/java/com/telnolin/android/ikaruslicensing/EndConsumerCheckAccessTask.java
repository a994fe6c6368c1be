package com.telnolin.android.ikaruslicensing;

import android.content.Context;

import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;

import unnamed.LicenseManager;
import unnamed.RepeatPolicy;

public final class EndConsumerCheckAccessTask extends RecurringTask
{

@Override
public long getRegularInterval(final Context context)
{
	// 1000 * 60 * 60 * 24 = 86,400,000 ms. This fits in an int before being widened to long.
	return 1000 * 60 * 60 * 24; // run task every 24 hours
}

@Override
public Long getInitialDelay(final Context context)
{
	return null;
}

@Override
public RepeatPolicy getRepeatPolicy(final Context context)
{
	LicenseManager.getInstance().checkAccessChange();
	// Always returned, so the check repeats every interval whatever checkAccessChange does.
	return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
}

}
