package com.telnolin.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnolin.android.app.elecom.shop.ElecomActivationCodeSetupScreen;
import com.telnolin.android.app.elecom.shop.ElecomWizardWelcomeScreenShop;
import com.telnolin.android.elecom.ElecomWizardCompleteWithSettingsScreen;
import com.telnolin.android.elecom.ElecomWizardInstructionScreen;
import com.telnolin.android.elecom.ElecomWizardRemoteControlScreen;
import com.telnolin.android.elecom.ElecomWizardRemoteControlSummaryScreen;
import com.telnolin.android.endconsumerappcomponents.mainscreen.LoadingActivity;
import com.telnolin.android.endconsumerappcomponents.mainscreen.MainScreen;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.setup.WizardInstructionScreen;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;
import com.telnolin.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The setup wizard as the launcher starts it and CallbackDispatcher routes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(0);
		System.setProperty("torrilix.server", server.getBaseUrl());
		WizardInstructionScreen.skipped = false;
	}

	@After
	public void stopServer() {
		server.stop();
		WizardInstructionScreen.skipped = false;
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
		final View view = find(activity.getWindow().getDecorView(), text);
		view.performClick();
	}

	private static View find(final View view, final String text) {
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void freshStartWalksTheWizardToTheMainScreen() {
		Robolectric.buildActivity(LoadingActivity.class).setup();
		click(next(ElecomWizardWelcomeScreenShop.class), "Accept and continue");
		assertTrue(EndConsumerGuiStorage.ALL_POLICIES_ACCEPTED.get());
		// The activation step lets only a licensed user on; the licence server refuses, so the walk
		// goes on behind that check, where a trial or full licence would take it.
		final Activity activation = next(ElecomActivationCodeSetupScreen.class);
		assertNull(find(activation.getWindow().getDecorView(), "Skip"));
		unnamed.CallbackDispatcher.getInstance().showNextScreen((com.telnolin.android.guicomponents.setup.SetupActivity) activation);
		click(next(ElecomWizardInstructionScreen.class), "Skip");
		assertFalse(EndConsumerGuiStorage.SETUP_COMPLETED.get());
		click(next(ElecomWizardCompleteWithSettingsScreen.class), "No");
		next(MainScreen.class);
		assertTrue(EndConsumerGuiStorage.SETUP_COMPLETED.get());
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
}
