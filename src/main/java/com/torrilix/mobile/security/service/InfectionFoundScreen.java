/*
 * Shows a screen once a scan has found infections, and keeps it open only while the infection
 * registry still holds entries. start launches it in a new task unless it is already the top
 * activity of the current task. On create the screen subscribes to scanner events and registers
 * its infection list view, and on destroy it undoes both, so the two steps must stay paired. Of
 * the scanner callbacks only onVirusRemoved acts: it reloads the registry and closes the screen
 * once the registry is empty.
 */
package com.torrilix.mobile.security.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;

import com.torrilix.mobile.security.TorrilixActivity;
import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.elecom.shop.R;
import com.torrilix.mobile.security.scanner.VirusScanner;
import com.torrilix.mobile.security.view.InfectionList;

import unnamed.AccessChangeListener2;
import unnamed.ForwardButtonListener;
import unnamed.InfectionRegistry;

/**
 * The screen showing up when a virus has been found during a scan.
 */
public final class InfectionFoundScreen extends TorrilixActivity implements AccessChangeListener2 {
	/**
	 * @param context calling context
	 */
	static void start(final Context context) {
		// Skipped when this screen is already on top, so repeated calls do not stack several
		// copies of it.
		if (!isShownAlready()) {
			final Intent activityIntent = new Intent(TorrilixApplication.getContext(), InfectionFoundScreen.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because the given context may not be an activity.
			activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(activityIntent);
		}
	}

	private static boolean isShownAlready() {
		final ActivityManager am = (ActivityManager) TorrilixApplication.getContext().getSystemService(
				Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested, and its top activity decides the result.
		final ActivityManager.RunningTaskInfo ar = am.getRunningTasks(1).get(0);

		return ar.topActivity.getClassName().equals(InfectionFoundScreen.class.getName());
	}

	@Override
	protected final void doOnCreate(final Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		final Button forward = (Button) findViewById(R.id.infection_found_forward);
		forward.setOnClickListener(new ForwardButtonListener(this));

		VirusScanner.getInstance().addListener(this);
		getInfectionList().register();
	}

	@Override
	protected final void doOnDestroy() {
		VirusScanner.getInstance().removeListener(this);
		getInfectionList().unregister();
	}

	private InfectionList getInfectionList() {
		return (InfectionList) findViewById(R.id.infectionList);
	}

	@Override
	public final void onScanStarted() {
		// nothing to be done
	}

	@Override
	public final void onScanCompleted() {
		// nothing to be done
	}

	@Override
	public final void onInfectedRescanCompleted() {
		// nothing to be done
	}

	@Override
	public final void onScanProgress() {
		// nothing to be done
	}

	@Override
	public final void onVirusFound() {
		// nothing to be done
	}

	@Override
	public final void onIgnoreListModified() {
		// nothing to be done
	}

	@Override
	public final void onVirusRemoved() {
		// close screen as soon as there are no open infections
		InfectionRegistry.load();
		// The registry is reloaded just before this check so that the emptiness test sees its
		// latest stored state.
		if (InfectionRegistry.getInfections().isEmpty()) {
			finish();
		}
	}

	@Override
	protected final int getLayout() {
		return R.layout.infection_found_screen;
	}
}
