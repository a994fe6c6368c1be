package com.telnolin.android.theftprotection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolin.android.TestSupport;
import com.telnolin.android.elecom.ElecomLockInfoScreen;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.torrilix.mobile.security.elecom.shop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AlarmSettings;
import unnamed.AppSettings;
import unnamed.ApplicationStateHelper;
import unnamed.BlacklistPreferences;
import unnamed.PermissionHelper;
import unnamed.RemoteCommandExecutor;
import unnamed.SimChangeDetector;
import unnamed.SmsBlacklist;
import unnamed.TheftProtectionSetup;
import unnamed.WhitelistManager;

/**
 * Theft protection: SMS delivered as the system delivers it, the remote commands behind the
 * licence check, SIM change, SMS blacklist and the remote-control whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

	private static final String PIN = "abc123";
	private static final String OWNER = "+491701234567";

	private Application app;
	private final List<String> passed = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.waitForStart();
		// once-per-process start, done again on this test's application
		TorrilixDeviceLocker.context = null;
		TestSupport.setStatic(SimChangeDetector.class, "context", null);
		TorrilixDeviceLocker.initializeWithInformation(app, ElecomLockInfoScreen.class);
		TheftProtectionSetup.initialize(app);
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();

		shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin(new ComponentName(app, TorrilixAdminReceiver.class));
		ApplicationStateHelper.savePassword(app, "secret12");
		PermissionHelper.savePin(app, PIN);
		TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(true);
		// what the SMS receivers of the manifest leave over reaches this one
		final IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(-1000);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {
				passed.add(intent.getStringExtra("tag"));
			}
		}, filter);
	}

	private void receiveSms(final String from, final String text) {
		final Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		intent.putExtra("pdus", new Object[]{TestSupport.pdu(from, text)});
		intent.putExtra("format", "3gpp");
		intent.putExtra("tag", from + " " + text);
		app.sendOrderedBroadcast(intent, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean locked() {
		return TorrilixDeviceLocker.getLockedState().get(app);
	}

	private String lastAnswer() {
		final ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		return sent == null ? null : sent.getDestinationAddress() + ": " + sent.getText();
	}

	@Test
	public void lockSmsIsKeptFromOtherAppsButObeyedOnlyWithALicence() {
		receiveSms(OWNER, "Lock:" + PIN);
		receiveSms(OWNER, "hello");

		assertEquals(Collections.singletonList(OWNER + " hello"), passed);
		assertFalse(locked());
		assertNull(lastAnswer());
	}

	@Test
	public void aLockTheSystemRefusesIsNotKeptAndCanBeTriedAgain() {
		TorrilixDeviceLocker.context = new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return new ContextWrapper(app) {
					@Override
					public void startActivity(final Intent intent) {
						throw new SecurityException("not allowed to start the lock screen");
					}
				};
			}
		};
		RemoteCommandExecutor.run(app, RemoteCommandExecutor.DEVICE_LOCK, PIN, OWNER);
		assertFalse(locked());

		TorrilixDeviceLocker.context = app;
		RemoteCommandExecutor.run(app, RemoteCommandExecutor.DEVICE_LOCK, PIN, OWNER);
		assertTrue(locked());
	}

	@Test
	public void lockWithTheRightPinLocksAndAnswers_aWrongPinDoesNot() {
		RemoteCommandExecutor.run(app, RemoteCommandExecutor.DEVICE_LOCK, "abc124", OWNER);
		assertFalse(locked());
		assertNull(lastAnswer());

		RemoteCommandExecutor.run(app, RemoteCommandExecutor.DEVICE_LOCK, PIN, OWNER);
		assertTrue(locked());
		assertEquals(ElecomLockInfoScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(OWNER + ": " + app.getString(unnamed.StringResources.prefs_radmin_lock_is_performed), lastAnswer());
	}

	/** Remote locating on, with the permission and the GPS it needs. */
	private LocationManager gpsOn() {
		TheftProtectionStorage.USER_WANTS_REMOTE_TRACK.set(true);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return lm;
	}

	@Test
	public void locateAnswersWithThePosition() {
		final LocationManager lm = gpsOn();

		RemoteCommandExecutor.run(app, RemoteCommandExecutor.TRACK_LOCATION, PIN, OWNER);
		final Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(52.520008);
		location.setLongitude(13.404954);
		shadowOf(lm).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();

		final String answer = lastAnswer();
		assertTrue(answer, answer.startsWith(OWNER + ": ") && answer.contains("52.520008") && answer.contains("13.404954"));
	}

	@Test
	public void locateWithoutAFixGivesUpAndSaysSo() {
		final LocationManager lm = gpsOn();

		RemoteCommandExecutor.run(app, RemoteCommandExecutor.TRACK_LOCATION, PIN, OWNER);
		assertNull(lastAnswer());
		shadowOf(Looper.getMainLooper()).idleFor(RemoteCommandExecutor.LOCATE_TIMEOUT_MS, TimeUnit.MILLISECONDS);

		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		assertEquals(OWNER + ": " + app.getString(unnamed.StringResources.track_location_error), lastAnswer());
	}

	@Test
	public void alarmStartsTheAlarm() {
		TheftProtectionStorage.USER_WANTS_REMOTE_ALARM.set(true);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_ALARM_ALERT_URI),
				new ShadowMediaPlayer.MediaInfo(60000, 0));

		RemoteCommandExecutor.run(app, RemoteCommandExecutor.DEVICE_ALARM, PIN, OWNER);

		assertTrue(AlarmSettings.ALARM_RUNNING.get(app));
		assertEquals(OWNER + ": " + app.getString(unnamed.StringResources.prefs_radmin_alarm_raised), lastAnswer());
		TorrilixAlarm.stopAlarm(app);
	}

	@Test
	public void anotherSimLocksTheDevice_theKnownSimDoesNot() {
		TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.set(true);
		AppSettings.SIM_ID.set(app, "8949000000000000001");
		final ShadowSubscriptionManager sm = shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));

		sm.setActiveSubscriptionInfoList(Collections.singletonList(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setIccId("8949000000000000001").buildSubscriptionInfo()));
		app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(locked());

		sm.setActiveSubscriptionInfoList(Collections.singletonList(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setIccId("8949000000000000002").buildSubscriptionInfo()));
		app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(locked());
	}

	@Test
	public void blacklistedSendersSmsIsDropped_anotherPasses() {
		BlacklistPreferences.ENABLED.set(app, true);
		SmsBlacklist.getInstance().add("+4915199999999");

		receiveSms("+4915199999999", "buy now");
		receiveSms("+4915188888888", "hi there");

		assertEquals(Collections.singletonList("+4915188888888 hi there"), passed);
		assertEquals(1, SmsBlacklist.getHitCount("+4915199999999"));
	}

	@Test
	public void whitelistEntryAddedByNumberIsStoredAndListed() {
		final ViewGroup screen = (ViewGroup) LayoutInflater.from(app).inflate(R.layout.whitelist_screen, null);
		((TextView) screen.findViewById(R.id.whitelistContactPickerTextView)).setText("+49 170 7654321");
		screen.findViewById(R.id.buttonNew).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(WhitelistManager.getInstance().contains("+491707654321"));
		final ViewGroup rows = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.list)).getChildAt(1);
		assertEquals(1, rows.getChildCount());
		((com.telnolin.android.owntheftprotection.whitelist.WhitelistEditor) screen.findViewById(R.id.whitelistEditor)).stopListening();
	}
}
