package com.telnolin.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telnolin.android.TestSupport;
import com.telnolin.android.app.elecom.shop.ElecomActivationCodeSetupScreen;
import com.telnolin.android.app.elecom.shop.ElecomWizardWelcomeScreenShop;
import com.telnolin.android.commonappcomponents.malwaredetection.MalwareDetectionStorage;
import com.telnolin.android.elecom.ElecomWizardCompleteScreen;
import com.telnolin.android.elecom.ElecomWizardCompleteWithSettingsScreen;
import com.telnolin.android.elecom.ElecomWizardInstructionScreen;
import com.telnolin.android.elecom.ElecomWizardPasswordScreen;
import com.telnolin.android.elecom.ElecomWizardPermissionScreen;
import com.telnolin.android.elecom.ElecomWizardPinScreen;
import com.telnolin.android.elecom.ElecomWizardRemoteControlScreen;
import com.telnolin.android.elecom.ElecomWizardRemoteControlSummaryScreen;
import com.telnolin.android.elecom.ElecomWizardUssdScreen;
import com.telnolin.android.elecom.ElecomWizardWebFilterScreen;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.setup.SetupActivity;
import com.telnolin.android.guicomponents.setup.WizardInstructionScreen;
import com.telnolin.android.malwaredetection.TorrilixAccessibilityService;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.telnolin.android.ussd.UssdStorage;
import com.telnolin.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;

import unnamed.ApplicationStateHelper;
import unnamed.CallbackDispatcher;
import unnamed.DialerAvailability;
import unnamed.MalwareDetectionManager;
import unnamed.PermissionHelper;
import unnamed.StringResources;

