package com.telnolin.android.theftprotection;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

import com.telnolin.android.internal.utils.Log;

import unnamed.AlarmSettings;
import unnamed.ApplicationStateHelper;
import unnamed.DeviceAdminCheck;
import unnamed.BooleanPreference;
import unnamed.InitChecks;
import unnamed.LockException;
import unnamed.NoDeviceAdminException;
import unnamed.ListenerRegistry;
import unnamed.PreferenceFactory;

/**
 * This class manages device locking.
 */
public final class TorrilixDeviceLocker {

	public final static Object lock = new Object();
	public static Context context;
	/**
	 * Persisted across restarts. initialize reads it to show the lock activity again; unlockDevice
	 * clears it.
	 */
	public static final BooleanPreference lockedState = PreferenceFactory.booleanPreference(qualifyName("USER_WANTS_DEVICE_TO_BE_LOCKED"), false);
	public static final ListenerRegistry<LockListener> lockListeners = ListenerRegistry.create();
	public static Class<? extends InformationActivity> informationActivityClass;
	public static Class<? extends OldPasswordActivity> oldPasswordActivityClass;
	public static boolean alarmPending = false;

	public static Context getContext() {
		return context;
	}

	public static Class getOldPasswordActivityClass() {
		return oldPasswordActivityClass;
	}

	/**
	 * Base class for the old password activity.
	 */
	public static abstract class OldPasswordActivity extends Activity {

		public abstract int getLayoutId();

		public void onContentReady() {
		}

		/**
		 * Initializes the activity, including ensuring that it cannot be
		 * circumvented.
		 */
		@Override
		public final void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			this.setContentView(getLayoutId());
			DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			// A maximum time to lock of 0 lifts the limit. lockDevice sets 100 ms while locked,
			// and unlockDevice sets 0 again.
			dpm.setMaximumTimeToLock(new ComponentName(this, TorrilixAdminReceiver.class), 0);
			if (ApplicationStateHelper.usesOldPasswordMechanism(this)) {
				startService(new Intent(this, KeepVisibleService.class));
			}

			Window window = getWindow();

			// Lets the activity appear above the keyguard and dismiss an insecure one.
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			onContentReady();

		}

		/**
		 * A {@link Service} that keeps bringing the old password activity back
		 * to the front while the device is locked, unless a call screen or the
		 * emergency dialer is in the foreground.
		 */
		public static final class KeepVisibleService extends Service {

			private Handler loopHandler;

			@Override
			public IBinder onBind(Intent intent) {
				return null;
			}

