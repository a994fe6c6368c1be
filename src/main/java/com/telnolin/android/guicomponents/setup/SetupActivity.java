package com.telnolin.android.guicomponents.setup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.EndConsumerGuiStorage;
import com.telnolin.android.guicomponents.TorrilixActivity;

import java.util.List;

import unnamed.CallbackDispatcher;
import unnamed.FragmentResumeTask;
import unnamed.FragmentViewProvider;

/**
 * Base for setup screens. Its final lifecycle hooks forward to the overridable onSetup* methods,
 * so subclasses extend those instead.
 */
public abstract class SetupActivity extends TorrilixActivity implements FragmentViewProvider
{

public final void launchOtherHomeApps()
{
	//launch other home apps
	final PackageManager packageManager = getPackageManager();
	final Intent intent = new Intent(Intent.ACTION_MAIN, null);
	intent.addCategory(Intent.CATEGORY_HOME);
	// With flags 0 this returns every activity that answers the home intent, including this app's
	// own.
	final List<ResolveInfo> otherHomeApplicationActivities = packageManager.queryIntentActivities(intent, 0);
	for (final ResolveInfo info : otherHomeApplicationActivities)
	{
		final ActivityInfo activityInfo = info.activityInfo;
		final ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);

		// This app's own entry is skipped. The first other home activity found is started.
		if (!name.getPackageName().equals(getPackageName()))
		{
			final Intent launchIntent = new Intent(Intent.ACTION_MAIN);
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.setComponent(name);
			startActivity(launchIntent);
			return;
		}
	}
}

@Override
public final void onCreateExtra(final Bundle savedInstanceState)
{
	// The dispatcher and resume task are set up before the subclass hook runs.
	CallbackDispatcher.getInstance().onActivityCreated(this);

	new FragmentResumeTask(this).execute();

	onSetupCreate(savedInstanceState);

	// Set after onSetupCreate, so the app title and icon replace any set by the subclass.
	setActionBarTitle(TorrilixApplication.getAppName());
	setActionBarIcon(TorrilixApplication.getProtectionMode());
}

@Override
public final void onDestroyExtra()
{
	onSetupDestroyed();
}

/**
 * Is called when the setup activity is created, similar to the {@link android.app.Activity#onCreate} method
 *
 * @param savedInstanceState
 * 		the {@link Bundle} passed to {@link #onCreateExtra}.
 */
public void onSetupCreate(final Bundle savedInstanceState)
{
}

public void onSetupDestroyed()
{
}

@Override
public void onBackPressed()
{
	// On the last setup screen, before setup is completed, back switches to another home app
	// instead of closing this activity.
	if (CallbackDispatcher.isLastSetupActivity(this) && !EndConsumerGuiStorage.SETUP_COMPLETED.get())
	{
		launchOtherHomeApps();
	}
	else
	{
		super.onBackPressed();
	}
}

@Override
public void onPauseExtra()
{
	// getCurrentFocus is null when no view has focus, so there is no window token to hide the
	// keyboard from.
	if (getCurrentFocus() != null)
	{
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	onSetupPaused();
}

public void onSetupPaused()
{
}

@Override
public final void onResumeExtra()
{
	onSetupResumed();
}

public void onSetupResumed()
{
}

/**
 * Is called before a dialog is shown over this setup screen.
 */
public void prepareForDialog()
{
}

/**
 * Is called before an activity of another app is started from this setup screen.
 */
public void beforeStartingExternalActivity()
{
}

@Override
public final ViewGroup getContentContainer()
{
	return (ViewGroup) findViewById(android.R.id.content);
}

}