/**
 * The setup wizard as the launcher starts it and CallbackDispatcher routes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = TestSupport.startServer();
		WizardInstructionScreen.skipped = false;
	}

	@After
	public void stopServer() {
		TestSupport.stopServer(server);
		WizardInstructionScreen.skipped = false;
		DialerAvailability.dialerCache = null;
	}

	/** Lets the main looper run and returns the activity started last, built and resumed. */
	static Activity next(final Class<?> expected) {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent last = null;
		while (intent != null) {
			last = intent;
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(expected.getName(), last == null ? null : last.getComponent().getClassName());
		return Robolectric.buildActivity(expected.asSubclass(Activity.class), last).setup().get();
	}

	static void click(final Activity activity, final String text) {
		TestSupport.find(activity.getWindow().getDecorView(), text).performClick();
	}

	@Test
	public void freshStartWalksTheWizardToTheMainScreen() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		click(next(ElecomWizardWelcomeScreenShop.class), "Accept and continue");
		assertTrue(EndConsumerGuiStorage.ALL_POLICIES_ACCEPTED.get());
		// The activation step lets only a licensed user on; the licence server refuses, so the walk
		// goes on behind that check, where a trial or full licence would take it.
		final Activity activation = next(ElecomActivationCodeSetupScreen.class);
		assertNull(TestSupport.find(activation.getWindow().getDecorView(), "Skip"));
		unnamed.CallbackDispatcher.getInstance().showNextScreen((com.telnolin.android.guicomponents.setup.SetupActivity) activation);
		click(next(ElecomWizardInstructionScreen.class), "Skip");
		assertFalse(EndConsumerGuiStorage.SETUP_COMPLETED.get());
		click(next(ElecomWizardCompleteWithSettingsScreen.class), "No");
		next(MainScreen.class);
		assertTrue(EndConsumerGuiStorage.SETUP_COMPLETED.get());
	}

	/** Types the text into the field and its repeat field, found by their hints, as a user does. */
	private static Activity typeTwice(final Activity step, final String hint, final String text) {
		type(step.getWindow().getDecorView(), hint, text);
		return step;
	}

	private static void type(final View view, final String hint, final String text) {
		if (view instanceof EditText && String.valueOf(((EditText) view).getHint()).matches("(?i)(repeat )?" + hint)) {
			((EditText) view).setText(text);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				type(((ViewGroup) view).getChildAt(i), hint, text);
			}
		}
	}

	@Test
	public void licensedUserWalksEveryOptionalStepToTheMainScreen() {
		// a phone with a dialer app, so the USSD step is shown
		final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		final ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.Dial");
		final IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
		dial.addDataScheme("tel");
		dial.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(pm).addActivityIfNotPresent(dialer);
		shadowOf(pm).addIntentFilterForActivity(dialer, dial);
		DialerAvailability.dialerCache = null;

		Robolectric.buildActivity(LoadingActivity.class).setup();
		click(next(ElecomWizardWelcomeScreenShop.class), "Accept and continue");
		// behind the licence check, as a licensed user's path goes on
		CallbackDispatcher.getInstance().showNextScreen((SetupActivity) next(ElecomActivationCodeSetupScreen.class));
		click(next(ElecomWizardInstructionScreen.class), "Next");

		// with app blocking the password step first asks for drawing over other apps
		final Activity password = typeTwice(next(ElecomWizardPasswordScreen.class), "Password", "secret12");
		click(password, "Next");
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		ShadowSettings.setCanDrawOverlays(true);
		click(password, "Next");
		assertTrue(ApplicationStateHelper.isPasswordCorrect(password, "secret12"));

		// a PIN of digits only breaks the PIN rule: a message, no next step
		final Activity pin = typeTwice(next(ElecomWizardPinScreen.class), "PIN", "4711");
		click(pin, "Next");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pin.getString(StringResources.error_pins_syntax_incorrect)) != null);
		click(typeTwice(pin, "PIN", "pin4711"), "Next");
		assertEquals("pin4711", PermissionHelper.PIN.get(pin));

		// "Yes" is preselected: Next asks for device administration, its grant goes on
		final Activity remote = next(ElecomWizardRemoteControlScreen.class);
		click(remote, "Next");
		final Intent admin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
		shadowOf(remote).receiveResult(admin, Activity.RESULT_OK, null);
		assertTrue(TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.get());
		click(next(ElecomWizardRemoteControlSummaryScreen.class), "Next");

		final Activity ussd = next(ElecomWizardUssdScreen.class);
		click(ussd, "No");
		click(ussd, "Next");

		// the web filter needs the accessibility service: OK opens its settings, the user turns it on
		final Activity webFilter = next(ElecomWizardWebFilterScreen.class);
		click(webFilter, "Next");
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
		Settings.Secure.putString(webFilter.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				new ComponentName(webFilter, TorrilixAccessibilityService.class).flattenToString());
		MalwareDetectionManager.notifyAccessibilityStateChanged(true);
		click(webFilter, "Next");

		// every permission is granted here, so the permission step is left out
		click(next(ElecomWizardCompleteScreen.class), "No");
		next(MainScreen.class);
		assertTrue(EndConsumerGuiStorage.SETUP_COMPLETED.get());
		assertTrue(MalwareDetectionStorage.USER_WANTS_WEB_FILTERING.get());
		assertFalse(UssdStorage.USER_WANTS_USSD_PROTECTION.get());
	}

	@Test
	public void backOnTheWelcomeScreenStaysInTheFirstStep() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		final Activity welcome = next(ElecomWizardWelcomeScreenShop.class);
		welcome.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(welcome.isFinishing());
		assertFalse(EndConsumerGuiStorage.ALL_POLICIES_ACCEPTED.get());
		assertFalse(EndConsumerGuiStorage.SETUP_COMPLETED.get());
	}

	@Test
	public void theSummaryStepIsShownOnlyWhenRemoteControlWasChosen() {
		final ElecomWizardRemoteControlScreen remote = Robolectric.buildActivity(ElecomWizardRemoteControlScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(false);
		TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.set(false);
		unnamed.CallbackDispatcher.getInstance().showNextScreen(remote);
		final Intent skipped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertFalse(ElecomWizardRemoteControlSummaryScreen.class.getName().equals(skipped.getComponent().getClassName()));

		TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.set(true);
		unnamed.CallbackDispatcher.getInstance().showNextScreen(remote);
		assertEquals(ElecomWizardRemoteControlSummaryScreen.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backFromTheAllFilesAccessSettingsWithoutTheAccessStaysOnThePermissionStep() {
		final Application app = RuntimeEnvironment.getApplication();
		// a phone with shared storage, whose user has not granted the app all-files access
		ShadowEnvironment.addExternalDir("emulated");
		shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
				AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
		final ElecomWizardPermissionScreen step = Robolectric.buildActivity(ElecomWizardPermissionScreen.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).clearNextStartedActivities();

		step.onActivityResult(2296, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
