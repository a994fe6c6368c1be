package com.telnolin.android.commonappcomponents.scheduling;

import android.content.Context;

import unnamed.RepeatPolicy;

/**
 * A task that TaskScheduler runs again and again. Subclasses need a public no-argument
 * constructor: the scheduler creates a new instance for each run.
 */
public abstract class RecurringTask {

    /**
     * Runs the task once.
     *
     * @return when to run it next; a run that throws counts as REPEAT_AT_RETRY_INTERVAL
     */
    public abstract RepeatPolicy getRepeatPolicy(Context context);

    /**
     * @return milliseconds from one run to the next
     */
    public abstract long getRegularInterval(Context context);

    /**
     * @return milliseconds to the next run after a failed one; null uses the regular interval
     */
    public Long getRetryInterval(final Context context) {
        return null;
    }

    /**
     * @return milliseconds to the first run when scheduled without a delay; null uses the regular
     *         interval
     */
    public Long getInitialDelay(final Context context) {
        return null;
    }
}
