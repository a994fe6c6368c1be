package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.telnolin.android.commonappcomponents.scheduling.MultipleOneShotTask;
import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;
import com.telnolin.android.internal.utils.Log;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs RecurringTask and MultipleOneShotTask classes through AlarmManager. The next run time of
 * each task is kept in shared preferences, so AlarmReceiver can set the alarms again after the
 * device boots.
 */
public final class TaskScheduler {

    public static final String ACTION_RUN_TASK = "com.telnolin.android.commonappcomponents.scheduling.RUN_TASK";
    public static final String EXTRA_TASK = "task";

    private static final String PREFS = "com.telnolin.android.commonappcomponents.scheduling";
    private static final String NEXT = "next.";
    private static final String LAST = "last.";

    private static final List<TaskListener> listeners = new CopyOnWriteArrayList<TaskListener>();

    /**
     * Told after each task run.
     */
    public interface TaskListener {
        void onTaskRun();
    }

    public static void registerListener(final TaskListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterListener(final TaskListener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs the task in delayMillis, replacing any run scheduled before.
     */
    public static void schedule(final Context context, final Class<?> taskClass, final long delayMillis) {
        scheduleAt(context, taskClass.getName(), System.currentTimeMillis() + delayMillis);
    }

    /**
     * @return the time (milliseconds since 1970) of the task's next run, 0 when none is scheduled
     */
    public static long getScheduledTime(final Context context, final Class<?> taskClass) {
        return prefs(context).getLong(NEXT + taskClass.getName(), 0L);
    }

    public static void cancel(final Context context, final Class<?> taskClass) {
        alarmManager(context).cancel(pendingIntent(context, taskClass.getName()));
        prefs(context).edit().remove(NEXT + taskClass.getName()).commit();
    }

    /**
     * Runs the task now and schedules its next run: a RecurringTask after its regular or, when it
     * failed, its retry interval; a MultipleOneShotTask (run only if one of its dates passed
     * since its last run) at its next date.
     */
    public static void runTask(final Context context, final String className) {
        final Class<?> taskClass;
        try {
            taskClass = Class.forName(className);
        } catch (final ClassNotFoundException e) {
            Log.e("unknown task " + className);
            prefs(context).edit().remove(NEXT + className).commit();
            return;
        }
        final Object task = newTask(taskClass);
        if (task instanceof RecurringTask) {
            final RecurringTask recurring = (RecurringTask) task;
            RepeatPolicy policy;
            try {
                policy = recurring.getRepeatPolicy(context);
            } catch (final RuntimeException e) {
                Log.e("task " + className + " failed", e);
                policy = RepeatPolicy.REPEAT_AT_RETRY_INTERVAL;
            }
            final Long retry = recurring.getRetryInterval(context);
            schedule(context, taskClass, policy == RepeatPolicy.REPEAT_AT_RETRY_INTERVAL && retry != null
                    ? retry : recurring.getRegularInterval(context));
        } else {
            final MultipleOneShotTask oneShot = (MultipleOneShotTask) task;
            final long last = prefs(context).getLong(LAST + className, 0L);
            final long now = System.currentTimeMillis();
            boolean due = false;
            for (final Date date : oneShot.getExecutionDates(context)) {
                due |= date.getTime() > last && date.getTime() <= now;
            }
            if (due) {
                prefs(context).edit().putLong(LAST + className, now).commit();
                try {
                    oneShot.execute(context);
                } catch (final RuntimeException e) {
                    Log.e("task " + className + " failed", e);
                }
            }
            scheduleNextDate(context, taskClass, oneShot);
        }
        for (final TaskListener listener : listeners) {
            listener.onTaskRun();
        }
    }

    /**
     * Sets the alarms of all scheduled tasks again; a time that passed while the device was off
     * runs the task at once.
     */
    public static void rescheduleAll(final Context context) {
        for (final Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(NEXT)) {
                scheduleAt(context, entry.getKey().substring(NEXT.length()), (Long) entry.getValue());
            }
        }
    }

    private static void scheduleNextDate(final Context context, final Class<?> taskClass, final MultipleOneShotTask task) {
        final long now = System.currentTimeMillis();
        long next = Long.MAX_VALUE;
        for (final Date date : task.getExecutionDates(context)) {
            if (date.getTime() > now && date.getTime() < next) {
                next = date.getTime();
            }
        }
        if (next == Long.MAX_VALUE) {
            cancel(context, taskClass);
        } else {
            scheduleAt(context, taskClass.getName(), next);
        }
    }

    private static void scheduleAt(final Context context, final String className, final long time) {
        prefs(context).edit().putLong(NEXT + className, time).commit();
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, pendingIntent(context, className));
    }

    private static Object newTask(final Class<?> taskClass) {
        try {
            return taskClass.newInstance();
        } catch (final Exception e) {
            throw new IllegalArgumentException("cannot create task " + taskClass.getName(), e);
        }
    }

    private static PendingIntent pendingIntent(final Context context, final String className) {
        final Intent intent = new Intent(context, AlarmReceiver.class)
                .setAction(ACTION_RUN_TASK)
                .setData(Uri.parse("task:" + className))
                .putExtra(EXTRA_TASK, className);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarmManager(final Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static SharedPreferences prefs(final Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Runs a task when its alarm goes off (off the main thread) and sets all alarms again after
     * BOOT_COMPLETED.
     */
    public static final class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
                rescheduleAll(context);
            } else if (ACTION_RUN_TASK.equals(intent.getAction())) {
                final String className = intent.getStringExtra(EXTRA_TASK);
                final Context appContext = context.getApplicationContext();
                final PendingResult result = goAsync();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runTask(appContext, className);
                        } finally {
                            if (result != null) {
                                result.finish();
                            }
                        }
                    }
                }, "TaskScheduler").start();
            }
        }
    }
}
