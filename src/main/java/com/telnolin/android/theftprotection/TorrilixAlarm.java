package com.telnolin.android.theftprotection;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnolin.android.internal.utils.Log;

import unnamed.AlarmScheduler;
import unnamed.AlarmSettings;

/**
 * BroadcastReceiver that manages an alarm.
 */
public final class TorrilixAlarm extends BroadcastReceiver {

	/**
	 * Serializes the AlarmSettings writes made by the methods below.
	 */
	public final static Object lock = new Object();

	/**
	 * Sets whether starting an alarm after BOOT_COMPLETED is enabled.
	 * 
	 * @param context
	 *            The Context object.
	 * @param enabled
	 *            A boolean value, indicating whether an alarm will be started
	 *            after reboot, if the alarm is active during reboot (or
	 *            {@code false} for not).
	 */
	public static void setEnabled(Context context, boolean enabled) {

		if (context == null)
			throw new NullPointerException("context cannot be null");

		synchronized (lock) {
			AlarmSettings.BOOT_ALARM_ENABLED.set(context, enabled);
		}
	}

	/**
	 * Starts an alarm for the device.
	 * 
	 * @param context
	 *            The Context object.
	 */
	public static void startAlarm(Context context) {

		if (context == null)
			throw new NullPointerException("context cannot be null");

		Log.i("Starting alarm");

		// The settings written here are what onReceive uses to restart after boot. Volume 0 and an
		// empty sound lead to startAlarmAtVolume with volume 0.
		AlarmScheduler.startAlarm(context);
		synchronized (lock) {
			AlarmSettings.ALARM_RUNNING.set(context, true);
			AlarmSettings.ALARM_VOLUME.set(context, 0);
			AlarmSettings.ALARM_SOUND.set(context, "");
		}
	}

	/**
	 * Starts an alarm for the device at a given volume.
	 * 
	 * @param context
	 *            The Context object.
	 * @param volume
	 *            The volume of the alarm.
	 */
	public static void startAlarmAtVolume(Context context, int volume) {

		if (context == null)
			throw new NullPointerException("context cannot be null");

		Log.i("Starting alarm");

		AlarmScheduler.startAlarmAtVolume(context, volume);
		synchronized (lock) {
			AlarmSettings.ALARM_RUNNING.set(context, true);
			AlarmSettings.ALARM_VOLUME.set(context, volume);
			AlarmSettings.ALARM_SOUND.set(context, "");
		}
	}

	/**
	 * Starts an alarm for the device using a given alarm sound.
	 * 
	 * @param context
	 *            The Context object.
	 * @param assetAlarmSound
	 *            The alarm sound asset.
	 */
	public static void startAlarmWithSound(Context context, String assetAlarmSound) {

		if (context == null)
			throw new NullPointerException("context cannot be null");

		if (assetAlarmSound == null)
			throw new NullPointerException("assetAlarmSound cannot be null");

		Log.i("Starting alarm");

		// A non-empty stored sound takes precedence over volume at boot. Volume is reset to 0 so
		// it is not reused.
		AlarmScheduler.startAlarmWithSound(context, assetAlarmSound);
		synchronized (lock) {
			AlarmSettings.ALARM_RUNNING.set(context, true);
			AlarmSettings.ALARM_VOLUME.set(context, 0);
			AlarmSettings.ALARM_SOUND.set(context, assetAlarmSound);
		}
	}

	/**
	 * Stops the alarm.
	 * 
	 * @param context
	 *            The Context object.
	 */
	public static void stopAlarm(Context context) {

		if (context == null)
			throw new NullPointerException("context cannot be null");

		Log.i("Stopping alarm");

		AlarmScheduler.stopAlarm(context);
		// Only the running flag is cleared. Volume and sound stay, but onReceive ignores them
		// while the flag is false.
		AlarmSettings.ALARM_RUNNING.set(context, false);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		// A restart needs all of these: the alarm was running at shutdown, boot restart is
		// enabled, and the device still shows the keyguard. A null or empty sound falls back to
		// the stored volume. The start methods rewrite the same settings.
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			KeyguardManager kgm = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
			if (AlarmSettings.ALARM_RUNNING.get(context) && AlarmSettings.BOOT_ALARM_ENABLED.get(context) && kgm != null && kgm.inKeyguardRestrictedInputMode()) {
				if (AlarmSettings.ALARM_SOUND.get(context) != null && !AlarmSettings.ALARM_SOUND.get(context).equals(""))
					startAlarmWithSound(context, AlarmSettings.ALARM_SOUND.get(context));
				else
					startAlarmAtVolume(context, AlarmSettings.ALARM_VOLUME.get(context));
				Log.i("Starting alarm after device boot");
			}
		}
	}
}
