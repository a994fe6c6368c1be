/*
 * Computes license reminder dates by counting back from the expiration date. Each entry in
 * reminderOffsets maps a range in days to an interval. buildSchedule turns each entry into dates
 * from expiry minus the range onwards, and the union is collected in a set so overlapping entries
 * add no duplicates. If no offsets have been added through addOffsets, no dates are produced.
 */
package unnamed;

import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Computes the dates of the license reminders, counted back from the license expiration date.
 */
public final class ReminderScheduler  {

    /**
     * maps a range of days before the expiration date to the interval (in days) of the reminders within it
     */
    public static final Map<Integer, Integer> reminderOffsets = Collections.synchronizedSortedMap(new TreeMap<Integer, Integer>());

    public static Calendar addDays(Calendar now, int days) {
        // Works on a clone so the caller's calendar is left unchanged.
        Calendar cal = (Calendar) now.clone();
        cal.add(Calendar.DATE, days);
        return cal;
    }

    public static Set<Calendar> getAlertCalendars(Calendar now) {
        Set<Calendar> schedule = new HashSet<Calendar>();
        // Iterating a synchronized map requires holding its lock, otherwise a concurrent
        // addOffsets could break the iteration.
        synchronized (reminderOffsets) {
            for (Map.Entry<Integer, Integer> entry : reminderOffsets.entrySet()) {
                List<Calendar> itemCal = buildSchedule(now, entry.getKey(), entry.getValue());
                schedule.addAll(itemCal);
            }
        }
        return schedule;
    }

    /**
     * The interval must be positive, otherwise daySpace never exceeds the range. For example,
     * range 7 and interval 3 give expiry-7, expiry-4 and expiry-1; the next step, 9, exceeds 7.
     * The expiry day itself appears only when the range is a multiple of the interval.
     */
    public static List<Calendar> buildSchedule(Calendar now, int range, int interval) {
        List<Calendar> scheduleCalendar = new ArrayList<Calendar>();
        Calendar start = addDays(now, -range);
        int daySpace = 0;
        while (daySpace <= range) {
            Calendar cal = addDays(start, daySpace);
            scheduleCalendar.add(cal);
            daySpace += interval;
        }
        return scheduleCalendar;
    }

    public static Set<Date> computeReminderDates() {
        LicenseType licenseType = LicenseManager.getInstance().getLicenseType();

        Set<Date> reminderDates = new HashSet<Date>();

        // Only full or trial licenses with an expiration date get reminders; every other case
        // returns an empty set.
        if ((licenseType == LicenseType.FULL || licenseType == LicenseType.TRIAL)
                && LicenseManager.getInstance().getExpirationDate() != null) {
            Calendar reminderCalendar = Calendar.getInstance();
            reminderCalendar.setTime(LicenseManager.getInstance().getExpirationDate());
            Set<Calendar> schedule = getAlertCalendars(reminderCalendar);
                // Collecting into a set of Date removes dates that several ranges produce.
                for (Calendar date : schedule) {
                    reminderDates.add(date.getTime());
                }
            }

        if (reminderDates.isEmpty()) {
            Log.i("No appropriate time");
        }

        return reminderDates;
    }

    public static void addOffsets(Map<Integer, Integer> additionalOffsets) {
        reminderOffsets.putAll(additionalOffsets);
    }
}
