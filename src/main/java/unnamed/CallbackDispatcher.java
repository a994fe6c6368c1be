package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telnolin.android.app.elecom.shop.ElecomActivationCodeSetupScreen;
import com.telnolin.android.app.elecom.shop.ElecomWizardWelcomeScreenShop;
import com.telnolin.android.commonappcomponents.InitialisationStorage;
import com.telnolin.android.commonappcomponents.TorrilixApplication;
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
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.mainscreen.BasicMainScreen;
import com.telnolin.android.guicomponents.setup.SetupActivity;
import com.telnolin.android.guicomponents.setup.WizardCompleteScreen;
import com.telnolin.android.guicomponents.setup.WizardInstructionScreen;
import com.telnolin.android.internal.utils.Log;
import com.telnolin.android.owntheftprotection.TheftProtectionStorage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes the setup wizard: holds the ordered steps with the condition of each, starts the next step
 * whose condition holds and, after the last one, marks the setup as completed, opens the main screen
 * and runs the registered callbacks once the initialisation is ready too.
 */
public final class CallbackDispatcher {

	/**
	 * Told about the setup. Users override only the methods they need.
	 */
	public static abstract class Callback {
		public void onStart() {
		}

		/** The setup has been completed. */
		public void onFinish() {
		}

		/** The setup has been completed. */
		public void onCompleted() {
		}

		/** Setup completed and initialisation ready. */
		public void onReady() {
		}

		public void onCancelled() {
		}

		public void onReset() {
		}

		public void onSkipped() {
		}

		public void onFailed() {
		}
	}

	/** Step ids, in the order the wizard shows them */
	private static final int PASSWORD = 3, PIN = 4, REMOTE_CONTROL = 5,
			REMOTE_CONTROL_SUMMARY = 6, USSD = 7, WEB_FILTER = 8, PERMISSIONS = 9, COMPLETE = 10;

	private static final Class<?>[] STEPS = {ElecomWizardWelcomeScreenShop.class, ElecomActivationCodeSetupScreen.class,
			ElecomWizardInstructionScreen.class, ElecomWizardPasswordScreen.class, ElecomWizardPinScreen.class,
			ElecomWizardRemoteControlScreen.class, ElecomWizardRemoteControlSummaryScreen.class, ElecomWizardUssdScreen.class,
			ElecomWizardWebFilterScreen.class, ElecomWizardPermissionScreen.class, ElecomWizardCompleteScreen.class};

	private static final CallbackDispatcher INSTANCE = new CallbackDispatcher();

	private final List<Callback> callbacks = new ArrayList<>();

	/** setup screens created so far; finished ones are dropped when looked at */
	private final List<WeakReference<SetupActivity>> activities = new ArrayList<>();

	public static CallbackDispatcher getInstance() {
		return INSTANCE;
	}

	/**
	 * @return true if the activity is the only setup screen still open, so leaving it would leave the setup
	 */
	public static boolean isLastSetupActivity(final Activity activity) {
		for (final SetupActivity a : INSTANCE.getOpenActivities()) {
			if (a != activity) {
				return false;
			}
		}
		return true;
	}

	public void onActivityCreated(final SetupActivity activity) {
		this.activities.add(new WeakReference<>(activity));
	}

	private List<SetupActivity> getOpenActivities() {
		final List<SetupActivity> open = new ArrayList<>();
		for (int i = this.activities.size() - 1; i >= 0; i--) {
			final SetupActivity a = this.activities.get(i).get();
			if (a == null || a.isFinishing() || (Build.VERSION.SDK_INT >= 17 && a.isDestroyed())) {
				this.activities.remove(i);
			} else {
				open.add(a);
			}
		}
		return open;
	}

	/**
	 * Starts the setup with its first step.
	 */
	public void startSetup(final Activity from) {
		Log.i("Starting setup");
		for (final Callback c : getCallbacks()) {
			c.onStart();
		}
		startStep(from, 0);
	}

