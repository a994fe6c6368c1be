/*
 * Final wizard screen where the user must answer yes or no, with the back button blocked until
 * then. Yes adds a shared static callback to the dispatcher, whose onCompleted starts a full
 * on-demand scan of the default targets. No removes that callback. Both answers then move on to
 * the next screen.
 */
package com.telnolin.android.guicomponents.setup;

import android.view.View;

import unnamed.CallbackDispatcher;
import unnamed.MalwareDetectionManager;
import unnamed.ScanMode;
import unnamed.ScanTargets;

public abstract class WizardCompleteScreen extends SetupActivity
{

public static final CallbackDispatcher.Callback completionListener = new CallbackDispatcher.Callback()
{

@Override
public void onCompleted()
{
	MalwareDetectionManager.startScan(ScanTargets.DEFAULT, ScanMode.ON_DEMAND_FULL);
}

@Override
public void onCancelled()
{
}

@Override
public void onReset()
{
}
};

@Override
public final void onBackPressed()
{
	// disallow the user to go back or to exit the app. he must choose yes or no.
}

@SuppressWarnings("UnusedDeclaration")
public final void onNoClicked(final View view)
{
	CallbackDispatcher.getInstance().removeCallback(completionListener);
	CallbackDispatcher.getInstance().showNextScreen(this);
}

@SuppressWarnings("UnusedDeclaration")
public final void onYesClicked(final View view)
{
	CallbackDispatcher.getInstance().addCallback(completionListener);
	CallbackDispatcher.getInstance().showNextScreen(this);
}

}
