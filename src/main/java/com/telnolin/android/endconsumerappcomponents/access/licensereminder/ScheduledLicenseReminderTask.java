/*
 * Supplies the dates from ReminderScheduler.computeReminderDates as this task's execution dates,
 * and each execution hands off to the ReminderRunner singleton's scheduleNext with the given
 * context.
 */
package com.telnolin.android.endconsumerappcomponents.access.licensereminder;

import android.content.Context;

import com.telnolin.android.commonappcomponents.scheduling.MultipleOneShotTask;

import java.util.Date;
import java.util.Set;

import unnamed.ReminderRunner;
import unnamed.ReminderScheduler;

public final class ScheduledLicenseReminderTask extends MultipleOneShotTask {

    @Override
    public Set<Date> getExecutionDates(Context context) {
        return ReminderScheduler.computeReminderDates();
    }

    @Override
    public void execute(Context context) {
        ReminderRunner.getInstance().scheduleNext(context);
    }
}