	/**
	 * Stores the acceptance of the EULA and the privacy policy.
	 */
	public void acceptPolicies() {
		EndConsumerGuiStorage.ALL_POLICIES_ACCEPTED.set(true);
	}

	/**
	 * Leaves the given step: starts the next step whose condition holds, or completes the setup.
	 */
	public void showNextScreen(final SetupActivity current) {
		// either completion screen is the last step
		int index = current instanceof WizardCompleteScreen ? STEPS.length : 0;
		for (int i = 0; i < STEPS.length; i++) {
			if (STEPS[i].isInstance(current)) {
				index = i + 1;
			}
		}
		startStep(current, index);
	}

	private void startStep(final Activity from, int index) {
		while (index < STEPS.length && !isStepNeeded(from, index)) {
			index++;
		}
		if (index < STEPS.length) {
			Class<?> step = STEPS[index];
			if (index == COMPLETE && WizardInstructionScreen.isSkipped()) {
				step = ElecomWizardCompleteWithSettingsScreen.class;
			}
			Log.i("Setup step " + step.getSimpleName());
			from.startActivity(new Intent(from, step));
		} else {
			completeSetup(from);
		}
	}

	/**
	 * The condition of each step. Skipping on the instruction screen leaves out the optional features.
	 */
	private static boolean isStepNeeded(final Context context, final int step) {
		final boolean optional = !WizardInstructionScreen.isSkipped();
		switch (step) {
			case PASSWORD:
			case REMOTE_CONTROL:
				return optional && TorrilixApplication.hasTheftProtection();
			case PIN:
				return optional && TorrilixApplication.isFullTheftProtection();
			case REMOTE_CONTROL_SUMMARY:
				return optional && TorrilixApplication.hasTheftProtection()
						&& (TheftProtectionStorage.USER_WANTS_REMOTE_LOCK.get() || TheftProtectionStorage.USER_WANTS_SIM_CHANGE_DETECTION.get());
			case USSD:
				return optional && DialerAvailability.isDialerAvailable(context);
			case WEB_FILTER:
				return optional && (TorrilixApplication.hasUrlFilterForAndroid6AndAbove() || Build.VERSION.SDK_INT < 23);
			case PERMISSIONS:
				return !WebFilterManager.getInstance().hasPermissions(context);
			default:
				return true;
		}
	}

	/**
	 * Marks the setup as completed, closes the setup screens and opens the main screen.
	 */
	private void completeSetup(final Activity from) {
		Log.i("Setup completed");
		EndConsumerGuiStorage.SETUP_COMPLETED.set(true);
		final Intent intent = new Intent(from, BasicMainScreen.getMainScreenClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		from.startActivity(intent);
		for (final SetupActivity a : getOpenActivities()) {
			a.finish();
		}
		for (final Callback c : getCallbacks()) {
			c.onFinish();
			c.onCompleted();
		}
		onReady();
	}

	/**
	 * Runs onReady of every registered callback once both the setup and the initialisation are complete,
	 * and forgets them. The initialisation calls this when it is done.
	 */
	public void onReady() {
		if (!EndConsumerGuiStorage.SETUP_COMPLETED.get() || !InitialisationStorage.INIT_COMPLETED.get()) {
			return;
		}
		final List<Callback> ready = getCallbacks();
		synchronized (this.callbacks) {
			this.callbacks.removeAll(ready);
		}
		for (final Callback c : ready) {
			c.onReady();
		}
	}

	public void addCallback(final Callback callback) {
		synchronized (this.callbacks) {
			if (!this.callbacks.contains(callback)) {
				this.callbacks.add(callback);
			}
		}
	}

	public void removeCallback(final Callback callback) {
		synchronized (this.callbacks) {
			this.callbacks.remove(callback);
		}
	}

	private List<Callback> getCallbacks() {
		synchronized (this.callbacks) {
			return new ArrayList<>(this.callbacks);
		}
	}
}
