/*
 * Routes system broadcasts to the background service and the scanner, and does nothing when the
 * action is missing or the app is not activated. Boot and user-present start the service. A
 * package being added, changed or replaced either starts the app's own upgrade handling or, if
 * scan-on-install is on, a scan of that package. A removal runs a background task. A broadcast
 * carrying network info updates whether the scanner's SigQA feature is on, and any other action is
 * treated as a SIM state change.
 */
package com.torrilix.mobile.security.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.torrilix.mobile.security.TorrilixApplication;
import com.torrilix.mobile.security.scanner.VirusScanner;

import unnamed.AppLog;
import unnamed.AppSettings;
import unnamed.PackageRemovedTask;
import unnamed.SimCardSetup;

/**
 * Receiver for all system-wide broadcasts.
 */
public final class TorrilixBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {

		// Checked first because every branch below compares the action string.
		if (intent.getAction() == null) {
			return; // we cannot handle this broadcast, so no logging here
		}

		if (!AppSettings.getInstance().isActivated()) {
			return;
		}

		AppLog.info("onReceive " + intent.getAction());

		/**
		 * Check if the package is being replaced.
		 */
		boolean packageBeingReplaced = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) || Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			context.startService(new Intent(context, TorrilixService.class));

		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())

		|| Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())) {

			// The data URI has the form package:name, so stripping the prefix gives the package
			// name to compare with this app's own.
			if (TorrilixApplication.getContext().getPackageName()
					.equals((intent.getData().toString()).replace("package:", ""))) {
				/**
				 * If our own package has just been upgraded.
				 */
				final Intent upgradeIntent = new Intent(TorrilixApplication.getContext(), TorrilixService.class);
				upgradeIntent.setAction(TorrilixService.appUpgrade);
				TorrilixApplication.getContext().startService(upgradeIntent);

			} else if (AppSettings.getInstance().isScanOnInstall()) {

				// Scans unless this is ACTION_PACKAGE_ADDED with EXTRA_REPLACING set. In that case
				// the ACTION_PACKAGE_REPLACED broadcast of the same upgrade triggers the scan, so
				// the package is scanned only once.
				if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || !packageBeingReplaced) {
					final Intent installIntent = new Intent(context, TorrilixService.class);
					installIntent.setAction("scanAppInstallationOrUpgradeIntent");
					final Uri data = intent.getData();
					installIntent.putExtra(TorrilixService.scanAppInstallationIntentExtra, data);
					context.startService(installIntent);
				} else { // is ACTION_PACKAGE_ADDED && packageBeingReplaced
					AppLog.info("onReceive " + "ACTION_PACKAGE_ADDED, package is being replaced.");
				}
			}

		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {

			// During an upgrade the removal is only logged, because the package is installed again
			// right away.
			if (packageBeingReplaced) {
				AppLog.info("onReceive " + "ACTION_PACKAGE_REMOVED, package is being replaced.");
			} else {
				(new Thread(new PackageRemovedTask())).start();

			}
		} else if (intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO) != null) {
			final NetworkInfo connectionChanged = (NetworkInfo) intent
					.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

			// Only Wi-Fi changes matter here; changes to other network types leave the scanner
			// setting untouched.
			if (connectionChanged.getType() == ConnectivityManager.TYPE_WIFI) {
				boolean wifiActive = true;
				// When Wi-Fi only is set, the current Wi-Fi state is queried from
				// ConnectivityManager. Without that setting, wifiActive stays true.
				if (AppSettings.getInstance().isWifiOnly()) {
					final ConnectivityManager cm = (ConnectivityManager) TorrilixApplication.getContext()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					final NetworkInfo wifiInfos = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (!wifiInfos.isConnected()) {
						wifiActive = false;
					}
				}
				final boolean autoScanAllowed = AppSettings.getInstance().isScanOnConnect();
				// For example, with scan-on-connect on, Wi-Fi only on and Wi-Fi disconnected, this
				// passes true && false, which is false.
				VirusScanner.getInstance().setSigQAEnabled(autoScanAllowed && wifiActive);
			}
		} else {
			/**
			 * If the sim card state has changed.
			 */
			SimCardSetup.onSimStateChanged(context);
		}
	}
}
