/*
 * Schedules a single reminder one week after the local database's creation time, or one week from
 * now when no metadata is available, and at that time shows an update notification if the database
 * is still outdated. getExecutionDates gets its one date from computeUpdateReminderTime, which
 * also logs the database age. execute then rechecks the same metadata and does nothing until setup
 * has been completed.
 */
package com.telnolin.android.endconsumerappcomponents.update.reminding;

import android.content.Context;

import com.telnolin.android.commonappcomponents.scheduling.MultipleOneShotTask;
import com.telnolin.android.commonappcomponents.updates.CommonAppUpdater;
import com.telnolin.android.commonappcomponents.updates.UpdatesStorage;
import com.telnolin.android.databaseupdates.TorrilixDatabaseMetaData;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.internal.utils.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.NotificationHelper;

public final class UpdateReminderTask extends MultipleOneShotTask {

	/**
	 * Milliseconds in seven days, 604,800,000; the product is computed in int arithmetic and fits
	 * below the int maximum before it is widened to long.
	 */
	private static final long WEEK = 7 * 24 * 60 * 60 * 1000;


	@Override
	public Set<Date> getExecutionDates(Context context) {
		Set<Date> updateTimes = new HashSet<Date>();
		updateTimes.add(new Date(computeUpdateReminderTime()));
		return updateTimes;
	}


	@Override
	public void execute(Context context) {
		if (!EndConsumerGuiStorage.SETUP_COMPLETED.get()) {
			Log.e("Setup not completed");
			return;
		}

		Log.i("Checking if warning for outdated database should be shown");

		TorrilixDatabaseMetaData metaData = CommonAppUpdater.getDatabaseMetaData();

		// Missing metadata counts as outdated; otherwise the notification appears only once the
		// creation time is more than a week in the past, e.g. created 8 days ago gives creation +
		// 7 days < now.
		if (metaData == null || metaData.getCreationDate().getTime() + WEEK < System.currentTimeMillis()) {
			NotificationHelper.showUpdateReminder(context);
			Log.i("Showing warning for outdated database");
		}
	}


	public static long computeUpdateReminderTime() {
		TorrilixDatabaseMetaData metaData = CommonAppUpdater.getDatabaseMetaData();
		if (metaData != null) {
			long creationTimestamp = metaData.getCreationDate().getTime();
			logDatabaseAge(creationTimestamp);
			return creationTimestamp + WEEK;
		} else {
			Log.w(
				"Could not determine database creation date, " +
					"falling back to system time"
			);
			return System.currentTimeMillis() + WEEK;
		}
	}


	public static void logDatabaseAge(long creationTimestamp) {

		List<String> logParts = new ArrayList<String>();

		long currentTimestamp = System.currentTimeMillis();
		// Each step truncates: an age of 90,000,000 ms gives 90,000 s, 1,500 min, 25 h and thus 1
		// day in the log.
		long databaseAgeSeconds = (currentTimestamp - creationTimestamp) / 1000;
		long databaseAgeMinutes = databaseAgeSeconds / 60;
		long databaseAgeHours   = databaseAgeMinutes / 60;
		long databaseAgeDays    = databaseAgeHours   / 24;

		logParts.add("Database is " + databaseAgeDays + " days old");

		Date creationDate = new Date();
		creationDate.setTime(creationTimestamp);
		logParts.add(" (" + creationDate.toString() + ")");

		logParts.add("; ");

		logParts.add("last update time: ");
		Date lastUpdateTime = new Date(UpdatesStorage.LAST_SUCCESSFUL_UPDATE_TIME.get());
		logParts.add(lastUpdateTime.toString());

		StringBuilder message = new StringBuilder();
		for (String part : logParts) {
			message.append(part);
		}

		Log.i(message.toString());
	}
}
