package com.torrilix.mobile.security.setup;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.torrilix.mobile.security.TorrilixActivity;
import com.torrilix.mobile.security.lockscreen.LockScreen;

import java.util.List;

import unnamed.AppSettings;
import unnamed.HomeScreenDialogHandler;
import unnamed.HomeScreenDialogStateHandler;
import unnamed.LocateDialogHandler;
import unnamed.LocateDialogStateHandler;
import unnamed.PreferenceHost;
import unnamed.SetupHelper;
import unnamed.SetupLauncher;
import unnamed.UssdDialogHandler;
import unnamed.UssdDialogStateHandler;

/**
 * Abstract class that is used as a generic activity during the setup.
 */
public abstract class SetupActivity extends TorrilixActivity implements PreferenceHost {
	/**
	 * The dialog handlers get only pause and resume calls, driven by this activity's lifecycle.
	 */
	private final HomeScreenDialogStateHandler homeScreenDialogStateHandler = new HomeScreenDialogHandler(
			SetupActivity.this);
	private final UssdDialogStateHandler ussdDialogStateHandler = new UssdDialogHandler(SetupActivity.this);
	private final LocateDialogStateHandler locateDialogStateHandler = new LocateDialogHandler(
			SetupActivity.this);

	/**
	 * Starts the first home activity that is not LockScreen. With several launchers installed, only
	 * one is started.
	 */
	private void launchStandardHomeActivity() {

		final PackageManager pm = getPackageManager();

		final Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		final List<ResolveInfo> homeApps = pm.queryIntentActivities(homeIntent, 0);

		for (final ResolveInfo resolveInfo : homeApps) {
			final ActivityInfo activityInfo = resolveInfo.activityInfo;
			final ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName,
					activityInfo.name);
			// LockScreen is skipped if it shows up among the home activities, so back never lands
			// on it.
			boolean lockScreen = componentName.getClassName().equals(LockScreen.class.getName());
			if (!lockScreen) {
				final Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.setComponent(componentName);
				startActivity(launchIntent);
				return;
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back goes to a launcher only while the app is not activated and SetupLauncher asks for
		// it. Otherwise back acts normally.
		if (SetupLauncher.getInstance().shouldRedirectHome(this) && !AppSettings.getInstance().isActivated()) {
			launchStandardHomeActivity();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected final void doOnCreate(final Bundle savedInstanceState) {
		// Registered before the subclass hook runs and unregistered after its destroy hook, so
		// subclasses always run while registered.
		SetupLauncher.getInstance().register(SetupActivity.this);
		(new SetupHelper(this)).init();
		onCreateSetupActivity(savedInstanceState);
	}

	@Override
	protected final void doOnResume() {
		// The handlers resume before the subclass hook.
		homeScreenDialogStateHandler.resume();
		ussdDialogStateHandler.resume();
		locateDialogStateHandler.resume();
		onResumeSetupActivity();
	}

	@Override
	protected void doOnPause() {
		// There is no window token without a focused view, so the keyboard is hidden only when
		// something has focus.
		if (getCurrentFocus() != null) {
			/**
			 * Prevent the soft keyboard from remaining open.
			 */
			final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// Subclasses overriding doOnPause must call super, or these handlers are never paused.
		homeScreenDialogStateHandler.pause();
		ussdDialogStateHandler.pause();
		locateDialogStateHandler.pause();

	}

	@Override
	protected final void doOnDestroy() {
		onDestroySetupActivity();
		SetupLauncher.getInstance().unregister(SetupActivity.this);
	}

	/**
	 * Executes when the setup activity is created.
	 *
	 * @param savedInstanceState the bundle containing instance data
	 */
	protected void onCreateSetupActivity(final Bundle savedInstanceState) {
	}

	/**
	 * Executes when the setup activity is resumed.
	 */
	protected void onResumeSetupActivity() {
	}

	/**
	 * Executes when the setup activity is destroyed.
	 */
	protected void onDestroySetupActivity() {
	}

	@Override
	public final ViewGroup getPreferenceViewContainer() {
		return (ViewGroup) findViewById(android.R.id.content);
	}

	/**
	 * Executes when doing an onActivityResult.
	 *
	 * @param requestCode the requestCode
	 * @param resultCode  the resultCode
	 * @param data        the intent
	 * @return true if the activity result is handled. False if not handled and
	 * the SetupHelper should handle the Activity result.
	 */
	protected boolean doOnActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The default leaves every result to SetupHelper.
		return false;
	}

	@Override
	protected final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The subclass handles results first. Returning true skips both super and SetupHelper.
		if (!doOnActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
			(new SetupHelper(this)).handleActivityResult(requestCode, resultCode, data);
		}
	}

}
