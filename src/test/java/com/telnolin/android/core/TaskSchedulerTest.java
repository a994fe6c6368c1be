package com.telnolin.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telnolin.android.TestSupport;
import com.telnolin.android.elecom.ElecomActivationCodeForwardTask;
import com.telnolin.android.endconsumerappcomponents.access.activationcodes.TorrilixActivationCodeStorage;
import com.telnolin.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.TaskScheduler;

@RunWith(RobolectricTestRunner.class)
public class TaskSchedulerTest
{
	private static final Class<?> TASK = ElecomActivationCodeForwardTask.class;
	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

	/**
	 * The activation-code forward task the app schedules at start runs by its alarm: with nothing to forward it comes back after
	 * its regular 10 h, with the activation server unreachable after its 15 min retry interval, and the
	 * next run is set again after BOOT_COMPLETED.
	 */
	@Test
	public void forwardTaskRunsRetriesAfterFailureAndIsSetAgainAfterBoot() throws Exception
	{
		TestSupport.waitForStart();
		long start = System.currentTimeMillis();
		fire();
		assertEquals(10 * 3600 * 1000L, TaskScheduler.getScheduledTime(app, TASK) - start, 5000);

		final StandInServer server = StandInServer.start(0);
		server.stop();
		System.setProperty("torrilix.server", server.getBaseUrl());
		try
		{
			shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
			TorrilixActivationCodeStorage.ACTIVATION_CODE_FROM_INTENT.set("1234-5678-9012");
			start = System.currentTimeMillis();
			fire();
			assertEquals(15 * 60 * 1000L, TaskScheduler.getScheduledTime(app, TASK) - start, 5000);
			assertEquals("1234-5678-9012", TorrilixActivationCodeStorage.ACTIVATION_CODE_FROM_INTENT.get());
		}
		finally
		{
			System.clearProperty("torrilix.server");
		}

		final long next = TaskScheduler.getScheduledTime(app, TASK);
		for (final ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			app.getSystemService(AlarmManager.class).cancel(alarm.operation);
		}
		assertNull(alarm());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setClass(app, TaskScheduler.AlarmReceiver.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(next, alarm().getTriggerAtMs());
	}

	private ShadowAlarmManager.ScheduledAlarm alarm()
	{
		for (final ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
		{
			if (TASK.getName().equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra(TaskScheduler.EXTRA_TASK)))
			{
				return alarm;
			}
		}
		return null;
	}

	/** Sends the task's alarm and waits until the run has set the next one. */
	private void fire() throws Exception
	{
		final ShadowAlarmManager.ScheduledAlarm alarm = alarm();
		assertNotNull(alarm);
		final long before = TaskScheduler.getScheduledTime(app, TASK);
		// the alarm's own intent, handed to the receiver as the system would (Robolectric's broadcast
		// matches the task: data against the receiver's boot filter, a device delivers explicit intents)
		new TaskScheduler.AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		for (int i = 0; i < 300 && TaskScheduler.getScheduledTime(app, TASK) == before; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(TaskScheduler.getScheduledTime(app, TASK) != before);
	}
}
