/*
 * Daily task that re-checks the license in the background from the device's known activation
 * codes. The check runs on a new thread and the method returns the regular-interval policy at
 * once, so the outcome of the check does not change the scheduling.
 */
package com.telnolin.android.elecom;

import android.content.Context;

import com.telnolin.android.commonappcomponents.TorrilixApplication;
import com.telnolin.android.commonappcomponents.scheduling.RecurringTask;
import com.telnolin.android.internal.utils.Log;

import unnamed.ActivationCodeLicenseManager;
import unnamed.DeviceUtils;
import unnamed.LicenseManager;
import unnamed.LicensingException;
import unnamed.RepeatPolicy;
import unnamed.StringFailure;

public class ElecomLicenseCheckTask extends RecurringTask {

	@Override
	public RepeatPolicy getRepeatPolicy(final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ActivationCodeLicenseManager.restoreLicense(LicenseManager.getInstance(), DeviceUtils.getKnownCodes(TorrilixApplication.getAppContext()));
				} catch (StringFailure e) {
					LicenseManager.getInstance().removeLicense();
					Log.e("license was removed, because activation code is invalid");
					return;
				} catch (LicensingException e) {
					Log.e("error in checking license " + e.toString());
					return;
				}
			}
		}).start();
		return RepeatPolicy.REPEAT_AT_REGULAR_INTERVAL;
	}

	@Override
	public long getRegularInterval(final Context context) {
		return 24 * 3600 * 1000;
	}

	@Override
	public Long getRetryInterval(Context context) {
		return 24 * 3600 * 1000L;
	}

}