			@Override
			public void onCreate() {

				// The runnable reposts itself every 100 ms on the main looper until the service
				// is destroyed.
				final Handler handler = new Handler(Looper.getMainLooper());
				loopHandler = handler;

				handler.post(new Runnable() {
					public final boolean isInCallOrEmergency() {
						ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
						// Only the top task is inspected, by the class name of its base activity.
						List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
						if (tasks.isEmpty())
							return false;
						ActivityManager.RunningTaskInfo task = tasks.get(0);
						String className = task.baseActivity.getClassName();
						return className.equals("com.android.phone.OutgoingCallBroadcaster") || className.equals("com.android.phone.InCallScreen")
								|| className.equals("com.android.phone.EmergencyDialer");
					}

					public final void relaunchLockScreen() {
						if (!isInCallOrEmergency()) {
							Intent intent = new Intent(getContext(), getOldPasswordActivityClass());
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
							startActivity(intent);
						}

					}

					@Override
					public void run() {

						// When the top task's base activity belongs to this package, no relaunch
						// happens, so the lock screen is not stacked over the app's own screens.
						List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE))
								.getRunningTasks(1);
						boolean inSetupWizard = !tasks.isEmpty() && tasks.get(0).baseActivity.getClassName().startsWith(getContext().getPackageName());
						// A relaunch needs the old mechanism, the locked flag, no own-package task
						// on top, no call or emergency dialer on top, and the emergency-dial flag
						// clear. launchEmergencyDialer clears that flag 5 s after launching.
						if (ApplicationStateHelper.usesOldPasswordMechanism(getContext()) && getLockedState().get(getContext()) && !inSetupWizard && !isInCallOrEmergency()
								&& !isEmergencyDialInProgress())
							relaunchLockScreen();

						handler.postDelayed(this, 100);
					}
				});
			}

			@Override
			public void onDestroy() {
				loopHandler.removeCallbacksAndMessages(null);
				super.onDestroy();
			}
		}
	}

	/**
	 * Base class for the information activity.
	 */
	public static abstract class InformationActivity extends Activity {

		public final Handler handler = new Handler(Looper.getMainLooper());

		public final LockListener lockListener = new LockListener() {

			@Override
			public void onUnlocked(Context context) {
				// Removing all callbacks stops screenPoller; otherwise it would keep restarting
				// the finished activity.
				finish();
				handler.removeCallbacksAndMessages(null);
			}
		};

		public final Runnable screenPoller = new Runnable() {
			// Starts false, so a screen that is on at the first poll triggers one relaunch.
			private boolean wasScreenOn = false;

			@Override
			public void run() {

				boolean isScreenOn = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
				// Any change, on or off, relaunches. SINGLE_TOP reuses the instance when it is
				// already on top.
				if (wasScreenOn != isScreenOn) {
					// Screen state changed: bring the activity to the front again
					Intent intent = getIntent();
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				wasScreenOn = isScreenOn;

				handler.postDelayed(this, 50);
			}
		};

		public void onAfterCreate() {

		}

		public void onBeforeDestroy() {

		}

		/**
		 * Implement this method in order to set the layout of the information
		 * activity.
		 * 
		 * @return The layout ID of the information activity.
		 */
		public abstract int getLayoutId();

		/**
		 * Launches the emergency dialer.
		 */
		public final void launchEmergencyDialer() {
			TorrilixDeviceLocker.launchEmergencyDialer(this);
		}

		/**
		 * Initializes the activity, including ensuring that it cannot be
		 * circumvented.
		 */
		@Override
		public final void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			// A launch after unlocking finishes at once, before the listener is added or polling
			// starts.
			if (!getLockedState().get(this)) {
				finish();
				return;
			}
			setContentView(getLayoutId());

			addLockListener(lockListener);

			Window window = getWindow();

			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

			handler.postDelayed(screenPoller, 50);

			onAfterCreate();
		}

		@Override
		public final void onDestroy() {

			removeLockListener(lockListener);
			handler.removeCallbacksAndMessages(null);
			onBeforeDestroy();

			super.onDestroy();
		}

		public final void closeActivity() {
			finish();
		}
	}

	/**
	 * Checks the internal initialization state of the locker.
	 * 
	 * TorrilixDeviceLocker.initialize must be called before using the device
	 * locker otherwise a
	 * LockerNotInitializedException{@link LockerNotInitializedException} is
	 * raised.
	 */
	public static void checkInitialized() {
		synchronized (lock) {
			if (context == null)
				throw new LockerNotInitializedException("TorrilixDeviceLocker not initialized");
		}
	}

	/**
	 * Initializes the locker for using the old password mechanism. If the
	 * device is marked as locked, the activity matching the password
	 * mechanism is started.
	 */
	public static void initialize(Context context, Class<? extends InformationActivity> informationActivityClass,
			Class<? extends OldPasswordActivity> oldPasswordActivityClass) {

		InitChecks.checkContext(context);

		if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 13)
			throw new AndroidThreeUnsupportedException();

		synchronized (lock) {
			// A second call is ignored and the first context and activity classes stay. Only the
			// check runs under the lock.
			if (TorrilixDeviceLocker.context != null) {
				Log.w("Multiple initialize calls, returning");
				return;
			}
		}
		TorrilixDeviceLocker.context = context;
		TorrilixDeviceLocker.informationActivityClass = informationActivityClass;

		TorrilixDeviceLocker.oldPasswordActivityClass = oldPasswordActivityClass;

		// While still locked, the activity for the current mechanism is shown again. If that class
		// is null, nothing is shown.
		if (lockedState.get(context)) {
			if (informationActivityClass != null && !ApplicationStateHelper.usesOldPasswordMechanism(context)) {
				Intent activityIntent = new Intent(context, informationActivityClass);
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(activityIntent);
			} else if (oldPasswordActivityClass != null && ApplicationStateHelper.usesOldPasswordMechanism(context)) {
				Intent activityIntent = new Intent(context, oldPasswordActivityClass);
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(activityIntent);
			}
		}
	}

	@SuppressWarnings("deprecation")
	public static void lockDevice() throws LockException {

		Log.i("Locking");

		if (!DeviceAdminCheck.isDeviceAdminActive(context))
			throw new NoDeviceAdminException();

		// Already locked: nothing happens, so repeated calls neither reset the password nor
		// relaunch.
		if (!lockedState.get(context)) {
			try {
				DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
				// Sets how long the user can leave the device before it gets locked
				dpm.setMaximumTimeToLock(new ComponentName(context, TorrilixAdminReceiver.class), 100);

				// The flag is stored before the password and activity steps. If one of them throws
				// SecurityException, the flag is cleared again.
				lockedState.set(context, true);

				if (!ApplicationStateHelper.usesOldPasswordMechanism(context)) {

					// A null password is passed on unchanged to resetPasswordIfNeeded.
					if (ApplicationStateHelper.getPassword(context) == null)
						Log.i("Clearing password (setting null)");
					resetPasswordIfNeeded(dpm, ApplicationStateHelper.getPassword(context));

					dpm.lockNow();
					// Without an information class the device is still locked and flagged, just
					// with no activity shown.
					if (informationActivityClass == null)
						return;
					Intent activityIntent = new Intent(context, informationActivityClass);
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.getApplicationContext().startActivity(activityIntent);
				} else {
					// With the old mechanism, a null class returns before the password is reset.
					if (oldPasswordActivityClass == null)
						return;
					resetPasswordIfNeeded(dpm, ApplicationStateHelper.getOldPassword(context));

					Intent activityIntent = new Intent(context, oldPasswordActivityClass);
					activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.getApplicationContext().startActivity(activityIntent);
				}
			} catch (SecurityException e) {
				lockedState.set(context, false);
				throw new LockException(e.getMessage());
			}
		}
	}

	public static void resetPasswordIfNeeded(DevicePolicyManager dpm, String password) {
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// Below API 24 the password is always reset. From 24 on it is reset only when no secure
		// lock exists, and never when KeyguardManager is unavailable.
		if (Build.VERSION.SDK_INT < 24 || km != null && !km.isDeviceSecure()) {
			dpm.resetPassword(password, 0);
		}
	}

	public static void launchEmergencyDialer(Context context) {
		Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		setEmergencyDialInProgress(true);
		context.startActivity(intent);
		// 5000 ms with a 1 ms tick; only onFinish matters. CountDownTimer needs a thread with a
		// Looper.
		new CountDownTimer(5000, 1) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				setEmergencyDialInProgress(false);
			}
		}.start();
	}

	public static String qualifyName(String s) {
		return "com.telnolin.android.theftprotection." + s;
	}

	/**
	 * A {@link BroadcastReceiver} which clears the lock state when the user
	 * unlocks the device.
	 */
	public static final class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// USER_PRESENT while the screen is on is taken as the user unlocking; this clears the
			// locked state.
			if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
					// The intent was received after the device was unlocked
					unlockDevice(context);
				}
			}
		}
	}

	/**
	 * Initializes the locker for using the new password mechanism. This method
	 * is equivalent to calling
	 * {@link #initialize(Context, Class, Class) initialize(context,
	 * informationActivityClass, null)}.
	 */
	public static void initializeWithInformation(Context context, Class<? extends InformationActivity> informationActivityClass) {

		if (context == null)
			throw new NullPointerException("context cannot be null");

		initialize(context, informationActivityClass, null);
	}

	/**
	 * Locks the device after checking that the locker is initialized and the
	 * device admin is active.
	 */
	public static void lockWhenReady() throws LockException {
		checkInitialized();
		if (!DeviceAdminCheck.isDeviceAdminActive(context))
			throw new NoDeviceAdminException();
		lockDevice();
	}

	/**
	 * This function unlocks the device by clearing the password.
	 * 
	 * @return <tt>true</tt> if the password was cleared (Android versions
	 *         before 7.0), false otherwise
	 */
	public static boolean unlock() {
		Log.i("Unlocking");
		checkInitialized();
		// VERSION_CODES.N is API 24, the same cutoff as resetPasswordIfNeeded. An empty password
		// clears the lock before the device is relocked and the state cleared. From N on, nothing
		// changes and false is returned.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
			dpm.resetPassword("", 0);
			dpm.lockNow();
			unlockDevice(context);
			return true;
		}
		return false;
	}

	public static void unlockDevice(Context context) {
		// A null argument falls back to the stored context. If both are null, only an error is
		// logged.
		Context context2 = (context == null) ? TorrilixDeviceLocker.context : context;
		if (context2 != null) {
			if (lockedState.get(context2)) {
				synchronized (lock) {
					// The alarm is stopped when one is pending or recorded as running.
					if (alarmPending || AlarmSettings.ALARM_RUNNING.get(context2)) {
						TorrilixAlarm.stopAlarm(context2);
						alarmPending = false;
					}
				}
				// The flag is cleared before listeners run, so onUnlocked handlers see the device
				// as unlocked. The timeout is then reset to 0.
				lockedState.set(context2, false);
				((DevicePolicyManager) context2.getSystemService(Context.DEVICE_POLICY_SERVICE))
						.setMaximumTimeToLock(new ComponentName(context2, TorrilixAdminReceiver.class), 0);
				final Context finalContext = context2;
				lockListeners.dispatch(new ListenerRegistry.Callback<LockListener>() {
					@Override
					public void invoke(LockListener target) {
						target.onUnlocked(finalContext);
					}
				});
			}
		} else
			Log.e("Context is null, can not perform actions");
	}

	/**
	 * Gets the state of device locking.
	 * 
	 * @return The preference storing whether the device should be locked.
	 */
	public static BooleanPreference getLockedState() {
		return lockedState;
	}

	/**
	 * Adds a lock listener that will be notified when the device gets unlocked.
	 * 
	 */
	public static void addLockListener(LockListener listener) {

		if (listener == null)
			throw new NullPointerException("listener cannot be null");

		lockListeners.add(listener);
	}

	/**
	 * 
	 * Removes a lock listener.
	 * 
	 */
	public static void removeLockListener(LockListener listener) {

		if (listener == null)
			throw new NullPointerException("listener cannot be null");

		lockListeners.remove(listener);
	}

	/**
	 * Notified when the device gets unlocked.
	 */
	public interface LockListener {

		/**
		 * Called when the device gets unlocked.
		 * 
		 * @param context
		 *            The Context object.
		 */
		void onUnlocked(Context context);
	}

	/**
	 * Raised when one tries to use a locker which was not initialized before
	 * 
	 */
	public static final class LockerNotInitializedException extends RuntimeException {
		public LockerNotInitializedException(String reason) {
			super(reason);
		}
	}

	public static final class AndroidThreeUnsupportedException extends RuntimeException {
		public AndroidThreeUnsupportedException() {
			super("Android 3 is not supported");
		}
	}

	/**
	 * Volatile because the main-thread poll reads it while other threads may write it.
	 */
	public static volatile boolean emergencyDialInProgress = false;

	public static boolean isEmergencyDialInProgress() {
		return emergencyDialInProgress;
	}

	public static boolean setEmergencyDialInProgress(boolean status) {
		emergencyDialInProgress = status;
		return status;
	}
}
