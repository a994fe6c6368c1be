package com.telnolin.android.ikaruslicensing;

import android.content.Context;

import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;

import unnamed.LicenseManager2;
import unnamed.TaskResult;

public final class EndConsumerCheckAccessTask extends RecurringTask
{

@Override
public long getInterval(final Context context)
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
public TaskResult execute(final Context context)
{
	LicenseManager2.getInstance().checkAccess();
	// Always returned, so the check repeats every interval whatever checkAccess does.
	return TaskResult.REPEAT_AT_REGULAR_INTERVAL;
}

}
