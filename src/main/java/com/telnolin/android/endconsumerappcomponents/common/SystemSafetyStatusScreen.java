/*
 * Shows the system safety status circle and hands its lifecycle to a shared status controller.
 * Setup attaches the circle, a new Handler and the main screen, then initializes the controller;
 * resume starts listening, stop unregisters, and refresh initializes again.
 */
package com.telnolin.android.endconsumerappcomponents.common;

import android.os.Handler;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.guicomponents.SystemSafetyStatusCircle;
import com.telnolin.android.guicomponents.mainscreen.TorrilixFragment;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.MainScreenStatusController;

public class SystemSafetyStatusScreen extends TorrilixFragment
{
	/**
	 * Static and shared by every instance. setStatusController must be called before
	 * onScreenSetup, because the controller is used without a null check.
	 */
	public static MainScreenStatusController statusController;

	public static void setStatusController(MainScreenStatusController controller)
	{
		statusController = controller;
	}

	@Override
	public int getLayoutId()
	{
		return LayoutResources.safety_status_screen;
	}

	@Override
	public final void onScreenSetup()
	{
		setScreenTitle(TorrilixApplication.getAppName());

		statusController.attachViews(getStatusCircle(), new Handler(), getMainScreen());
		statusController.initialize();
	}

	@Override
	public final void onResumeAfterSetup()
	{
		statusController.startListening();
	}

	@Override
	public final void onFragmentStop()
	{
		statusController.unregisterListeners();
	}

	@Override
	public final void onRefreshRequested()
	{
		statusController.initialize();
	}

	public final SystemSafetyStatusCircle getStatusCircle()
	{
		return  (SystemSafetyStatusCircle) findViewById(IdResources.main_screen_status);
	}
}
