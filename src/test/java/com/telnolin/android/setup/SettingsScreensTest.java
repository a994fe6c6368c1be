package com.telnolin.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.telnolin.android.TestSupport;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.elecom.ElecomObservationScreen;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.endconsumerappcomponents.securityadvisor.SecurityAdvisorScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.preferences.TorrilixCheckBoxPreference;
import com.telnolin.standin.StandInServer;
import com.torrilix.mobile.security.elecom.shop.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import unnamed.MalwareDetectionManager;

/**
 * Screens opened from the main screen after the setup: monitoring settings and the security advisor.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = TestSupport.startServer();
		EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
	}

	@After
	public void stopServer() {
		TestSupport.stopServer(server);
	}

	private static MainScreen mainScreen() throws Exception {
		TestSupport.waitFor(() -> MalwareDetectionManager.isInitialized());
		final MainScreen screen = Robolectric.buildActivity(MainScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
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
