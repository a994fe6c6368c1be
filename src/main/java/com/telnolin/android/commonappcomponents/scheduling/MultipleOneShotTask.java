package com.telnolin.android.commonappcomponents.scheduling;

import android.content.Context;

import java.util.Date;
import java.util.Set;

/**
 * A task that TaskScheduler runs once at each of its execution dates. Subclasses need a public
 * no-argument constructor.
 */
public abstract class MultipleOneShotTask {

    /**
     * @return the dates to run at; asked again after each run
     */
    public abstract Set<Date> getExecutionDates(Context context);

    public abstract void execute(Context context);
}
