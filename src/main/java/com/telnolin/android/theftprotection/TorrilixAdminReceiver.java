/*
 * Handles device-admin enable and disable callbacks. Each callback first stores the new admin
 * state in the lock preferences, then notifies AdminStateHandler, so the stored flag already
 * reflects the change when the notification runs.
 */
package com.telnolin.android.theftprotection;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnolin.android.internal.utils.Log;

import unnamed.AdminStateHandler;
import unnamed.DeviceLockPreferences;

public final class TorrilixAdminReceiver extends DeviceAdminReceiver {

	@Override
	public void onDisabled(Context context, Intent intent) {
		DeviceLockPreferences.getInstance().setAdminEnabled(false);
		Log.i("onDisabled");
		AdminStateHandler.notifyDisabled(context);
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		DeviceLockPreferences.getInstance().setAdminEnabled(true);
		Log.i("onEnabled");
		AdminStateHandler.notifyEnabled(context);
	}

	/**
	 * Password changes are deliberately ignored.
	 */
	@Override
	public void onPasswordChanged(Context context, Intent intent) {
	}
}
