package com.telnolin.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.telnolin.android.TestSupport;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.elecom.ElecomObservationScreen;
import com.telnolin.android.endconsumerappcomponents.common.SettingsScreenWithMonitoringOptions;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.endconsumerappcomponents.securityadvisor.SecurityAdvisorScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;
import com.telnolin.android.malwaredetection.TorrilixMalwareDetectionService;
import com.telnolin.android.owntheftprotection.TheftProtectionScreen;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.telnolin.android.ussd.UssdStorage;
import com.telnolin.standin.StandInServer;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.ussd.UssdBlockScreen;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.ApplicationStateHelper;
import unnamed.MalwareDetectionManager;

/**
 * Screens opened from the main screen after the setup: monitoring settings and the security advisor.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private StandInServer server;
	/** The main screen of the test, stopped after it so that its screens' storage listeners go */
	private ActivityController<MainScreen> main;

	@Before
	public void startServer() throws Exception {
		server = TestSupport.startServer();
		EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
	}

	@After
	public void stopServer() {
		if (main != null) {
			main.pause().stop().destroy();
		}
		TestSupport.stopServer(server);
	}

	private MainScreen mainScreen() throws Exception {
		TestSupport.waitFor(() -> MalwareDetectionManager.isInitialized());
		main = Robolectric.buildActivity(MainScreen.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	@Test
	public void theAppMonitoringSwitchIsStoredAndReachesTheEngine() throws Exception {
		final MainScreen screen = mainScreen();
		screen.navigateTo(ElecomObservationScreen.class);
		shadowOf(Looper.getMainLooper()).idle();
		final boolean before = MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get();
		((TorrilixCheckBoxPreference) screen.findViewById(R.id.appMonitoringCheckbox)).getSwitch().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(before, MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get());
		assertEquals(!before, MalwareDetectionManager.isAppMonitoringEnabled());
	}

	/** The options menu's Settings item, as the user opens it from the dashboard. */
	private MainScreen settings() throws Exception {
		final MainScreen screen = mainScreen();
		shadowOf(screen).clickMenuItem(R.id.actionbarMenuSettings);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SettingsScreenWithMonitoringOptions.class, screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());
		return screen;
	}

	private static void click(final MainScreen screen, final int preference) {
		((TorrilixCheckBoxPreference) screen.findViewById(preference)).getSwitch().performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Switches USSD protection on in Settings and presses OK in its dialog. */
	private MainScreen ussdProtectionOn() throws Exception {
		final MainScreen screen = settings();
		click(screen, R.id.ussdProtectionPreference);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	private static ResolveInfo ussdTarget() {
		return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
				new Intent(Intent.ACTION_DIAL, Uri.parse("tel:*100%23")), PackageManager.MATCH_DEFAULT_ONLY);
	}

	@Test
	public void thePermanentNotificationSwitchedOffStopsItsServiceAndOnStartsItAgain() throws Exception {
		final MainScreen screen = settings();
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		click(screen, R.id.permanentNotificationCheckbox);
		assertFalse(EndConsumerGuiStorage.PERMANENT_NOTIFICATION_ENABLED.get());
		assertEquals(TorrilixMalwareDetectionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

		click(screen, R.id.permanentNotificationCheckbox);
		assertEquals(TorrilixMalwareDetectionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void settingsAppMonitoringSwitchTurnsTheEnginesAppMonitoringOffAndOn() throws Exception {
		final MainScreen screen = settings();
		assertTrue(MalwareDetectionStorage.USER_WANTS_APP_MONITORING.get());
		click(screen, R.id.appMonitoringCheckbox);
		assertFalse(MalwareDetectionManager.isAppMonitoringEnabled());
		click(screen, R.id.appMonitoringCheckbox);
		assertTrue(MalwareDetectionManager.isAppMonitoringEnabled());
	}

	@Test
	public void ussdProtectionSwitchedOnInSettingsSendsUssdCodesToTheBlockScreen() throws Exception {
		ussdProtectionOn();
		assertTrue(UssdStorage.USER_WANTS_USSD_PROTECTION.get());
		assertEquals(UssdBlockScreen.class.getName(), ussdTarget().activityInfo.name);
	}

	@Test
	public void backFromTheChooserWithAnotherDefaultDialerSettingsShowUssdProtectionOff() throws Exception {
		final ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
		final IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("tel");
		final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(dialer);
		packages.addIntentFilterForActivity(dialer, filter);
		RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(filter, IntentFilter.MATCH_CATEGORY_SCHEME,
				new ComponentName[] {dialer}, dialer);

		final MainScreen screen = ussdProtectionOn();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		// the user leaves the chooser without picking this app
		main.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UssdStorage.USER_WANTS_USSD_PROTECTION.get());
		assertFalse(((TorrilixCheckBoxPreference) screen.findViewById(R.id.ussdProtectionPreference)).getSwitch().isChecked());
		assertEquals(dialer.getClassName(), ussdTarget().activityInfo.name);
	}

	@Test
	public void settingsResetPasswordsAfterTheRightPassword() throws Exception {
		ApplicationStateHelper.savePassword(RuntimeEnvironment.getApplication(), "secret1");
		TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(true);
		settings().findViewById(R.id.removePasswords).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextPassword)).setText("secret1");
		dialog.findViewById(R.id.btnOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ApplicationStateHelper.isPasswordDefined(RuntimeEnvironment.getApplication()));
		assertFalse(TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.get());
	}

	@Test
	public void theWhitelistAsksForTheContactsPermissionFirst() throws Exception {
		final MainScreen screen = mainScreen();
		screen.navigateTo(TheftProtectionScreen.class);
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.goToContactList).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void theSecurityAdvisorReportsAnOpenWifiNetwork() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		final WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		final WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("CafeFree");
		shadowOf(info).setBSSID("00:11:22:33:44:55");
		shadowOf(info).setNetworkId(3);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf(wifi).setScanResults(Collections.singletonList(
				ShadowScanResult.newInstance("CafeFree", "00:11:22:33:44:55", "[ESS]", -50, 2412)));

		final MainScreen screen = mainScreen();
		screen.navigateTo(SecurityAdvisorScreen.class);
		shadowOf(Looper.getMainLooper()).idle();
		final TorrilixCheckBoxPreference row = (TorrilixCheckBoxPreference) screen.findViewById(R.id.setting_wifi_connection);
		final String text = row.getTextView().getText().toString();
		assertTrue(text, text.contains("CafeFree") && text.contains("open"));
		row.getSwitch().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started;
		do {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (started != null && !Settings.ACTION_WIFI_SETTINGS.equals(started.getAction()));
		assertNotNull("Wi-Fi settings opened", started);
	}
}
